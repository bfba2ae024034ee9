/*
 * Shows one list, chosen by the VIEW_TYPE intent extra: a three-column album grid for a
 * collection, an instant album set, the shared playlist or top albums, or a vertical list of top
 * songs with open, buy, favourite and download actions. Most data arrives through intent extras or
 * the static App.playlist, while the collection lookup and the song actions go through ApiRequest.
 * Results come back as Otto events to the @Subscribe methods, which hide the progress dialog,
 * rebuild adapters or update songRecyclerAdapter, and show ChocoBar or Toast messages. The
 * recyclerView and adapter fields are shared by initUI and those handlers.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.Manifest;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import co.torrebex.myanmarmusicnetwork.App;
import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.AlbumRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.adapter.TopAlbumRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.adapter.TopSongRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.errorreport.ACT;
import co.torrebex.myanmarmusicnetwork.listener.BottomReachListener;
import co.torrebex.myanmarmusicnetwork.listener.OnDialogClickListener;
import co.torrebex.myanmarmusicnetwork.listener.OnFavClickListener;
import co.torrebex.myanmarmusicnetwork.listener.OnObjectSelectListener;
import co.torrebex.myanmarmusicnetwork.listener.OnSongBuyListener;
import co.torrebex.myanmarmusicnetwork.listener.OnSongDownloadListener;
import co.torrebex.myanmarmusicnetwork.model.Album;
import co.torrebex.myanmarmusicnetwork.model.AlbumCollection;
import co.torrebex.myanmarmusicnetwork.model.Song;
import co.torrebex.myanmarmusicnetwork.rest.ApiRequest;
import co.torrebex.myanmarmusicnetwork.rest.response.AlbumResponse;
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

public class AlbumListActivity extends BaseActivity {
    RecyclerView recyclerView;
    AlbumRecyclerAdapter albumRecyclerAdapter;
    TopAlbumRecyclerAdapter topAlbumRecyclerAdapter;
    /**
     * Assigned only in the TOP_SONGS branch; the favourite and buy handlers below call into it.
     */
    TopSongRecyclerAdapter songRecyclerAdapter;

    @Override
    void initUI() {
        ACT.init(this, ErrorActivity.class);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Each branch matches one exact VIEW_TYPE value; any other value leaves the list with no
        // adapter and the title unset.
        final String viewType = getIntent().getStringExtra("VIEW_TYPE");

        if (viewType.equals("COLLECTION")) {
            // The collection comes whole as a Serializable extra keyed by the class name, so the
            // sender must use the same key.
            AlbumCollection albumCollection = (AlbumCollection) getIntent().getSerializableExtra(AlbumCollection.class.getName());
            String collectionId = getIntent().getStringExtra("collectionId");

            // Albums already in the extra are shown at once; otherwise they are fetched by
            // collectionId and reach getAlbumCollectionInfo.
            if (albumCollection.albums != null) {
                albumRecyclerAdapter = new AlbumRecyclerAdapter(this, albumCollection.albums);
                albumRecyclerAdapter.setViewArtist(true);
                recyclerView.setAdapter(albumRecyclerAdapter);
                recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            } else {
                // With neither albums nor an id the grid stays empty, but the title below is still
                // set.
                if (collectionId != null) {
                    new ApiRequest().collectionInfo(collectionId);
                    // The dialog is hidden again in getAlbumCollectionInfo, or in eventResponse
                    // when the request fails.
                    showDialog();
                }
            }
            TextView albumType = (TextView) findViewById(R.id.albumType);
            albumType.setText("" + albumCollection.name_mm);

        } else if (viewType.equals("ALBUM_INSTANT")) {
            // Same as COLLECTION but with no fetch: an extra without albums leaves the grid empty.
            AlbumCollection albumCollection = (AlbumCollection) getIntent().getSerializableExtra(AlbumCollection.class.getName());

            if (albumCollection.albums != null) {
                albumRecyclerAdapter = new AlbumRecyclerAdapter(this, albumCollection.albums);
                albumRecyclerAdapter.setViewArtist(true);
                recyclerView.setAdapter(albumRecyclerAdapter);
                recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            }
            TextView albumType = (TextView) findViewById(R.id.albumType);
            albumType.setText("" + albumCollection.name_mm);

        } else if (viewType.equals("TOP_PLAYLIST")) {
            // App.playlist is static state filled outside this class; when it is null the grid
            // stays empty while the fixed title still shows.
            List<Album> playlistAlbums = App.playlist;
            if (playlistAlbums != null) {
                albumRecyclerAdapter = new AlbumRecyclerAdapter(this, playlistAlbums);
                albumRecyclerAdapter.setViewArtist(true);
                albumRecyclerAdapter.setPlaylist(true);
                recyclerView.setAdapter(albumRecyclerAdapter);
                recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            }

            TextView albumType = (TextView) findViewById(R.id.albumType);
            albumType.setText("Recommended Playlist");

        } else if (viewType.equals("TOP_ALBUM")) {
            AlbumCollection albumCollection = (AlbumCollection) getIntent().getSerializableExtra(AlbumCollection.class.getName());
            Log.i("TOP_ALBUM", "" + (albumCollection.albums != null));

            if (albumCollection.albums != null) {
                // Top albums use their own adapter, still in a three-column grid.
                topAlbumRecyclerAdapter = new TopAlbumRecyclerAdapter(this, albumCollection.albums);
                topAlbumRecyclerAdapter.setViewArtist(true);
                recyclerView.setAdapter(topAlbumRecyclerAdapter);
                recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

                topAlbumRecyclerAdapter.setBottomReachListener(new BottomReachListener() {
                    @Override
                    public void bottomReach() {
                    }
                });
            }

            final TextView albumType = (TextView) findViewById(R.id.albumType);
            albumType.setText("" + albumCollection.name_mm);

        } else if (viewType.equals("TOP_SONGS")) {

            TextView albumType = (TextView) findViewById(R.id.albumType);
            albumType.setText("Top Songs Today");

            // Unlike the album branches, songs is used with no null check, so the extra must carry
            // a SongResponse with a songs list.
            final SongResponse songResponse = (SongResponse) getIntent().getSerializableExtra(SongResponse.class.getName());
            songRecyclerAdapter = new TopSongRecyclerAdapter(this, songResponse.songs);

            Log.i("songResponse.songs", songResponse.songs.size() + "");

            recyclerView.setAdapter(songRecyclerAdapter);
            // Songs are shown as a single-column vertical list rather than a grid.
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

             songRecyclerAdapter.setOnOnObjectSelectListener(new OnObjectSelectListener() {
                @Override
                public void onObjectSelected(Object object) {
                    Song song = (Song) object;
                    // The whole songs list goes along with the chosen song and its listId.
                    SongActivity.startIntent(AlbumListActivity.this, song, songResponse.songs, song.listId);
                }
            });

            songRecyclerAdapter.setOnSongBuyListener(new OnSongBuyListener() {
                @Override
                public void songBuy(Song song) {
                    // Buying is handed to SongActivity.buySong; BuySongResponse events are handled
                    // in getBuySongResponse.
                    SongActivity.buySong(AlbumListActivity.this, song);
                }
            });

            songRecyclerAdapter.setOnFavClickListener(new OnFavClickListener() {
                @Override
                public void favSong(Song song) {
                    // SendFavouriteResponse events for this are handled in
                    // getSendFavouriteResponse.
                    new ApiRequest().sendFavourite(song, "song");
                }

                @Override
                public void removeFavSong(Song song) {
                    new ApiRequest().removeFavourite(song.id, "song");
                }
            });

            songRecyclerAdapter.setOnSongDownloadListener(new OnSongDownloadListener() {
                @Override
                public void downloadSong(final Song song) {
                    // if not login show login prompt
                    if (!UserAccountHelper.getInstance().isLogIn()) {
                        App.getInstance().showLoginPrompt(AlbumListActivity.this);
                        return;
                    }

                    // Test if user can download the song
                    if (!App.getInstance().downloadUnablePrompt(song, AlbumListActivity.this))
                        return;


                    // If searchFile finds the song on the device, isDownloadable is false; that
                    // only switches the dialog text to a re-download question, and the download is
                    // still offered.
                    final boolean isDownloadable = !Utils.searchFile(song);

                    // Built before the dialog so the positive button can hand it to TedPermission:
                    // a grant shows a Toast and starts the download through App, a denial lists
                    // the refused permissions in a Toast.
                    PermissionListener permissionlistener = new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            Toast.makeText(AlbumListActivity.this, "Downloading ...", Toast.LENGTH_SHORT).show();
                            App.getInstance().downloadSong(song);
                        }

                        @Override
                        public void onPermissionDenied(List<String> deniedPermissions) {
                            Toast.makeText(AlbumListActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                        }
                    };

                    // Confirmation dialog for download
                    new BinaryDialogBuilder(AlbumListActivity.this, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            // Storage read and write permissions are asked for only after the user
                            // confirms the download.
                            TedPermission.with(AlbumListActivity.this)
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
                            .setMessage(!isDownloadable ?
                                    "This song has been already downloaded to your device. Do you want to download again?" :
                                    "Are you sure want to download " + song.name_mm + " to your device?")
                            .setPositiveBtnText("Download")
                            .setNegativeBtnText("Cancel")
                            .show();

                }
            });
        }

    }

    /**
     * Every view type shares activity_album, which must contain both recyclerView and albumType.
     */
    @Override
    int getLayout() {
        return R.layout.activity_album;
    }

    /**
     * Answers the COLLECTION fetch: the dialog is hidden first, then the grid is built from
     * _albums; a null event only hides the dialog.
     */
    @Subscribe
    public void getAlbumCollectionInfo(AlbumCollection albumCollection) {
        hideDialog();

        if (albumCollection != null) {
            albumRecyclerAdapter = new AlbumRecyclerAdapter(this, albumCollection._albums);
            albumRecyclerAdapter.setViewArtist(true);
            recyclerView.setAdapter(albumRecyclerAdapter);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        }
    }

    @Subscribe
    public void getSendFavouriteResponse(SendFavouriteResponse favouriteResponse) {

        // The status is compared as a string: only "200" counts as success, and any other value, a
        // null status included, shows the red message.
        if (favouriteResponse.data.status != null &&  favouriteResponse.data.status.equals("200")) {
            ChocoBar.builder()
                    .setActivity(this)
                    .setText("Successfully added to favourite")
                    .setDuration(ChocoBar.LENGTH_SHORT)
                    .green()
                    .show();

            // Updates that song's favourite state in the top songs list.
            songRecyclerAdapter.setFavouriteSong(favouriteResponse.song);
        } else {
            ChocoBar.builder()
                    .setActivity(this)
                    .setText("Unable to add to favourite")
                    .setDuration(ChocoBar.LENGTH_SHORT)
                    .red()
                    .show();

        }
    }

    @Subscribe
    public void getRemoveFavouriteResponse(RemoveFavouriteResponse removeFavouriteResponse) {

        if (removeFavouriteResponse.data.status != null && removeFavouriteResponse.data.status.equals("200")) {

        } else {

        }
    }

    @Subscribe
    public void getBuySongResponse(BuySongResponse buySongResponse) {

        // Only the string "200" is treated as a completed purchase.
        if (buySongResponse.data.status != null && buySongResponse.data.status.equals("200")) {

            ChocoBar.builder()
                    .setActivity(this)
                    .setText("Successfully bought!")
                    .setDuration(-1)
                    .green()
                    .show();

            songRecyclerAdapter.boughtSong(buySongResponse.song);
        } else {


            // A "401" status also marks the song as bought in the list, while the server's message
            // is still shown in orange.
            if(buySongResponse.data.status != null && buySongResponse.data.status.equals("401"))
                songRecyclerAdapter.boughtSong(buySongResponse.song);

            ChocoBar.builder()
                    .setActivity(this)
                    .setText("" + buySongResponse.data.message)
                    .setDuration(-1)
                    .orange()
                    .show();
        }
    }

    /**
     * Handles AlbumResponse events: hides the dialog, rebuilds the grid without the artist flag,
     * and sizes the RecyclerView so every row fits.
     */
    @Subscribe
    public void getAlbums(AlbumResponse albumResponse) {
        hideDialog();

        if (albumResponse.albums != null) {
            albumRecyclerAdapter = new AlbumRecyclerAdapter(this, albumResponse.albums);
            recyclerView.setAdapter(albumRecyclerAdapter);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

            // getDimension returns pixels, truncated here by the cast. Each row of three albums
            // gets that height plus 1 px. For example, a 100 px item height with 5 albums gives
            // 2 rows, 202 px.
            int viewHeight = (int) getResources().getDimension(R.dimen.rv_item_height);
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            // Adding 2 before the integer division by 3 rounds the row count up, so 4 albums give
            // 2 rows and an empty list gives a height of 0.
            params.height = (viewHeight + 1) * ((albumResponse.albums.size() + 2) / 3);
            recyclerView.setLayoutParams(params);
            Log.i("GenreSongList", "Updated");
        }
    }

    /**
     * Failure and no-response events carry the request's response type in object. Only album,
     * collection and buy requests are handled here.
     */
    @Subscribe
    public void eventResponse(EventResponse response) {

        // The dialog is hidden for any album or collection event, including success.
        if (response.object != null && (response.object instanceof AlbumResponse || response.object instanceof AlbumCollection)) {
            hideDialog();
            if (response.event == EventResponse.EVENT.FAILURE || response.event == EventResponse.EVENT.NO_RESPONSE) {
                Toast.makeText(this, "Could not load album. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }

        // A buy event also hides the dialog, and only failure or no response adds a Toast.
        if (response.object != null && response.object instanceof BuySongResponse) {
            hideDialog();
            if (response.event == EventResponse.EVENT.FAILURE || response.event == EventResponse.EVENT.NO_RESPONSE) {
                Toast.makeText(this, "Could not buy the song. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
