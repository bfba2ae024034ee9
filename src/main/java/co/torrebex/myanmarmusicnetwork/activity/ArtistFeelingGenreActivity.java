/*
 * Shows a song list for one artist, genre or feeling, picked by the intent's VIEW_TYPE extra, and
 * for an artist also an album grid behind a two-tab switch. initUI reads the matching model from
 * the intent, fills the header, starts an optional blurred backdrop and fires the ApiRequest
 * calls. Results come back through the @Subscribe handlers, which build the adapters and wire the
 * buy, favourite, download, play and play-all actions. Artist songs are fetched page by page:
 * getArtistSongs appends each page and asks for the next until numberPage is reached, using
 * currentPage as shared state. imageUrl is set in initUI and stamped onto songs when playback
 * starts.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import co.torrebex.myanmarmusicnetwork.App;
import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.AlbumRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.adapter.SongRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.errorreport.ACT;
import co.torrebex.myanmarmusicnetwork.listener.OnBitmapReadyListener;
import co.torrebex.myanmarmusicnetwork.listener.OnDialogClickListener;
import co.torrebex.myanmarmusicnetwork.listener.OnFavClickListener;
import co.torrebex.myanmarmusicnetwork.listener.OnObjectSelectListener;
import co.torrebex.myanmarmusicnetwork.listener.OnSongBuyListener;
import co.torrebex.myanmarmusicnetwork.listener.OnSongDownloadListener;
import co.torrebex.myanmarmusicnetwork.model.Artist;
import co.torrebex.myanmarmusicnetwork.model.Feeling;
import co.torrebex.myanmarmusicnetwork.model.Genre;
import co.torrebex.myanmarmusicnetwork.model.Song;
import co.torrebex.myanmarmusicnetwork.rest.ApiRequest;
import co.torrebex.myanmarmusicnetwork.rest.response.ArtistAlbumResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.BuySongResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.EventResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.RemoveFavouriteResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.SendFavouriteResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.SongAGFResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.SongArtistResponse;
import co.torrebex.myanmarmusicnetwork.ui.BinaryDialogBuilder;
import co.torrebex.myanmarmusicnetwork.util.BitmapHelper;
import co.torrebex.myanmarmusicnetwork.util.FrescoImageResizeHelper;
import co.torrebex.myanmarmusicnetwork.util.Memory;
import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;
import co.torrebex.myanmarmusicnetwork.util.Utils;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.jackandphantom.blurimage.BlurImage;
import com.pd.chocobar.ChocoBar;
import com.squareup.otto.Subscribe;

import java.util.List;

public class ArtistFeelingGenreActivity extends BaseActivity {

    /**
     * 0 : Artist
     * 1 : Genre
     * 2 : Feeling
     * */

    int viewType;
    /**
     * Set only in genre mode (viewType 1); its id drives the songGenre request.
     */
    Genre genre;
    /**
     * Set only in feeling mode (viewType 2); its id drives the songFeeling request.
     */
    Feeling feeling;
    /**
     * Header image URL for the current mode; copied onto each Song before SongActivity is opened,
     * so the player shows the same picture.
     */
    String imageUrl;
    /**
     * Set only in artist mode; its id is reused for every follow-up page request in
     * getArtistSongs, so that method assumes artist mode.
     */
    Artist artist;
    TabLayout tabLayout;
    /**
     * recyclerView holds albums, songRecyclerView holds songs; in artist mode the tabs show one
     * and hide the other.
     */
    RecyclerView recyclerView,songRecyclerView;
    AlbumRecyclerAdapter albumRecyclerAdapter;
    SongRecyclerAdapter songRecyclerAdapter;

    /**
     * Page of artist songs last requested. Starts at 0, so the first songArtist call asks for page
     * 0; getArtistSongs then advances it by one per response until it equals numberPage.
     */
    int currentPage;

    /**
     * Runs the mode-specific setup. Each branch reads its model from an extra keyed by the model's
     * class name; if that extra is absent, no header is filled and no request is made, so the
     * screen stays empty.
     */
    @Override
    void initUI() {
        ACT.init(this, ErrorActivity.class);

        // FLAG_LAYOUT_NO_LIMITS lets the window draw past the screen bounds, under the system
        // bars; it is only applied on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // A missing extra defaults to 0, so the screen falls back to artist mode.
        viewType = getIntent().getIntExtra("VIEW_TYPE", 0);

        // The album grid and the tab bar start hidden; only the artist branch makes the tabs
        // visible, so genre and feeling screens show songs alone.
        recyclerView = (RecyclerView) findViewById(R.id.albumRecyclerView);
        recyclerView.setVisibility(View.GONE);

        tabLayout = (TabLayout) findViewById(R.id.artistTab);
        tabLayout.setVisibility(View.GONE);
        songRecyclerView = (RecyclerView) findViewById(R.id.songRecyclerView);

        if (viewType == 0)
        {
            // Reads the Artist under the key Artist.class.getName(); callers must put it under
            // that exact key.
            artist = (Artist) getIntent().getSerializableExtra(Artist.class.getName());

            if (artist != null)
            {
                artist.convertIfNeed();

                // Concatenating with "" turns a null artist_image into the text "null" instead of
                // a null reference, so Uri.parse below never receives null.
                imageUrl = "" + artist.artist_image;

                // Loads the profile picture downscaled to 150 by 150 before display.
                new FrescoImageResizeHelper().resize(findViewById(R.id.artistProfile), imageUrl, new ResizeOptions(150, 150));

                ((TextView) findViewById(R.id.name)).setText(artist.artist_name_eng);
                ((TextView) findViewById(R.id.title)).setText(artist.artist_name_eng);


                // The blurred backdrop is skipped when memory is low. Otherwise the image is
                // decoded at 100 by 100 and blurred synchronously at intensity 5 into blurImg; on
                // error nothing is drawn and the backdrop stays as laid out.
                if (!Memory.isLowOnMemory(this, true)) {
                    new BitmapHelper(this, Uri.parse(imageUrl), 100, 100, new OnBitmapReadyListener() {
                        @Override
                        public void bitmapReady(Bitmap bitmap) {
                            BlurImage.with(getApplicationContext()).load(bitmap).intensity(5).Async(false).into((ImageView) findViewById(R.id.blurImg));
                        }

                        @Override
                        public void error() {

                        }
                    }).start();
                }

                // Starts the paging loop with currentPage at 0; the rest of the pages are
                // requested from getArtistSongs.
                new ApiRequest().songArtist(artist.id,currentPage);

                new ApiRequest().artistDetail(artist.id);

                tabLayout.setVisibility(View.VISIBLE);

                // The tab labels are what the listener compares, so renaming "Songs" changes which
                // list each tab shows.
                tabLayout.addTab(tabLayout.newTab().setText("Songs"));
                tabLayout.addTab(tabLayout.newTab().setText("Albums"));

                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Any tab whose text is not "songs" (case ignored) counts as the album
                        // tab. Selecting it shows recyclerView and hides songRecyclerView, and the
                        // reverse for the song tab.
                        if (tab.getText().toString().equalsIgnoreCase("songs"))
                        {
                            songRecyclerView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }else {
                            recyclerView.setVisibility(View.VISIBLE);
                            songRecyclerView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            }
        }else if (viewType == 1)
        {
            genre = (Genre) getIntent().getSerializableExtra(Genre.class.getName());
            if (genre != null) {
                // Same header setup as the artist branch, but the image comes from
                // genre.getImage() with no null-to-text conversion.
                new FrescoImageResizeHelper().resize(findViewById(R.id.artistProfile), genre.getImage(), new ResizeOptions(150, 150));
                ((TextView) findViewById(R.id.name)).setText(genre.name);
                ((TextView) findViewById(R.id.title)).setText(genre.name);

                imageUrl = genre.getImage();
                if (!Memory.isLowOnMemory(this, true)) {
                    new BitmapHelper(this, Uri.parse(genre.getImage()), 100, 100, new OnBitmapReadyListener() {
                        @Override
                        public void bitmapReady(Bitmap bitmap) {
                            BlurImage.with(getApplicationContext()).load(bitmap).intensity(5).Async(false).into((ImageView) findViewById(R.id.blurImg));
                        }

                        @Override
                        public void error() {

                        }
                    }).start();
                }
                // Genre songs come in a single request with no paging; getSongs handles the reply.
                new ApiRequest().songGenre(genre.id);
            }
        }else if (viewType == 2)
        {
            feeling = (Feeling) getIntent().getSerializableExtra(Feeling.class.getName());
            if (feeling != null) {
                // Feeling mode mirrors genre mode: header, optional blurred backdrop, then one
                // song request.
                new FrescoImageResizeHelper().resize(findViewById(R.id.artistProfile), feeling.getImage(), new ResizeOptions(150, 150));
                ((TextView) findViewById(R.id.name)).setText(feeling.name);
                ((TextView) findViewById(R.id.title)).setText(feeling.name);

                imageUrl = feeling.getImage();

                if (!Memory.isLowOnMemory(this, true)) {
                    new BitmapHelper(this, Uri.parse(feeling.getImage()), 100, 100, new OnBitmapReadyListener() {
                        @Override
                        public void bitmapReady(Bitmap bitmap) {
                            BlurImage.with(getApplicationContext()).load(bitmap).intensity(5).Async(false).into((ImageView) findViewById(R.id.blurImg));
                        }

                        @Override
                        public void error() {

                        }
                    }).start();
                }
                // Single, unpaged request; the reply is handled by getSongs.
                new ApiRequest().songFeeling(feeling.id);
            }
        }

    }

    /**
     * Handles the genre and feeling song list. It builds a new adapter from the full response on
     * each call, replacing any earlier one along with its listeners.
     */
    @Subscribe
    public void getSongs(SongAGFResponse songResponse) {

        songRecyclerAdapter = new SongRecyclerAdapter(this, songResponse.songs);
        songRecyclerAdapter.setOnSongBuyListener(new OnSongBuyListener() {
            @Override
            public void songBuy(Song song) {
                SongActivity.buySong(ArtistFeelingGenreActivity.this, song);
            }
        });

        songRecyclerAdapter.setOnFavClickListener(new OnFavClickListener() {
            @Override
            public void favSong(Song song) {
                // Favourite toggles only send the request. The adapter state is updated later in
                // getSendFavouriteResponse once the server answers.
                new ApiRequest().sendFavourite(song, "song");
            }

            @Override
            public void removeFavSong(Song song) {
                new ApiRequest().removeFavourite(song.id, "song");
            }
        });

        songRecyclerAdapter.setOnSongDownloadListener(new OnSongDownloadListener() {
            @Override
            public void downloadSong(Song song) {
                // A download passes through these gates in order: the user must be logged in, then
                // downloadUnablePrompt must return true. Either failure returns early, and any
                // prompt comes from App.
                if (!UserAccountHelper.getInstance().isLogIn()) {
                    App.getInstance().showLoginPrompt(ArtistFeelingGenreActivity.this);
                    return;
                }

                if (!App.getInstance().downloadUnablePrompt(song, ArtistFeelingGenreActivity.this)) {
                    return;
                }

                // True when no local file is found. It only picks the dialog message, so a song
                // already on the device can still be downloaded again.
                boolean canDownload = !Utils.searchFile(song);

                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Toast.makeText(ArtistFeelingGenreActivity.this, "Downloading ...", Toast.LENGTH_SHORT).show();
                        App.getInstance().downloadSong(song);
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        Toast.makeText(ArtistFeelingGenreActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                    }

                };

                // The confirm dialog asks for the storage read and write permissions only after
                // the user presses Download. The download itself starts in onPermissionGranted.
                BinaryDialogBuilder dialogBuilder = new BinaryDialogBuilder(ArtistFeelingGenreActivity.this, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        TedPermission.with(ArtistFeelingGenreActivity.this)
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
                        .setMessage(canDownload ? "Are you sure want to download " + song.name_mm + " to your device?" : "This song has been already downloaded to your device. Do you want to download again?")
                        .setPositiveBtnText("Download")
                        .setNegativeBtnText("Cancel");

                dialogBuilder.show();
            }
        });

        // The linear layout manager is set before the adapter so the list lays out as a single
        // column.
        songRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        songRecyclerView.setAdapter(songRecyclerAdapter);

        if (viewType == 0)
        {
            // Album mode on the adapter is enabled only when the screen was opened for an artist.
            songRecyclerAdapter.setAlbum(true);
        }

        ((TextView) findViewById(R.id.desc)).setText(songResponse.songs.size() + " songs");

        songRecyclerAdapter.setOnOnObjectSelectListener(new OnObjectSelectListener() {
            @Override
            public void onObjectSelected(Object o) {
                Song song = (Song) o;
                // Writes the header image into the shared Song object, which also changes the
                // entry held in songResponse.songs.
                song.imageUrl = imageUrl;
                // Passes the whole response list and the song's listId so the player can move
                // through the same list.
                SongActivity.startIntent(ArtistFeelingGenreActivity.this, song, songResponse.songs,song.listId);
            }
        });

        findViewById(R.id.playall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list makes Play all do nothing. Otherwise it starts from the first song
                // and passes an extra true flag, unlike a single-song tap.
                if (songResponse.songs.size() > 0) {
                    Song song = songResponse.songs.get(0);
                    song.imageUrl = imageUrl;
                    SongActivity.startIntent(ArtistFeelingGenreActivity.this, song, songResponse.songs,song.listId, true);
                }
            }
        });

        // Sets the list height to item height times song count so every row is laid out at once.
        // Example: if rv_item_height is 72 px, then 72 + 1 = 73, and 10 songs give 730 px. The
        // cast drops any fraction before the +1 is added.
        ViewGroup.LayoutParams params = songRecyclerView.getLayoutParams();
        int height = (int) (getResources().getDimension(R.dimen.rv_item_height)) + 1;
        params.height = height * songRecyclerAdapter.songList.size();
        songRecyclerView.setLayoutParams(params);
        ((TextView) findViewById(R.id.desc)).setText(songRecyclerAdapter.songList.size() + " songs");
        Log.i("GenreSongList", "Updated");

    }

    /**
     * Handles one page of artist songs. Page 1 builds the adapter and its listeners; any later
     * page is appended. Because currentPage starts at 0, the page-0 reply reaches the append
     * branch while the adapter is still null, adds nothing, and only moves the loop on to page 1.
     */
    @Subscribe
    public void getArtistSongs(SongArtistResponse songResponse) {
        // The adapter, its listeners and the play handlers are built only for page 1. Their
        // closures keep page 1's songResponse, so later tap and Play-all actions pass only that
        // page's list to SongActivity.
        if (currentPage == 1)
        {
            songRecyclerAdapter = new SongRecyclerAdapter(this, songResponse.songs);
            songRecyclerAdapter.setOnSongBuyListener(new OnSongBuyListener() {
                @Override
                public void songBuy(Song song) {
                    SongActivity.buySong(ArtistFeelingGenreActivity.this, song);
                }
            });

            songRecyclerAdapter.setOnFavClickListener(new OnFavClickListener() {
                @Override
                public void favSong(Song song) {
                    // Favourite requests carry the type "song"; the reply comes back through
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
                public void downloadSong(Song song) {
                    // Same download gating as in getSongs: login check, then downloadUnablePrompt,
                    // then confirm dialog, then storage permission, then download.
                    if (!UserAccountHelper.getInstance().isLogIn()) {
                        App.getInstance().showLoginPrompt(ArtistFeelingGenreActivity.this);
                        return;
                    }

                    if (!App.getInstance().downloadUnablePrompt(song, ArtistFeelingGenreActivity.this)) {
                        return;
                    }

                    boolean canDownload = !Utils.searchFile(song);

                    PermissionListener permissionlistener = new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            Toast.makeText(ArtistFeelingGenreActivity.this, "Downloading ...", Toast.LENGTH_SHORT).show();
                            App.getInstance().downloadSong(song);
                        }

                        @Override
                        public void onPermissionDenied(List<String> deniedPermissions) {
                            Toast.makeText(ArtistFeelingGenreActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                        }

                    };

                    BinaryDialogBuilder dialogBuilder = new BinaryDialogBuilder(ArtistFeelingGenreActivity.this, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            TedPermission.with(ArtistFeelingGenreActivity.this)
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
                            .setMessage(canDownload ? "Are you sure want to download " + song.name_mm + " to your device?" : "This song has been already downloaded to your device. Do you want to download again?")
                            .setPositiveBtnText("Download")
                            .setNegativeBtnText("Cancel");

                    dialogBuilder.show();
                }
            });

            songRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            // The height is not fixed here for page 1. It is only recomputed when later pages are
            // appended below.
            songRecyclerView.setAdapter(songRecyclerAdapter);

            // Album mode on the adapter is always enabled here, since this handler runs only in
            // artist mode.
            if (viewType == 0)
            {
                songRecyclerAdapter.setAlbum(true);
            }

            ((TextView) findViewById(R.id.desc)).setText(songResponse.songs.size() + " songs");

            songRecyclerAdapter.setOnOnObjectSelectListener(new OnObjectSelectListener() {
                @Override
                public void onObjectSelected(Object o) {
                    Song song = (Song) o;
                    song.imageUrl = imageUrl;
                    SongActivity.startIntent(ArtistFeelingGenreActivity.this, song, songResponse.songs,song.listId);
                }
            });

            findViewById(R.id.playall).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (songResponse.songs.size() > 0) {
                        Song song = songResponse.songs.get(0);
                        song.imageUrl = imageUrl;
                        SongActivity.startIntent(ArtistFeelingGenreActivity.this, song, songResponse.songs,song.listId, true);
                    }
                }
            });
        }else
        {
            // Replies for any page other than the one last requested are ignored, so a late or
            // repeated reply cannot append the same songs twice.
            if (songResponse.page == currentPage)
            {
                if (songRecyclerAdapter != null)
                {
                    // Appends to the existing list, then grows the view height using the same
                    // per-item height formula as getSongs. Example: 20 songs at 73 px each give
                    // 1460 px.
                    songRecyclerAdapter.addSongs(songResponse.songs);
                    Log.i("SONG_ARTIST", "add Songs : new size - " + songRecyclerAdapter.songList.size());
                    ViewGroup.LayoutParams params = songRecyclerView.getLayoutParams();
                    int height = (int) (getResources().getDimension(R.dimen.rv_item_height)) + 1;
                    params.height = height * songRecyclerAdapter.songList.size();
                    songRecyclerView.setLayoutParams(params);

                    ((TextView) findViewById(R.id.desc)).setText(songRecyclerAdapter.songList.size() + " songs");
                }
            }
        }

        // Requests the next page until currentPage equals numberPage. Example: numberPage 3 gives
        // requests for 0, 1, 2 and 3, then the else branch logs that it is done.
        if (songResponse.numberPage != currentPage)
        {
            currentPage++;
            new ApiRequest().songArtist(artist.id,currentPage);
            Log.i("SONG_ARTIST","call Api : currentPage - " + currentPage);
        }else
        {
            Log.i("SONG_ARTIST","done : currentPage - " + currentPage);
        }

    }

    /**
     * Album replies with a null list are ignored entirely, including hideDialog, so any shown
     * dialog stays up. Otherwise a three-column grid is built with artist display turned off on
     * the adapter.
     */
    @Subscribe
    public void getAlbums(ArtistAlbumResponse response) {
        if (response.albums != null) {
            hideDialog();
            albumRecyclerAdapter = new AlbumRecyclerAdapter(this, response.albums);
            albumRecyclerAdapter.setViewArtist(false);
            recyclerView.setAdapter(albumRecyclerAdapter);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        }
    }

    @Subscribe
    public void getRemoveFavouriteResponse(RemoveFavouriteResponse response) {
        // The status is null-checked first, so a reply without a status is ignored instead of
        // throwing; no action follows for either outcome.
        if (response.data.status != null) {
            if (response.data.status.equals("200")) {

            }
        }

    }

    @Subscribe
    public void getSendFavouriteResponse(SendFavouriteResponse response) {
        // Success is only the string status "200". Any other status, including null, shows the red
        // failure bar and leaves the adapter unchanged.
        if (response.data.status != null && response.data.status.equals("200")) {
            ChocoBar.builder().setActivity(this).setText("Successfully added to favourite").setDuration(Snackbar.LENGTH_SHORT).green().show();
            // Marks the returned song as a favourite in the adapter, which must already exist by
            // the time a reply arrives.
            songRecyclerAdapter.setFavouriteSong(response.song);
        } else {
            ChocoBar.builder().setActivity(this).setText("Unable to add to favourite").setDuration(Snackbar.LENGTH_SHORT).red().show();
        }
    }

    @Subscribe
    public void getBuySongResponse(BuySongResponse response) {
        // The dialog is hidden before the status is checked, so it closes on success and on
        // failure alike.
        hideDialog();

        if (response.data.status != null && response.data.status.equals("200")) {
            ChocoBar.builder().setActivity(this).setText("Successfully bought!").setDuration(Snackbar.LENGTH_SHORT).green().show();
            songRecyclerAdapter.boughtSong(response.song);
        } else {
            // Status "401" also marks the song as bought in the adapter, but still shows the
            // server message in orange instead of the success text.
            if (response.data.status != null && response.data.status.equals("401")) {
                songRecyclerAdapter.boughtSong(response.song);
            }
            // Prefixing with "" shows the text "null" if the server sends no message.
            ChocoBar.builder().setActivity(this).setText("" + response.data.message).setDuration(Snackbar.LENGTH_SHORT).orange().show();
        }
    }

    @Subscribe
    public void eventResponse(EventResponse response) {
        // Reacts only to events whose payload is a BuySongResponse. It hides the dialog for every
        // such event, but shows the retry toast only for FAILURE or NO_RESPONSE.
        if (response.object != null && response.object instanceof BuySongResponse) {
            hideDialog();
            if (response.event == EventResponse.EVENT.FAILURE || response.event == EventResponse.EVENT.NO_RESPONSE) {
                Toast.makeText(this, "Could not buy the song. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The layout must contain every view id looked up in initUI and the response handlers, such as
     * artistTab, both recycler views, desc, playall and blurImg.
     */
    @Override
    int getLayout() {
        return R.layout.activity_afg;
    }
}
