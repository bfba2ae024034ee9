/*
 * Lists the songs of a search response and wires each row's buy, open, download and favourite
 * actions to the adapter's listeners. Results arrive later as Otto events: buy and add-favourite
 * replies update the adapter and show a ChocoBar. initFragment uses recyclerView, which initViews
 * assigns, so initViews must run first.
 */
package co.torrebex.myanmarmusicnetwork.fragment;

import android.Manifest;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import co.torrebex.myanmarmusicnetwork.App;
import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.activity.SongActivity;
import co.torrebex.myanmarmusicnetwork.adapter.SongRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.listener.OnDialogClickListener;
import co.torrebex.myanmarmusicnetwork.listener.OnFavClickListener;
import co.torrebex.myanmarmusicnetwork.listener.OnObjectSelectListener;
import co.torrebex.myanmarmusicnetwork.listener.OnSongBuyListener;
import co.torrebex.myanmarmusicnetwork.listener.OnSongDownloadListener;
import co.torrebex.myanmarmusicnetwork.model.Song;
import co.torrebex.myanmarmusicnetwork.rest.ApiRequest;
import co.torrebex.myanmarmusicnetwork.rest.response.BuySongResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.RemoveFavouriteResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.SearchResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.SendFavouriteResponse;
import co.torrebex.myanmarmusicnetwork.ui.BinaryDialogBuilder;
import co.torrebex.myanmarmusicnetwork.util.JsonConverter;
import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;
import co.torrebex.myanmarmusicnetwork.util.Utils;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.pd.chocobar.ChocoBar;
import com.squareup.otto.Subscribe;

import java.util.List;

public class SearchSngFragment extends BaseFragment {

    RecyclerView recyclerView;
    SongRecyclerAdapter songRecyclerAdapter;

    @Override
    void initViews() {
        recyclerView = (RecyclerView) getView(R.id.recyclerView);
    }

    @Override
    void initFragment() {

        // getModel() must hold a SearchResponse, or this cast throws ClassCastException. The
        // reference is final because the select listener below captures it to pass on the whole
        // song list.
        final SearchResponse searchResponse = (SearchResponse) getModel();

        songRecyclerAdapter = new SongRecyclerAdapter(context, searchResponse.data.songs);
        // Buying is handed to SongActivity; this fragment only reacts to the BuySongResponse
        // handled in getBuySongResponse.
        songRecyclerAdapter.setOnSongBuyListener(new OnSongBuyListener() {
            @Override
            public void songBuy(Song song) {
                SongActivity.buySong(context, song);
            }
        });
        songRecyclerAdapter.setOnOnObjectSelectListener(new OnObjectSelectListener() {
            @Override
            public void onObjectSelected(Object object) {
                // The cast assumes the adapter only passes Song objects to this listener.
                Song song = (Song) object;
                // imageUrl is filled from getAlbumArt() before the song is passed on. The full
                // search list goes along with the chosen song and its listId.
                song.imageUrl = song.getAlbumArt();
                SongActivity.startIntent(context, song, searchResponse.data.songs, song.listId);
                JsonConverter.save(context, song.name_mm);
            }
        });

        songRecyclerAdapter.setOnSongDownloadListener(new OnSongDownloadListener() {
            @Override
            public void downloadSong(final Song song) {
                // Guests get the login prompt and return early, so they never see the download
                // dialog or the permission check.
                if (!UserAccountHelper.getInstance().isLogIn()) {
                    App.getInstance().showLoginPrompt(context);
                    return;
                }
                // This flag only picks the dialog wording; a confirmed download runs whether or
                // not the file is already found.
                boolean isNotDownloaded = !Utils.searchFile(song);
                // TedPermission calls this once the storage check finishes. Granted starts the
                // download through App; denied shows the denied permission names in a toast.
                final PermissionListener permissionListener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Toast.makeText(context, "Downloading ...", Toast.LENGTH_SHORT).show();
                        App.getInstance().downloadSong(song);
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        Toast.makeText(context, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                    }
                };
                new BinaryDialogBuilder(context, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        // Permissions are requested only after the user confirms, and both read
                        // and write storage must be granted for the download to start.
                        TedPermission.with(context)
                                .setPermissionListener(permissionListener)
                                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .check();
                    }

                    // Cancel only closes the dialog; nothing is requested.
                    @Override
                    public void onNegativeButtonClick() {

                    }
                })
                        .setTitle("Download \"" + song.name_mm + "\"")
                        .setMessage(isNotDownloaded ?
                                "Are you sure want to download " + song.name_mm + " to your device?" :
                                "This song has been already downloaded to your device. Do you want to download again?")
                        .setPositiveBtnText("Download").setNegativeBtnText("Cancel")
                        .show();
            }
        });
        songRecyclerAdapter.setOnFavClickListener(new OnFavClickListener() {

            @Override
            public void favSong(Song song) {
                // Favourites use the type "song". Adding sends the whole Song; removing sends only
                // its id.
                new ApiRequest().sendFavourite(song, "song");
            }

            @Override
            public void removeFavSong(Song song) {
                new ApiRequest().removeFavourite(song.id, "song");
            }
        });
        // The adapter is attached together with a vertical LinearLayoutManager on the list from
        // initViews.
        recyclerView.setAdapter(songRecyclerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Subscribe
    public void getBuySongResponse(BuySongResponse response) {
        // The dialog is hidden first, whatever the reply says.
        hideDialog();
        // Status is a string. "200" marks the song bought and starts a forced download. "401" also
        // marks it bought but shows the server message in orange. A null or any other status only
        // shows that message.
        if (response.data.status != null && response.data.status.equals("200")) {
            ChocoBar.builder().setActivity(getActivity())
                    .setText("Successfully bought!")
                    .setDuration(-1)
                    .green()
                    .show();
            songRecyclerAdapter.boughtSong(response.song);
            App.getInstance().forceDownloadSong(response.song, getActivity());
        } else {
            if (response.data.status != null && response.data.status.equals("401")) {
                songRecyclerAdapter.boughtSong(response.song);
            }
            ChocoBar.builder().setActivity(getActivity())
                    .setText("" + response.data.message)
                    .setDuration(-1)
                    .orange()
                    .show();
        }
    }

    @Subscribe
    public void getSendFavouriteResponse(SendFavouriteResponse response) {
        // Only "200" marks the song as a favourite in the adapter. Null or any other status shows
        // a red notice and leaves the row unchanged.
        if (response.data.status != null && response.data.status.equals("200")) {
            ChocoBar.builder().setActivity(getActivity())
                    .setText("Successfully added to favourite")
                    .setDuration(ChocoBar.LENGTH_SHORT)
                    .green()
                    .show();
            songRecyclerAdapter.setFavouriteSong(response.song);
        } else {
            ChocoBar.builder().setActivity(getActivity())
                    .setText("Unable to add to favourite")
                    .setDuration(ChocoBar.LENGTH_SHORT)
                    .red()
                    .show();
        }
    }

    @Subscribe
    public void getRemoveFavouriteResponse(RemoveFavouriteResponse response) {
        if (response.data.status != null) {
            if (response.data.status.equals("200")) {
            }
        }
    }

    @Override
    int getLayout() {
        // Same layout as SearchVideoFragment; both look up R.id.recyclerView.
        return R.layout.fragment_search;
    }
}
