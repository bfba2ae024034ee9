/*
 * Builds the combined search-results page. One SearchResponse is split into four lists (playlists,
 * albums, artists and songs), each in its own RecyclerView, and the "view more" buttons move the
 * shared ViewPager to the matching tab. Song rows send buying, opening, downloading and
 * favouriting to SongActivity, App and ApiRequest. Replies come back as Otto events to the
 * @Subscribe methods, which update the song adapter and show a ChocoBar. initViews must run before
 * initFragment, because initFragment uses the recycler views that initViews looks up.
 */
package co.torrebex.myanmarmusicnetwork.fragment;

import android.Manifest;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import co.torrebex.myanmarmusicnetwork.App;
import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.activity.SongActivity;
import co.torrebex.myanmarmusicnetwork.adapter.AlbumRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.adapter.ArtistRecyclerAdapter;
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

public class SearchAllFragment extends BaseFragment {

    RecyclerView albumRecyclerView, artistRecyclerView, playlistRecyclerView, songRecyclerView;
    AlbumRecyclerAdapter albumRecyclerAdapter, playlistRecyclerAdapter;
    ArtistRecyclerAdapter artistRecyclerAdapter;
    SongRecyclerAdapter songRecyclerAdapter;
    ViewPager viewPager;

    @Override
    void initFragment() {
        // getModels() must hold the SearchResponse at index 0 and the parent ViewPager at index 1;
        // otherwise one of these casts throws.
        final SearchResponse searchResponse = (SearchResponse) getModels()[0];
        viewPager = (ViewPager) getModels()[1];
        // When songViewMore is present, the artist, album and playlist buttons are expected in the
        // same layout too.
        if (getView(R.id.songViewMore) != null) {
            getView(R.id.songViewMore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Indices 1 to 4 stand here for the song, artist, album and playlist tabs, so
                    // they must follow the order that the pager's adapter uses.
                    viewPager.setCurrentItem(1);
                }
            });
            getView(R.id.artistViewMore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(2);
                }
            });
            getView(R.id.albumViewMore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(3);
                }
            });
            getView(R.id.playlsitViewMore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(4);
                }
            });
        }

        // Playlists reuse the album adapter switched to playlist mode, and they get the same
        // search and search-all flags as the album list below.
        playlistRecyclerAdapter = new AlbumRecyclerAdapter(context, searchResponse.data.playlists);
        playlistRecyclerAdapter.search = true;
        playlistRecyclerAdapter.setPlaylist(true);
        playlistRecyclerAdapter.setSearchAll();
        playlistRecyclerView.setAdapter(playlistRecyclerAdapter);
        playlistRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));


        albumRecyclerAdapter = new AlbumRecyclerAdapter(context, searchResponse.data.albums);
        albumRecyclerAdapter.search = true;
        albumRecyclerAdapter.setSearchAll();
        albumRecyclerAdapter.setViewArtist(true);
        albumRecyclerView.setAdapter(albumRecyclerAdapter);
        albumRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        // Artists get setSearchAll, the search flag and showEnglish. The artist tab uses the same
        // setup without setSearchAll.
        artistRecyclerAdapter = new ArtistRecyclerAdapter(context, searchResponse.data.artists);
        artistRecyclerAdapter.setSearchAll();
        artistRecyclerAdapter.search = true;
        artistRecyclerAdapter.showEnglish();
        artistRecyclerView.setAdapter(artistRecyclerAdapter);
        artistRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        // Songs use a vertical LinearLayoutManager, while the other three sections use a
        // three-column grid.
        songRecyclerAdapter = new SongRecyclerAdapter(context, searchResponse.data.songs);
        songRecyclerAdapter.setSearchAll();
        songRecyclerAdapter.setOnSongBuyListener(new OnSongBuyListener() {
            @Override
            public void songBuy(Song song) {
                // Buying is handed to SongActivity; getBuySongResponse below reacts to the
                // BuySongResponse events posted on the bus.
                SongActivity.buySong(context, song);
            }
        });
        songRecyclerAdapter.setOnOnObjectSelectListener(new OnObjectSelectListener() {
            @Override
            public void onObjectSelected(Object object) {
                Song song = (Song) object;
                // imageUrl is set from getAlbumArt() before the song goes to SongActivity,
                // together with the whole result list and the song's listId.
                song.imageUrl = song.getAlbumArt();
                SongActivity.startIntent(context, song, searchResponse.data.songs, song.listId);
                // The song's name_mm is saved through JsonConverter.save after the player has been
                // started.
                JsonConverter.save(context, song.name_mm);
            }
        });
        songRecyclerAdapter.setOnSongDownloadListener(new OnSongDownloadListener() {
            @Override
            public void downloadSong(final Song song) {
                // A user who is not logged in gets the login prompt and nothing more, so no dialog
                // or permission request appears.
                if (!UserAccountHelper.getInstance().isLogIn()) {
                    App.getInstance().showLoginPrompt(context);
                    return;
                }

                // Checked once, before the dialog is built. It only picks which confirm message is
                // shown; a positive click downloads in either case.
                boolean notDownloaded = !Utils.searchFile(song);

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


                new BinaryDialogBuilder(context, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT,new OnDialogClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        // Storage read and write permissions are requested only after the user
                        // confirms. The download starts in onPermissionGranted, and a denial just
                        // lists the denied permissions in a toast.
                        TedPermission.with(context)
                                .setPermissionListener(permissionlistener)
                                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .check();
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                }).setTitle("Download \"" + song.name_mm + "\"")
                        .setMessage(notDownloaded ?
                                "Are you sure want to download " + song.name_mm + " to your device?" : "This song has been already downloaded to your device. Do you want to download again?")
                        .setPositiveBtnText("Download")
                        .setNegativeBtnText("Cancel")
                        .show();
            }
        });
        songRecyclerAdapter.setOnFavClickListener(new OnFavClickListener() {
            @Override
            public void favSong(Song song) {
                // The adapter is not touched here; getSendFavouriteResponse marks the song once a
                // reply with status "200" arrives.
                new ApiRequest().sendFavourite(song, "song");
            }

            @Override
            public void removeFavSong(Song song) {
                new ApiRequest().removeFavourite(song.id, "song");
            }
        });
        songRecyclerView.setAdapter(songRecyclerAdapter);
        songRecyclerView.setLayoutManager(new LinearLayoutManager(context));

    }

    @Override
    void initViews() {
        albumRecyclerView = (RecyclerView) getView(R.id.albumRecyclerView);
        artistRecyclerView = (RecyclerView) getView(R.id.artistRecyclerView);
        songRecyclerView = (RecyclerView) getView(R.id.songRecyclerView);
        playlistRecyclerView = (RecyclerView) getView(R.id.playlistRecyclerView);
    }

    @Subscribe
    public void getBuySongResponse(BuySongResponse buySongResponse) {
        // The dialog is hidden for every reply, before the status is checked.
        hideDialog();
        // status is compared as a string, and a null status falls to the else branch. "200" marks
        // the song as bought, shows a green bar and starts a forced download.
        if (buySongResponse.data.status != null && buySongResponse.data.status.equals("200")) {
            ChocoBar.builder().setActivity(getActivity()).setText("Successfully bought!").setDuration(-1).green().show();
            songRecyclerAdapter.boughtSong(buySongResponse.song);
            // This path skips the confirm dialog and the permission request that the download
            // button's listener goes through.
            App.getInstance().forceDownloadSong(buySongResponse.song, getActivity());
        } else {
            // "401" also marks the song as bought in the list but still shows the server message
            // in orange. Any other status only shows the message, and "" + message turns a null
            // message into the text "null".
            if (buySongResponse.data.status != null && buySongResponse.data.status.equals("401"))
                songRecyclerAdapter.boughtSong(buySongResponse.song);
            ChocoBar.builder().setActivity(getActivity()).setText("" + buySongResponse.data.message).setDuration(-1).orange().show();
        }
    }

    @Subscribe
    public void getSendFavouriteResponse(SendFavouriteResponse favouriteResponse) {
        // Only status "200" flags the song as a favourite in the adapter. Any other status, or a
        // null one, shows a red bar and leaves the list as it is.
        if (favouriteResponse.data.status != null && favouriteResponse.data.status.equals("200")) {
            ChocoBar.builder().setActivity(getActivity()).setText("Successfully added to favourite").setDuration(ChocoBar.LENGTH_SHORT).green().show();
            songRecyclerAdapter.setFavouriteSong(favouriteResponse.song);
        } else
            ChocoBar.builder().setActivity(getActivity()).setText("Unable to add to favourite").setDuration(ChocoBar.LENGTH_SHORT).red().show();
    }

    @Subscribe
    public void getRemoveFavouriteResponse(RemoveFavouriteResponse removeFavouriteResponse) {
        if (removeFavouriteResponse.data.status != null && removeFavouriteResponse.data.status.equals("200")) {

        }
    }

    @Override
    int getLayout() {
        return R.layout.fragment_search_all;
    }

}
