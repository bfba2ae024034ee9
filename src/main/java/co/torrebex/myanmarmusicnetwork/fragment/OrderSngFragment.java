/*
 * Lists the purchased songs of an OrderResponse model and wires each row action: buying, opening
 * SongActivity, downloading, and adding or removing a favourite. initViews must run before
 * initFragment, because initFragment sets the adapter on the recycler view that initViews looks
 * up. Favourite changes are sent through ApiRequest, and the Otto subscribers at the end handle
 * SendFavouriteResponse and RemoveFavouriteResponse events.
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
import co.torrebex.myanmarmusicnetwork.rest.response.OrderResponse;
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

public class OrderSngFragment extends BaseFragment {
    RecyclerView recyclerView;
    SongRecyclerAdapter songRecyclerAdapter;

    @Override
    void initViews() {
        recyclerView = (RecyclerView) getView(R.id.recyclerView);
    }

    @Override
    void initFragment() {
        // The model is cast to OrderResponse and kept final so the selection listener can pass the
        // same full songs list to SongActivity.
        final OrderResponse orderResponse = (OrderResponse) getModel();
        songRecyclerAdapter = new SongRecyclerAdapter(context, orderResponse.data.songs);

        songRecyclerAdapter.setOnSongBuyListener(new OnSongBuyListener() {
            @Override
            public void songBuy(Song song) {
                SongActivity.buySong(context, song);
            }
        });
        songRecyclerAdapter.setOnOnObjectSelectListener(new OnObjectSelectListener() {
            @Override
            public void onObjectSelected(Object clickedObject) {
                // The row's album art is copied into imageUrl before the song is handed to
                // SongActivity, together with the whole purchased list and the song's listId.
                Song song = (Song) clickedObject;
                song.imageUrl = song.getAlbumArt();
                SongActivity.startIntent(context, song, orderResponse.data.songs, song.listId);
            }
        });
        songRecyclerAdapter.setOnSongDownloadListener(new OnSongDownloadListener() {
            @Override
            public void downloadSong(final Song song) {
                // The guards run in order. A logged-out user gets the login prompt, and a false
                // result from App.downloadUnablePrompt also stops here, both before any dialog or
                // permission request.
                if (!UserAccountHelper.getInstance().isLogIn()) {
                    App.getInstance().showLoginPrompt(context);
                    return;
                }

                if (!App.getInstance().downloadUnablePrompt(song, context)) {
                    return;
                }

                // True when Utils.searchFile does not find the song on the device. It only selects
                // the dialog message, because the positive button downloads in both cases.
                final boolean download = !Utils.searchFile(song);

                // Runs after the storage permission check. When permission is granted, a toast is
                // shown and App.downloadSong starts the download; when it is denied, the denied
                // permission names are listed in a toast.
                final PermissionListener permissionlistener = new PermissionListener() {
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

                BinaryDialogBuilder binaryDialogBuilder = new BinaryDialogBuilder(context,
                        BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT,
                        new OnDialogClickListener() {
                            @Override
                            public void onPositiveButtonClick() {
                                // Permission is requested only after the user confirms, asking for
                                // both external storage read and write. The denied message points
                                // the user to the settings screen, and the listener above receives
                                // the outcome.
                                TedPermission.with(context)
                                        .setPermissionListener(permissionlistener)
                                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .check();
                            }

                            // Cancel does nothing here, so no permission request or download
                            // follows.
                            @Override
                            public void onNegativeButtonClick() {

                            }
                        });

                binaryDialogBuilder.setTitle("Download \"" + song.name_mm + "\"")
                        .setMessage(download ? "Are you sure want to download " + song.name_mm + " to your device?" : "This song has been already downloaded to your device. Do you want to download again?")
                        .setPositiveBtnText("Download")
                        .setNegativeBtnText("Cancel")
                        .show();
            }
        });

        // Both actions send the type "song"; adding passes the whole Song, while removing passes
        // only its id.
        songRecyclerAdapter.setOnFavClickListener(new OnFavClickListener() {
            @Override
            public void favSong(Song song) {
                ApiRequest apiRequest = new ApiRequest();
                apiRequest.sendFavourite(song, "song");
            }

            @Override
            public void removeFavSong(Song song) {
                ApiRequest apiRequest = new ApiRequest();
                apiRequest.removeFavourite(song.id, "song");
            }

        });

        recyclerView.setAdapter(songRecyclerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Success means a status equal to the string "200"; a null or any other status shows the red
     * failure bar. Only on success is the adapter told to mark sendFavouriteResponse.song as a
     * favourite, so the row changes only after a confirmed reply.
     */
    @Subscribe
    public void getSendFavouriteResponse(SendFavouriteResponse sendFavouriteResponse) {
        if (sendFavouriteResponse.data.status != null && sendFavouriteResponse.data.status.equals("200")) {
            ChocoBar.builder()
                    .setActivity(getActivity())
                    .setText("Successfully added to favourite")
                    .setDuration(ChocoBar.LENGTH_SHORT)
                    .green()
                    .show();

            songRecyclerAdapter.setFavouriteSong(sendFavouriteResponse.song);

        } else {
            ChocoBar.builder()
                    .setActivity(getActivity())
                    .setText("Unable to add to favourite")
                    .setDuration(ChocoBar.LENGTH_SHORT)
                    .red()
                    .show();
        }
    }

    @Subscribe
    public void getRemoveFavouriteResponse(RemoveFavouriteResponse removeFavouriteResponse) {
        if (removeFavouriteResponse.data.status != null) {
            if (removeFavouriteResponse.data.status.equals("200")) {

            }
        }
    }

    /**
     * Shares fragment_order with OrderAlFragment; only the recyclerView id is used here.
     */
    @Override
    int getLayout() {
        return R.layout.fragment_order;
    }
}
