/*
 * Shows one of three song lists, chosen by the int extra "ME". Values 0 and 1 put a device-songs
 * or downloaded-songs fragment into the meSongFragment container. Value 2 hides that container,
 * requests recent songs from the server and shows them in a searchable RecyclerView once the
 * response arrives through the @Subscribe handler getSongResponse. That handler builds the adapter
 * and wires buy, favourite, open and download actions to it. The later favourite and buy response
 * handlers update this same adapter, so they depend on the recent-songs response having been
 * handled first.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.Manifest;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import co.torrebex.myanmarmusicnetwork.App;
import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.SongRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.fragment.BaseFragment;
import co.torrebex.myanmarmusicnetwork.fragment.DownloadedSongsFragment;
import co.torrebex.myanmarmusicnetwork.fragment.LocalSongsFragment;
import co.torrebex.myanmarmusicnetwork.listener.OnDialogClickListener;
import co.torrebex.myanmarmusicnetwork.listener.OnFavClickListener;
import co.torrebex.myanmarmusicnetwork.listener.OnObjectSelectListener;
import co.torrebex.myanmarmusicnetwork.listener.OnSongBuyListener;
import co.torrebex.myanmarmusicnetwork.listener.OnSongDownloadListener;
import co.torrebex.myanmarmusicnetwork.model.Song;
import co.torrebex.myanmarmusicnetwork.rest.ApiRequest;
import co.torrebex.myanmarmusicnetwork.rest.response.BuySongResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.EventResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.RecentSongsResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.RemoveFavouriteResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.SendFavouriteResponse;
import co.torrebex.myanmarmusicnetwork.ui.BinaryDialogBuilder;
import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;
import co.torrebex.myanmarmusicnetwork.util.Utils;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.pd.chocobar.ChocoBar;
import com.squareup.otto.Subscribe;

import java.util.List;

public class MeSongActivity extends BaseActivity {

    RecyclerView recentRecyclerView;
    EditText search;
    SongRecyclerAdapter recentSongRecyclerAdapter;



    @Override
    int getLayout() {
        return R.layout.activity_me_song;
    }

    @Override
    public void onBackPressed() {
        Utils.hideSoftKeyboard(this);
        super.onBackPressed();

    }

    @Override
    void initUI() {
        // A missing extra defaults to 0, the device list; any value other than 0, 1 or 2 loads
        // nothing and leaves the layout as inflated.
        final int type = getIntent().getIntExtra("ME", 0 );
        search = (EditText) findViewById(R.id.search);

        if (type == 0) {
            findViewById(R.id.meSongFragment).setVisibility(View.VISIBLE);
            findViewById(R.id.songRecyclerView).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.type)).setText("On My Device");
            search.setVisibility(View.GONE);
            showLocalSongs();

        } else if (type == 1) {
            findViewById(R.id.meSongFragment).setVisibility(View.VISIBLE);
            findViewById(R.id.songRecyclerView).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.type)).setText("Downloaded Songs");
            search.setVisibility(View.GONE);
            showOfflineSongs();
        } else if (type == 2) {
            findViewById(R.id.meSongFragment).setVisibility(View.GONE);
            findViewById(R.id.songRecyclerView).setVisibility(View.VISIBLE);
            // The RecyclerView is looked up before the request is sent, because getSongResponse
            // uses it when the response arrives.
            recentRecyclerView = (RecyclerView) findViewById(R.id.songRecyclerView);
            new ApiRequest().recentSongs();
            ((TextView) findViewById(R.id.type)).setText("Recent Songs");
            search.setVisibility(View.VISIBLE);
        }
    }


    @Subscribe
    public void getSongResponse(final RecentSongsResponse songResponse) {
        // When songs is null, no adapter or search listener is set up, so typing in the search box
        // does nothing.
        if (songResponse.songs != null) {
            // The response is also kept on the App singleton.
            App.getInstance().recentSongsResponse = songResponse;

            recentSongRecyclerAdapter = new SongRecyclerAdapter(this, songResponse.songs);
            recentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            recentRecyclerView.setAdapter(recentSongRecyclerAdapter);
            recentSongRecyclerAdapter.setOnSongBuyListener(new OnSongBuyListener() {
                @Override
                public void songBuy(Song song) {
                    SongActivity.buySong(MeSongActivity.this, song);
                }
            });
            recentSongRecyclerAdapter.setOnFavClickListener(new OnFavClickListener() {
                @Override
                public void favSong(Song song) {
                    new ApiRequest().sendFavourite(song, "song");
                }

                @Override
                public void removeFavSong(Song song) {
                    new ApiRequest().removeFavourite(song.id, "song");
                }
            });

            recentSongRecyclerAdapter.setOnOnObjectSelectListener(new OnObjectSelectListener() {
                @Override
                public void onObjectSelected(Object object) {
                    Song song = (Song) object;
                    // The whole fetched list and the song's listId are passed along with the
                    // tapped song, so the next screen gets the list context as well as the one
                    // track.
                    SongActivity.startIntent(MeSongActivity.this, song, songResponse.songs, song.listId);
                }
            });
            recentSongRecyclerAdapter.setOnSongDownloadListener(new OnSongDownloadListener() {
                @Override
                public void downloadSong(final Song song) {

                    // Download flow: without a login, only the login prompt is shown. Otherwise
                    // downloadUnablePrompt must return true to continue, then a confirmation
                    // dialog opens and, after the storage permission check, App.downloadSong runs.
                    if (!UserAccountHelper.getInstance().isLogIn()) {
                        App.getInstance().showLoginPrompt(MeSongActivity.this);
                    } else if (App.getInstance().downloadUnablePrompt(song, MeSongActivity.this)) {
                        // This is checked once, when the download is tapped; if searchFile finds
                        // the song, notDownloaded is false and the dialog asks whether to download
                        // it again.
                        boolean notDownloaded = !Utils.searchFile(song);

                        final PermissionListener permissionlistener = new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                Toast.makeText(MeSongActivity.this, "Downloading ...", Toast.LENGTH_SHORT).show();
                                App.getInstance().downloadSong(song);
                            }

                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {
                                Toast.makeText(MeSongActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                            }
                        };
                        new BinaryDialogBuilder(MeSongActivity.this, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
                            @Override
                            public void onPositiveButtonClick() {
                                // The permission request is made only after the user confirms;
                                // Cancel does nothing and leaves no state behind.
                                TedPermission.with(MeSongActivity.this)
                                        .setPermissionListener(permissionlistener)
                                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .check();

                            }

                            @Override
                            public void onNegativeButtonClick() {

                            }
                        })
                                .setTitle("Download \"" + song.name_mm + "\"")
                                .setMessage(notDownloaded ? "Are you sure want to download " + song.name_mm + " to your device?" :
                                        "This song has been already downloaded to your device. Do you want to download again?")
                                .setPositiveBtnText("Download")
                                .setNegativeBtnText("Cancel")
                                .show();
                    }
                }
            });
            // Each text change runs the adapter's Filter with the whole current query. The watcher
            // reads the field rather than a captured local, so it always filters the current
            // adapter.
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.i("onTextChanged", ""+s);
                    recentSongRecyclerAdapter.getFilter().filter(s);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    private void showOfflineSongs() {
        // The container already holding a fragment is replaced rather than added to, so only one
        // list fragment sits in it; the class name is used as the tag.
        BaseFragment downloadedSongsFragment = new DownloadedSongsFragment().instantiate();
        if (getSupportFragmentManager().findFragmentById(R.id.meSongFragment) == null)
            getSupportFragmentManager().beginTransaction().add(R.id.meSongFragment, downloadedSongsFragment, DownloadedSongsFragment.class.getName()).commit();
        else
            getSupportFragmentManager().beginTransaction().replace(R.id.meSongFragment, downloadedSongsFragment, DownloadedSongsFragment.class.getName()).commit();
    }

    private void showLocalSongs() {
        BaseFragment localSongFragment = new LocalSongsFragment().instantiate();
        if (getSupportFragmentManager().findFragmentById(R.id.meSongFragment) == null)
            getSupportFragmentManager().beginTransaction().add(R.id.meSongFragment, localSongFragment, LocalSongsFragment.class.getName()).commit();
        else
            getSupportFragmentManager().beginTransaction().replace(R.id.meSongFragment, localSongFragment, LocalSongsFragment.class.getName()).commit();
    }


    @Subscribe
    public void getRemoveFavouriteResponse(RemoveFavouriteResponse removeFavouriteResponse) {
        if (removeFavouriteResponse.data.status != null) {
            removeFavouriteResponse.data.status.equals("200");
        }
    }

    @Subscribe
    public void getSendFavouriteResponse(SendFavouriteResponse sendFavouriteResponse) {
        // Status is compared as the string "200"; a null status counts as failure and shows the
        // red message.
        if (sendFavouriteResponse.data.status != null && sendFavouriteResponse.data.status.equals("200")) {
            ChocoBar.builder().setActivity(MeSongActivity.this).setText("Successfully added to favourite").setDuration(ChocoBar.LENGTH_SHORT).green().show();
            // The adapter marks the song returned in the response as a favourite, so the row
            // updates without reloading the list.
            recentSongRecyclerAdapter.setFavouriteSong(sendFavouriteResponse.song);
        } else {
            ChocoBar.builder().setActivity(MeSongActivity.this).setText("Unable to add to favourite").setDuration(ChocoBar.LENGTH_SHORT).red().show();
        }
    }

    @Subscribe
    public void getBuySongResponse(BuySongResponse buySongResponse) {
        // hideDialog runs before the status check, so it is called on every outcome.
        hideDialog();
        if (buySongResponse.data.status != null && buySongResponse.data.status.equals("200")) {
            ChocoBar.builder().setActivity(MeSongActivity.this).setText("Successfully bought!").setDuration(ChocoBar.LENGTH_SHORT).green().show();
            recentSongRecyclerAdapter.boughtSong(buySongResponse.song);
        } else {
            if (buySongResponse.data.status != null) {
                // A "401" status also marks the song as bought before showing the server message.
                // For example, "401" marks the row and shows an orange message, while "500" or a
                // null status only shows the message, which reads "null" when message is null.
                if (buySongResponse.data.status.equals("401")) {
                    recentSongRecyclerAdapter.boughtSong(buySongResponse.song);
                }
            }
            ChocoBar.builder().setActivity(MeSongActivity.this).setText(""+buySongResponse.data.message).setDuration(ChocoBar.LENGTH_SHORT).orange().show();
        }
    }

    @Subscribe
    public void eventResponse(EventResponse eventResponse) {
        // Only failures wrapping a BuySongResponse are handled here. Each such event hides the
        // dialog, and only FAILURE or NO_RESPONSE also shows the retry toast.
        if (eventResponse.object != null) {
            if (eventResponse.object instanceof BuySongResponse) {
                hideDialog();
                if (eventResponse.event == EventResponse.EVENT.FAILURE || eventResponse.event == EventResponse.EVENT.NO_RESPONSE) {
                    Toast.makeText(MeSongActivity.this, "Could not buy the song. Please try again later.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
