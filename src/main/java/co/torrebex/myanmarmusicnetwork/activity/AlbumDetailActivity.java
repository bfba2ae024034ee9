/*
 * Shows one album or playlist with its songs, cover, blurred backdrop and counters, and lets the
 * user play, buy, download, favourite, share and like it. initUI picks the source from the
 * launching intent and either sets up at once or sends an ApiRequest and waits for an Otto
 * @Subscribe handler to receive the reply. The shared album field is filled from the reply, and
 * setUpAlbum then wires every view and the SongRecyclerAdapter. Buying and favouriting also post
 * requests whose replies arrive in later handlers, which update the bought flag, the favourite
 * icon and the adapter. favIcon, viewCount and songRecyclerAdapter are assigned only in
 * setUpAlbum, so handlers that use them depend on it having run first.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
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
import co.torrebex.myanmarmusicnetwork.adapter.SongRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.errorreport.ACT;
import co.torrebex.myanmarmusicnetwork.listener.OnBitmapReadyListener;
import co.torrebex.myanmarmusicnetwork.listener.OnDialogClickListener;
import co.torrebex.myanmarmusicnetwork.listener.OnFavClickListener;
import co.torrebex.myanmarmusicnetwork.listener.OnObjectSelectListener;
import co.torrebex.myanmarmusicnetwork.listener.OnSongBuyListener;
import co.torrebex.myanmarmusicnetwork.listener.OnSongDownloadListener;
import co.torrebex.myanmarmusicnetwork.model.Album;
import co.torrebex.myanmarmusicnetwork.model.AlbumInfo;
import co.torrebex.myanmarmusicnetwork.model.PlaylistSong;
import co.torrebex.myanmarmusicnetwork.model.Price;
import co.torrebex.myanmarmusicnetwork.model.Song;
import co.torrebex.myanmarmusicnetwork.rest.ApiRequest;
import co.torrebex.myanmarmusicnetwork.rest.response.AlbumPlayCountResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.BuyAlbumResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.BuySongResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.EventResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.RemoveFavouriteAlResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.RemoveFavouriteResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.SendFavouriteAlResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.SendFavouriteResponse;
import co.torrebex.myanmarmusicnetwork.ui.BinaryDialogBuilder;
import co.torrebex.myanmarmusicnetwork.util.BitmapHelper;
import co.torrebex.myanmarmusicnetwork.util.FrescoImageResizeHelper;
import co.torrebex.myanmarmusicnetwork.util.Memory;
import co.torrebex.myanmarmusicnetwork.util.TextViewUtils;
import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;
import co.torrebex.myanmarmusicnetwork.util.Utils;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.jackandphantom.blurimage.BlurImage;
import com.pd.chocobar.ChocoBar;
import com.squareup.otto.Subscribe;

import java.util.List;

public class AlbumDetailActivity extends BaseActivity {
    /**
     * The album on screen. It comes straight from the intent, is rebuilt from an AlbumInfo reply,
     * or is built from playlist extras, and every click handler and reply handler after setup
     * reads it.
     */
    private Album album;
    /**
     * Non-null when the album is loaded by id, either from the intent or copied from a serialized
     * album without songs; setUpAlbum hands the album to the adapter only in that case.
     */
    private String albumId;
    private String playlistId;
    SongRecyclerAdapter songRecyclerAdapter;
    RecyclerView songRecyclerView;

    private ImageView mPlayIcon;

    private ImageView favIcon;
    private TextView viewCount;
    /**
     * True once the album is owned or marked free. It decides whether the buy or the download
     * button shows, and downloadAlbum refuses to go on while it is false.
     */
    boolean bought;

    private View likeBtn;
    private TextView likeLabel;
    private ImageView likeIcon;
    /**
     * Kept only on this screen: a tap flips it and no request is sent, so it starts false each
     * time the activity is created.
     */
    private boolean isLiked = false;

    @Override
    int getLayout() {
        return R.layout.activity_album_detail;
    }

    @Override
    void initUI() {
        ACT.init(this, ErrorActivity.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From API 19 on, the window is allowed to lay out past the screen limits, so content
            // can extend under the system bars.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        Log.i("AlbumDetailActivity", "initUI");
        album = (Album) getIntent().getSerializableExtra(Album.class.getName());
        albumId = getIntent().getStringExtra("albumId");
        playlistId = getIntent().getStringExtra("playlistId");
        // Three sources, checked in order: an album id means fetch the album, a playlist id means
        // build the album from extras and fetch its songs, otherwise a serialized Album is used.
        // The progress dialog shown here is hidden by albumInfo, playlistSong or eventResponse.
        if (albumId != null) {
            new ApiRequest().albumInfo(albumId);
            showDialog();
        } else if (playlistId != null) {
            album = new Album();
            album.name_mm = getIntent().getStringExtra("name_mm");
            album.name_eng = getIntent().getStringExtra("name_eng");
            album.image = getIntent().getStringExtra("image");
            album.view_count = getIntent().getStringExtra("view_count");
            new ApiRequest().playlistSong(playlistId);
            showDialog();
        } else {
            // With no id extras and no serialized album, nothing is requested and setUpAlbum never
            // runs, so the views stay unfilled.
            if (album != null) {
                if (album.songList == null) {
                    // A serialized album without its song list is fetched again by id. Copying the
                    // id into albumId also makes setUpAlbum pass the album to the adapter later.
                    albumId = album.id;
                    new ApiRequest().albumInfo(albumId);
                    showDialog();
                } else {
                    setUpAlbum();
                }
            }
        }

        // Playlist screens hide the menu row; setUpAlbum reads the same extra again to put the
        // adapter into playlist mode.
        boolean isPlaylist = getIntent().getBooleanExtra("isPlaylist", false);
        if (isPlaylist) {
            findViewById(R.id.menus).setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void albumInfo(AlbumInfo info) {
        hideDialog();
        if(info != null) {
            album = new Album();
            album.id = info.id;
            album.name_mm = info.name_mm;
            album.name_eng = info.name_eng;
            album.image = info.image;
            album.favourites = info.favourites;
            album.bought = info.bought;
            // Builds the price from "0" and the reply's price name. Appending "" turns the name
            // into a String, giving "null" when it is missing, and buyAlbum later shows
            // album.prices.name in its confirm message.
            album.prices = new Price("0", info.prices.name+"");
            album.isFavourite = info.isFavourite;
            album.sub_menu = info.sub_menu;
            album.songList = info.songList;
            album.artists = info.artists;
            album.feats = info.feats;
            album.view_count = info.view_count;
            setUpAlbum();
        }
    }

    @Subscribe
    public void playlistSong(PlaylistSong song) {
        hideDialog();
        // The album was built from intent extras in initUI; only its song list comes from this
        // reply.
        if (album != null) {
            album.songList = song.songList;
            setUpAlbum();
        }
    }

    private void setUpAlbum() {

        // Each setup sends one play-count request; a 200 reply makes getPlaycountResponse add one
        // to the shown count.
        new ApiRequest().playCountAlbum(album.id);

        FrescoImageResizeHelper imageResizeHelper = new FrescoImageResizeHelper();
        // The thumbnail is loaded at 150 by 150 via Fresco resize options.
        imageResizeHelper.resize(findViewById(R.id.thumbnail), album.getImage(), new ResizeOptions(150, 150));

        // The blurred backdrop is skipped when memory is low. Otherwise the cover is decoded at
        // 100 by 100 and blurred at intensity 5 once the bitmap is ready, and a decode error
        // leaves the backdrop empty.
        if (!Memory.isLowOnMemory(this, true)) {
            BitmapHelper bitmapHelper = new BitmapHelper(this, Uri.parse(album.getImage()), 100, 100, new OnBitmapReadyListener() {
                @Override
                public void bitmapReady(Bitmap bitmap) {
                    BlurImage.with(AlbumDetailActivity.this.getApplicationContext()).load(bitmap).intensity(5f).Async(false)
                            .into((ImageView) AlbumDetailActivity.this.findViewById(R.id.blurImg));
                }

                @Override
                public void error() {

                }
            });
            bitmapHelper.start();
        }

        // The adapter gets the album's song list, bought flag and sub_menu, and the listeners
        // below route its buy, favourite and download taps back into this activity.
        songRecyclerAdapter = new SongRecyclerAdapter(this, album.songList, album.bought, album.sub_menu);
        boolean isPlaylist = getIntent().getBooleanExtra("isPlaylist", false);
        if (isPlaylist) {
            songRecyclerAdapter.setAlbum(true);
        }
        songRecyclerAdapter.setOnSongBuyListener(new OnSongBuyListener() {
            @Override
            public void songBuy(Song song) {
                SongActivity.buySong(AlbumDetailActivity.this, song);
            }
        });
        songRecyclerAdapter.setOnFavClickListener(new OnFavClickListener() {
            @Override
            public void favSong(Song song) {
                // Song favourites go straight to the server; the reply is handled in
                // getSendFavouriteResponse, which updates the adapter's row.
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
                _downloadSong(song, false);
            }
        });

        // Only albums loaded by id are handed to the adapter as a whole.
        if (albumId != null) {
            songRecyclerAdapter.setAlbum(album);
        }
        songRecyclerView = (RecyclerView) findViewById(R.id.songRecyclerView);
        songRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        songRecyclerView.setAdapter(songRecyclerAdapter);

        int itemHeight = (int) getResources().getDimension(R.dimen.rv_item_height);
        songRecyclerAdapter.setOnOnObjectSelectListener(new OnObjectSelectListener() {
            @Override
            public void onObjectSelected(Object object) {
                Song song = (Song) object;
                song.imageUrl = album.getImage();

                Log.i("song.album_image", "" + song.album_image);
                if (song.album_image == null || song.album_image.equals("")) {
                    song.album_image = album.image;
                }
                if (song.album_id == null) {
                    song.album_id = album.id;
                }

                Log.i("Song Status", "song.sub_menu = " + (song.sub_menu == null));
                if (song.sub_menu == null) {
                    song.sub_menu = album.sub_menu;
                    Log.i("Song Status", "null and setting from album");
                }
                song.album_bought = album.bought;


                SongActivity.startIntent(AlbumDetailActivity.this, song, album.songList, song.listId);
            }
        });

        // the list is sized to show every song without scrolling of its own
        ViewGroup.LayoutParams params = songRecyclerView.getLayoutParams();
        // For an item height of 72 px and 10 songs this gives (72 + 1) × 10 = 730 px; an empty
        // list gives a height of 0.
        params.height = (itemHeight + 1) * album.songList.size();
        songRecyclerView.setLayoutParams(params);
        Log.i("GenreSongList", "Updated");

        findViewById(R.id.playall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list makes play-all do nothing. Otherwise the first song gets the same
                // fill-in as a row tap and opens with the whole list.
                if (album.songList.size() > 0) {
                    Song song = album.songList.get(0);
                    song.imageUrl = album.getImage();

                    Log.i("song.album_image", "" + song.album_image);
                    if (song.album_image == null || song.album_image.equals("")) {
                        song.album_image = album.image;
                    }
                    if (song.album_id == null) {
                        song.album_id = album.id;
                    }

                    Log.i("Song\u00a0Status", "song.sub_menu = " + (song.sub_menu == null));
                    if (song.sub_menu == null) {
                        song.sub_menu = album.sub_menu;
                        Log.i("Song\u00a0Status", "null and setting from album");
                    }
                    song.album_bought = album.bought;
                    // Same call as a row tap, plus the extra true argument.
                    SongActivity.startIntent(AlbumDetailActivity.this, song, album.songList, song.listId, true);
                }
            }
        });

        ((TextView) findViewById(R.id.albumName)).setText(album.name_mm);
        ((TextView) findViewById(R.id.artistName)).setText(album.getArtistsString());

        ((TextView) findViewById(R.id.desc)).setText(album.songList.size() + " songs");

        viewCount = findViewById(R.id.viewCount);
        viewCount.setText(album.view_count + "");

        // The count is set first as plain text and then passed to TextViewUtils.separateGroups to
        // regroup its digits.
        TextViewUtils.separateGroups(viewCount);
        Log.i("album.view_count", "" + album.view_count);

        ((TextView) findViewById(R.id.title)).setText(album.name_mm);

        favIcon = ((ImageView) findViewById(R.id.favIcon));
        // The favourites string decides the state, with "1" meaning favourite. It overrides any
        // isFavourite value copied from an AlbumInfo reply, so anything else, including null,
        // shows as not favourite.
        if (album.favourites != null && album.favourites.equals("1")) {
            album.isFavourite = true;
        } else {
            album.isFavourite = false;
        }
        setFavourite(album.isFavourite);
        findViewById(R.id.favourite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean logIn = UserAccountHelper.getInstance().isLogIn();
                if (!logIn) {
                    App.getInstance().showLoginPrompt(AlbumDetailActivity.this);
                    return;
                }
                // The icon flips at once, before the server replies. A successful add sets it true
                // again, and a refused remove sets it back to true.
                if (!album.isFavourite) {
                    ApiRequest apiRequest = new ApiRequest();
                    apiRequest.sendFavouriteAlbum(album.id, "album");
                    setFavourite(true);
                } else {
                    ApiRequest apiRequest = new ApiRequest();
                    apiRequest.removeFavouriteAlbum(album.id, "album");
                    setFavourite(false);
                }
            }
        });

        // Owned when bought is "1" or when sub_menu reports free as "true". For example, bought
        // "0" with free "true" still counts as owned, which shows the download button and hides
        // buy.
        if (album.bought != null && album.bought.equals("1")) {
            bought = true;
        } else if (album.sub_menu != null && album.sub_menu.getFree().equals("true")) {
            bought = true;
        } else {
            bought = false;
        }
        updateBuyUI();

        findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("AlbumDetailActivity", "buy onClick");
                buyAlbum();
            }
        });
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.shareURL(AlbumDetailActivity.this, "Share this album" + " (" + album.name_mm + ")", "https://music.example/album/" + album.id);
            }
        });
        findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadAlbum(false);
            }
        });

        mPlayIcon = findViewById(R.id.mPlayIcon);
        // The streaming marker on the cover shows only when sub_menu exists and its streaming
        // value is "true".
        if (album.sub_menu != null && album.sub_menu.getStreaming().equals("true")) {
            mPlayIcon.setVisibility(View.VISIBLE);
        } else {
            mPlayIcon.setVisibility(View.GONE);
        }

        likeBtn = findViewById(R.id.like);
        likeLabel = findViewById(R.id.likeLabel);
        likeIcon = findViewById(R.id.likeIcon);

        likeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the local state and repaints; nothing is sent to the server.
                isLiked = !isLiked;
                updateLike();
            }
        });

        // Paints the initial not-liked state, since isLiked starts false.
        updateLike();
    }


    @Subscribe
    public void getPlaycountResponse(AlbumPlayCountResponse response){
        // Counts up by one on screen after a 200 reply. For example, a view_count of "41" becomes
        // "42" in both the album and the label. Before setUpAlbum has assigned viewCount, the
        // reply changes nothing.
        if(response.data.status.equals("200")){
            if(viewCount!=null) {
                int view_c = Integer.parseInt(album.view_count);
                view_c+=1;
                album.view_count=view_c+"";
                viewCount.setText(album.view_count + "");
            }
        }

    }


    /**
     * Sets the icon tint, label text and label colour together, with one colour for liked and
     * another for not liked.
     */
    private void updateLike() {
        if (isLiked) {
            likeIcon.setColorFilter(Color.parseColor("#34be74"));
            likeLabel.setText("Liked");
            likeLabel.setTextColor(Color.parseColor("#34be74"));
        } else {
            likeIcon.setColorFilter(Color.parseColor("#9eabba"));
            likeLabel.setText("Like");
            likeLabel.setTextColor(Color.parseColor("#9eabba"));
        }
    }


    /**
     * Downloads one song after three gates. The user must be logged in, App.downloadUnablePrompt
     * must return true, and the user must confirm the dialog and grant storage permission. Only
     * then does App.downloadSong run.
     */
    private void _downloadSong(final Song song, boolean fromPurchase) {
        boolean logIn = UserAccountHelper.getInstance().isLogIn();
        if (!logIn) {
            App.getInstance().showLoginPrompt(this);
            return;
        }

        // A false result from App stops here before any dialog appears.
        if (!App.getInstance().downloadUnablePrompt(song, this)) {
            return;
        }

        boolean isFileExist = false;
        // Looks for an existing copy of the song, which only changes the dialog wording to offer a
        // fresh download.
        if (Utils.searchFile(song)) {
            isFileExist = true;
        }

        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                Toast.makeText(AlbumDetailActivity.this, "Downloading ...", Toast.LENGTH_SHORT).show();
                App.getInstance().downloadSong(song);
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                Toast.makeText(AlbumDetailActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }
        };

        // The message is chosen as follows: purchase wording when fromPurchase is true, otherwise
        // re-download wording if the file exists, otherwise a plain confirm. The permission check
        // starts only from the positive button.
        new BinaryDialogBuilder(this, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
            @Override
            public void onPositiveButtonClick() {
                TedPermission.with(AlbumDetailActivity.this)
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .check();
            }

            @Override
            public void onNegativeButtonClick() {
            }
        }).setTitle("Download \"" + song.name_mm + "\"").setMessage(fromPurchase ? "You have successfully bought this song. Would you like to download now?" : (!isFileExist ? "Are you sure want to download " + song.name_mm + " to your device?" : "This song has been already downloaded to your device. Do you want to download again?")).setPositiveBtnText("Download").setNegativeBtnText("Later").show();
    }

    /**
     * Downloads the whole album after these checks: the user must be logged in, the album must be
     * owned, and the dialog must be confirmed and storage permission granted. fromPurchase only
     * changes the dialog message.
     */
    private void downloadAlbum(final boolean fromPurchase) {

        boolean logIn = UserAccountHelper.getInstance().isLogIn();
        if (!logIn) {
            App.getInstance().showLoginPrompt(this);
            return;
        }

        // A user who has neither bought the album nor has it free gets a toast and no dialog.
        if (!bought) {
            Toast.makeText(this, "Please buy this song first", Toast.LENGTH_SHORT).show();
            return;
        }
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                Toast.makeText(AlbumDetailActivity.this, "Downloading ...", Toast.LENGTH_SHORT).show();
                download();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                Toast.makeText(AlbumDetailActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }

        };

        new BinaryDialogBuilder(this, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
            @Override
            public void onPositiveButtonClick() {
                TedPermission.with(AlbumDetailActivity.this)
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .check();
            }

            @Override
            public void onNegativeButtonClick() {
            }
        }).setTitle("Download \"" + album.name_mm + "\"").setMessage(fromPurchase ? "You have successfully bought this album. Would you like to download now?" : "Are you sure want to download " + album.name_mm + " to your device? This will download every song in the album.").setPositiveBtnText("Download Album").setNegativeBtnText("Later").show();
    }

    private void download() {
        Toast.makeText(AlbumDetailActivity.this, "Downloading album ...", Toast.LENGTH_SHORT).show();
        // Passes the album name and full song list to App with a start index of 0, so the download
        // begins at the first song.
        App.getInstance().downAlbum(album.name_mm, this, album.songList, 0);
    }

    /**
     * Asks for login, then confirms the price in a dialog. Only a positive answer sends the buy
     * request and shows the progress dialog. The dialog is closed by getBuyAlbumResponse on a
     * reply or by eventResponse on failure.
     */
    private void buyAlbum() {

        boolean logIn = UserAccountHelper.getInstance().isLogIn();
        if (!logIn) {
            App.getInstance().showLoginPrompt(this);
            return;
        }
        Log.i("buySong", "buySong is called");


        new BinaryDialogBuilder(this, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
            @Override
            public void onPositiveButtonClick() {
                ApiRequest apiRequest = new ApiRequest();
                apiRequest.buyAlbum(album.id);
                showDialog();
            }

            @Override
            public void onNegativeButtonClick() {
            }
        }).setTitle("Buy \"" + album.name_mm + "\"").setMessage("Are you sure want to buy " + album.name_mm + " with " + album.prices.name + " MMK?").setPositiveBtnText("Buy").setNegativeBtnText("Cancel").show();
    }

    /**
     * Shows exactly one of the buy and download buttons, depending on the bought flag.
     */
    private void updateBuyUI() {

        if (bought) {
            findViewById(R.id.buy).setVisibility(View.GONE);
            findViewById(R.id.download).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.buy).setVisibility(View.VISIBLE);
            findViewById(R.id.download).setVisibility(View.GONE);
        }
    }

    /**
     * Keeps album.isFavourite and the icon in step. Every favourite change on this screen goes
     * through here, which needs favIcon from setUpAlbum.
     */
    private void setFavourite(boolean isFavourite) {
        album.isFavourite = isFavourite;
        if (isFavourite) {
            favIcon.setImageResource(R.mipmap.like_fill);
        } else {
            favIcon.setImageResource(R.mipmap.like);
        }
    }

    @Subscribe
    public void getBuyAlbumResponse(BuyAlbumResponse response) {
        hideDialog();
        // Status 200 and 401 are handled the same way. bought is set before downloadAlbum(true)
        // runs, because downloadAlbum returns early while bought is false. The adapter is then
        // told so that its rows reflect the purchase.
        if (response.data.status != null && response.data.status.equals("200")) {
            bought = true;
            updateBuyUI();
            downloadAlbum(true);
            songRecyclerAdapter.boughtAlbum();
        } else if(response.data.status != null && response.data.status.equals("401")){
            bought = true;
            updateBuyUI();
            downloadAlbum(true);
            songRecyclerAdapter.boughtAlbum();
        } else {
            // Any other status, or a null status, shows the server message on an orange bar; the
            // bought flag and the buttons stay as they were.
            ChocoBar.builder().setActivity(this).setText(response.data.message+"").setDuration(-1).orange().show();
        }
    }

    @Subscribe
    public void getSendFavouriteAlResponse(SendFavouriteAlResponse response) {
        if (response.data.status != null && response.data.status.equals("200")) {
            ChocoBar.builder().setActivity(this).setText("Successfully added to favourite").setDuration(ChocoBar.LENGTH_SHORT).green().show();
            setFavourite(true);
        } else {
            ChocoBar.builder().setActivity(this).setText("Unable to add to favourite").setDuration(ChocoBar.LENGTH_SHORT).red().show();
        }
    }

    /**
     * Remove-favourite replies for the album. The icon was cleared at the tap; a refused removal
     * fills it again and says so.
     */
    @Subscribe
    public void getRemoveFavouriteAlResponse(RemoveFavouriteAlResponse response) {
        // A reply with a null status does nothing, and a 200 reply keeps the icon cleared from the
        // tap.
        if (response.data.status != null) {
            if (response.data.status.equals("200")) {

            } else {
                ChocoBar.builder().setActivity(this).setText("Unable to remove from favourite").setDuration(ChocoBar.LENGTH_SHORT).red().show();
                setFavourite(true);
            }
        }
    }

    @Subscribe
    public void getSendFavouriteResponse(SendFavouriteResponse response) {
        if (response.data.status != null && response.data.status.equals("200")) {
            ChocoBar.builder().setActivity(this).setText("Successfully added to favourite").setDuration(ChocoBar.LENGTH_SHORT).green().show();
            songRecyclerAdapter.setFavouriteSong(response.song);
        } else {
            ChocoBar.builder().setActivity(this).setText("Unable to add to favourite").setDuration(ChocoBar.LENGTH_SHORT).red().show();
        }
    }

    @Subscribe
    public void getRemoveFavouriteResponse(RemoveFavouriteResponse response) {
        if (response.data.status != null) {
            if (response.data.status.equals("200")) {

            } else {

            }
        }
    }

    @Subscribe
    public void getBuySongResponse(BuySongResponse response) {
        if (response.data.status != null && response.data.status.equals("200")) {
            ChocoBar.builder().setActivity(this).setText("Successfully bought!").setDuration(-1).green().show();
            songRecyclerAdapter.boughtSong(response.song);
            App.getInstance().forceDownloadSong(response.song, this);
        } else {
            if (response.data.status != null && response.data.status.equals("401")) {
                songRecyclerAdapter.boughtSong(response.song);
            }
            ChocoBar.builder().setActivity(this).setText(response.data.message+"").setDuration(-1).orange().show();

        }
    }

    @Subscribe
    public void eventResponse(EventResponse response) {
        if (response.object != null && response.object instanceof BuySongResponse) {
            hideDialog();
            if (response.event == EventResponse.EVENT.FAILURE || response.event == EventResponse.EVENT.NO_RESPONSE) {
                Toast.makeText(this, "Could not buy the song. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }
        if (response.object != null && response.object instanceof BuyAlbumResponse) {
            hideDialog();
            if (response.event == EventResponse.EVENT.FAILURE || response.event == EventResponse.EVENT.NO_RESPONSE) {
                Toast.makeText(this, "Could not buy the album. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }
        if (response.object != null && response.object instanceof Album) {
            hideDialog();
            if (response.event == EventResponse.EVENT.FAILURE || response.event == EventResponse.EVENT.NO_RESPONSE) {
                Toast.makeText(this, "Could not load album info.", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
