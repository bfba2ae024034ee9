/*
 * Lists the user's favourite songs from a SongResponse in the intent, using the shared album
 * layout with a fixed title. initUI connects the song adapter's callbacks to their actions. Buy
 * goes to SongActivity.buySong, favourite toggles go to ApiRequest, and a download runs through a
 * login check, a downloadability check, a confirmation dialog and a storage-permission request.
 * Tapping a row opens SongActivity with the whole list. The Otto @Subscribe methods react to
 * favourite, buy and event responses, updating the adapter and showing ChocoBar or Toast messages.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.Manifest;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import co.torrebex.myanmarmusicnetwork.App;
import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.SongRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.errorreport.ACT;
import co.torrebex.myanmarmusicnetwork.listener.OnDialogClickListener;
import co.torrebex.myanmarmusicnetwork.listener.OnFavClickListener;
import co.torrebex.myanmarmusicnetwork.listener.OnObjectSelectListener;
import co.torrebex.myanmarmusicnetwork.listener.OnSongBuyListener;
import co.torrebex.myanmarmusicnetwork.listener.OnSongDownloadListener;
import co.torrebex.myanmarmusicnetwork.model.Song;
import co.torrebex.myanmarmusicnetwork.rest.ApiRequest;
import co.torrebex.myanmarmusicnetwork.rest.response.BuySongResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.EventResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.RemoveFavouriteResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.SendFavouriteResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.SongResponse;
import co.torrebex.myanmarmusicnetwork.ui.BinaryDialogBuilder;
import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;
import co.torrebex.myanmarmusicnetwork.util.Utils;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.pd.chocobar.ChocoBar;
import com.squareup.otto.Subscribe;

import java.util.List;

public class FavouriteActivity extends BaseActivity {


    SongRecyclerAdapter songRecyclerAdapter;
    RecyclerView recyclerView;

    @Override
    int getLayout() {
        return R.layout.activity_album;
    }

    @Override
    void initUI() {
        ACT.init(this, ErrorActivity.class);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        TextView albumType = (TextView) findViewById(R.id.albumType);
        albumType.setText("All Favourite Songs");

        // Declared final so the row-select listener can pass the same songs list on to
        // SongActivity; the extra must be present, or the next line throws.
        final SongResponse songResponse = (SongResponse) getIntent().getSerializableExtra(SongResponse.class.getName());
        songRecyclerAdapter = new SongRecyclerAdapter(this, songResponse.songs);
        songRecyclerAdapter.setOnSongBuyListener(new OnSongBuyListener() {
            @Override
            public void songBuy(Song song) {
                SongActivity.buySong(FavouriteActivity.this, song);
            }
        });
        songRecyclerAdapter.setOnFavClickListener(new OnFavClickListener() {
            @Override
            public void favSong(Song song) {
                // Only starts the request; this callback does not update the adapter, and the row
                // is marked favourite in getSendFavouriteResponse on success.
                new ApiRequest().sendFavourite(song, "song");
            }

            @Override
            public void removeFavSong(Song song) {
                // Removal is keyed by song.id with the type "song", while adding sends the whole
                // Song object.
                new ApiRequest().removeFavourite(song.id, "song");
            }
        });
        songRecyclerAdapter.setOnSongDownloadListener(new OnSongDownloadListener() {
            @Override
            public void downloadSong(final Song song) {
                // The checks run in a fixed order: login first, then downloadability, then the
                // confirmation dialog, and each failed check returns before any dialog or
                // permission request.
                if (!UserAccountHelper.getInstance().isLogIn()) {
                    App.getInstance().showLoginPrompt(FavouriteActivity.this);
                    return;
                }
                // A false result from App.downloadUnablePrompt ends the flow here, and nothing is
                // downloaded.
                boolean isDownloadable = App.getInstance().downloadUnablePrompt(song, FavouriteActivity.this);
                if (!isDownloadable) return;
                // Whether the file already exists only changes the dialog wording; confirming
                // still downloads again.
                boolean isFileExist = Utils.searchFile(song);
                // Built before the dialog but used only after the user presses Download, when
                // TedPermission reports the outcome.
                final PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Toast.makeText(FavouriteActivity.this, "Downloading ...", Toast.LENGTH_SHORT).show();
                        App.getInstance().downloadSong(song);
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        Toast.makeText(FavouriteActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                    }
                };
                new BinaryDialogBuilder(FavouriteActivity.this, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        // Asks for read and write external storage. If granted, a toast shows and
                        // App.downloadSong starts; if denied, a toast lists the denied
                        // permissions, and the denied message tells the user how to enable them in
                        // settings.
                        TedPermission.with(FavouriteActivity.this)
                                .setPermissionListener(permissionlistener)
                                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .check();
                    }

                    // Cancel only closes the dialog; nothing is requested.
                    @Override
                    public void onNegativeButtonClick() {
                    }
                }).setTitle("Download \"" + song.name_mm + "\"")
                        .setMessage(isFileExist ? "This song has been already downloaded to your device. Do you want to download again?" : "Are you sure want to download " + song.name_mm + " to your device?")
                        .setPositiveBtnText("Download")
                        .setNegativeBtnText("Cancel")
                        .show();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(songRecyclerAdapter);
        songRecyclerAdapter.setOnOnObjectSelectListener(new OnObjectSelectListener() {
            @Override
            public void onObjectSelected(Object object) {
                Song song = (Song) object;
                // Copies the album art into imageUrl so that SongActivity gets the image on the
                // Song it receives.
                song.imageUrl=song.getAlbumArt();
                // Passes the full favourites list and the song's listId, not just the tapped song.
                SongActivity.startIntent(FavouriteActivity.this, song, songResponse.songs, song.listId);
            }
        });
    }

    @Subscribe
    public void getSendFavouriteResponse(SendFavouriteResponse response) {
        // Status is compared as the string "200", so a null status counts as failure;
        // response.data must not be null.
        if (response.data.status != null && response.data.status.equals("200")) {
            ChocoBar.builder().setActivity(FavouriteActivity.this)
                    .setText("Successfully added to favourite")
                    .setDuration(ChocoBar.LENGTH_SHORT)
                    .green().show();
            // The adapter marks the song as favourite only after the server confirms it.
            songRecyclerAdapter.setFavouriteSong(response.song);
        } else {
            ChocoBar.builder().setActivity(FavouriteActivity.this)
                    .setText("Unable to add to favourite")
                    .setDuration(ChocoBar.LENGTH_SHORT)
                    .red().show();
        }
    }

    @Subscribe
    public void getRemoveFavouriteResponse(RemoveFavouriteResponse response) {
        if (response.data.status != null && response.data.status.equals("200")) {
            //already remove from favourite
        } else {
            //remove failed
        }
    }

    @Subscribe
    public void getBuySongResponse(BuySongResponse response) {
        // The dialog is hidden before branching, so it closes on both success and failure.
        hideDialog();
        if (response.data.status != null && response.data.status.equals("200")) {
            ChocoBar.builder().setActivity(this)
                    .setText("Successfully bought!")
                    .setDuration(-1)
                    .green().show();
            songRecyclerAdapter.boughtSong(response.song);
            // A successful purchase marks the row as bought and then starts the download straight
            // away through App.forceDownloadSong.
            App.getInstance().forceDownloadSong(response.song,this);
        } else {
            // Status "401" still marks the song as bought in the adapter while showing the server
            // message. Any other non-200 status, e.g. "500", only shows the message.
            if (response.data.status != null && response.data.status.equals("401")) {
                songRecyclerAdapter.boughtSong(response.song);
            }
            ChocoBar.builder().setActivity(this)
                    .setText("" + response.data.message)
                    .setDuration(-1)
                    .orange().show();
        }
    }

    @Subscribe
    public void eventResponse(EventResponse response) {
        // Reacts only to events tied to a buy request. Every such event hides the dialog, but only
        // FAILURE or NO_RESPONSE also shows the retry toast.
        if (response.object != null && response.object instanceof BuySongResponse) {
            hideDialog();
            if (response.event == EventResponse.EVENT.FAILURE
                    || response.event == EventResponse.EVENT.NO_RESPONSE) {
                Toast.makeText(this, "Could not buy the song. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
