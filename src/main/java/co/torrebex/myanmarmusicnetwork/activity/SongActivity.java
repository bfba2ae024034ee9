/*
 * Full-screen player for one song. It reads the song and its surrounding list from the launching
 * intent and gives a MediaMetaData built from the song to the shared AudioStreamingManager. It
 * then mirrors the manager's callbacks into the play button, slider and time labels. Changing
 * track never reuses the screen: nextIntent starts a fresh SongActivity for the chosen list index
 * and finishes this one. Loop mode and shuffle are read from and written back to the App singleton
 * so they survive those restarts. Favourite and buy actions send ApiRequest calls whose replies
 * arrive later in the @Subscribe handlers, which correct the same flags and views.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.torrebex.myanmarmusicnetwork.App;
import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.CustomSongMenuSpinnerAdapter;
import co.torrebex.myanmarmusicnetwork.audiostreamer.AudioStreamingManager;
import co.torrebex.myanmarmusicnetwork.audiostreamer.CurrentSessionCallback;
import co.torrebex.myanmarmusicnetwork.audiostreamer.MediaMetaData;
import co.torrebex.myanmarmusicnetwork.errorreport.ACT;
import co.torrebex.myanmarmusicnetwork.listener.OnBitmapReadyListener;
import co.torrebex.myanmarmusicnetwork.listener.OnDialogClickListener;
import co.torrebex.myanmarmusicnetwork.model.Artist;
import co.torrebex.myanmarmusicnetwork.model.NextSong;
import co.torrebex.myanmarmusicnetwork.model.Song;
import co.torrebex.myanmarmusicnetwork.rest.ApiRequest;
import co.torrebex.myanmarmusicnetwork.rest.response.BuySongResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.CommentResponseContainer;
import co.torrebex.myanmarmusicnetwork.rest.response.EventResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.RemoveFavouriteResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.SendFavouriteResponse;
import co.torrebex.myanmarmusicnetwork.ui.BinaryDialogBuilder;
import co.torrebex.myanmarmusicnetwork.util.BitmapHelper;
import co.torrebex.myanmarmusicnetwork.util.FrescoImageResizeHelper;
import co.torrebex.myanmarmusicnetwork.util.Memory;
import co.torrebex.myanmarmusicnetwork.util.UnicodeHelper;
import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;
import co.torrebex.myanmarmusicnetwork.util.Utils;
import co.torrebex.myanmarmusicnetwork.widgets.PlayPauseView;
import co.torrebex.myanmarmusicnetwork.widgets.Slider;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.jackandphantom.blurimage.BlurImage;
import com.pd.chocobar.ChocoBar;
import com.squareup.otto.Subscribe;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SongActivity extends BaseActivity implements CurrentSessionCallback, View.OnClickListener, Slider.OnValueChangedListener {

    /**
     * Request code for CommentActivity. onActivityResult matches it before copying the returned
     * comments back onto song.
     */
    public static int COMMENT_RESULT = 111;

    private PlayPauseView btn_play;
    private Slider audioPg;
    private RelativeLayout pgPlayPauseLayout;
    /**
     * Metadata of the track the streamer is playing. checkAlreadyPlaying and setPGTime overwrite
     * it from the manager. initSong starts playback only when it is null or carries a different id
     * than song.
     */
    private MediaMetaData currentSong;
    private TextView time_progress_slide;
    private TextView time_total_slide;
    private AudioStreamingManager streamingManager;
    /**
     * Heart icon. It is changed only through setFavourite, so the icon and the favourite flag stay
     * in step.
     */
    ImageView favIcon;
    boolean favourite = false;
    boolean bought = false;
    /**
     * When false, a STATE_STOPPED callback leaves the player stopped instead of moving to another
     * list entry.
     */
    boolean playAll = true;
    /**
     * Loop mode: 0 is off, 1 loops the whole list, 2 repeats the current song. The playOption
     * button cycles it and saves it in App.getInstance().playState.
     */
    int playState = 0;
    /**
     * Index of song inside songs. It decides which skip buttons are live and where the next track
     * comes from.
     */
    int playedPosition;
    /**
     * Shuffle flag, 0 off and 1 on. It is saved in App.getInstance().shuffleState.
     */
    int shuffleState = 0;
    ImageView playOption, shuffle;
    /**
     * False once a local copy of the song is found. It only picks the wording of the download
     * confirmation dialog.
     */
    boolean isDownloadable = true;
    /**
     * List the song was opened from. It is null when the launching intent carried no NextSong,
     * which disables both skip buttons.
     */
    List<Song> songs;
    NextSong nextSong;
    Song song;

    /**
     * Launches the player with PLAY_ALL set to true and no buffer position, so
     * NextSong.bufferPosition keeps its default and no buffered bar is restored.
     */
    public static void startIntent(Context context, Song song, List<Song> songs, int currentPlayingPosition) {
        Intent intent = new Intent(context, SongActivity.class);
        intent.putExtra(Song.class.getName(), song);

        NextSong nextSong = new NextSong();
        nextSong.songs = songs;
        nextSong.currentPlayingPosition = currentPlayingPosition;
        intent.putExtra(NextSong.class.getName(), nextSong);
        intent.putExtra("PLAY_ALL", true);
        context.startActivity(intent);
    }

    /**
     * Same as the plain variant, but it also passes bufferPosition. initSong copies that into
     * songlength so the buffered part of the slider can be redrawn at once from App.playedPercent.
     */
    public static void startIntent(Context context, Song song, List<Song> songs, int currentPlayingPosition, int bufferPosition) {
        Intent intent = new Intent(context, SongActivity.class);
        intent.putExtra(Song.class.getName(), song);

        NextSong nextSong = new NextSong();
        nextSong.songs = songs;
        nextSong.bufferPosition = bufferPosition;
        nextSong.currentPlayingPosition = currentPlayingPosition;
        intent.putExtra(NextSong.class.getName(), nextSong);
        intent.putExtra("PLAY_ALL", true);
        context.startActivity(intent);
    }

    /**
     * Variant whose caller decides through playAll whether the end of playback moves on to another
     * song.
     */
    public static void startIntent(Context context, Song song, List<Song> songs, int currentPlayingPosition, boolean playAll) {
        Intent intent = new Intent(context, SongActivity.class);
        intent.putExtra(Song.class.getName(), song);

        NextSong nextSong = new NextSong();
        nextSong.songs = songs;
        nextSong.currentPlayingPosition = currentPlayingPosition;
        intent.putExtra(NextSong.class.getName(), nextSong);
        intent.putExtra("PLAY_ALL", playAll);
        context.startActivity(intent);
    }

    /**
     * Restarts the screen on songs[currentPlayingPosition], which must be a valid index because
     * songs.get throws otherwise. Album-level fields the target song lacks (album image, album id,
     * sub_menu, album_bought) are copied from the current song. This lets tracks from an album
     * list inherit its art, menu rules and purchase state.
     */
    private void nextIntent(Context context, List<Song> songs, int currentPlayingPosition) {
        Log.i("playedPosition", "Called : " + currentPlayingPosition);
        Intent intent = new Intent(context, SongActivity.class);
        Song song = songs.get(currentPlayingPosition);
        if (song == null) return;
        // Unlike the fields below, imageUrl is overwritten even when the target song already has
        // one.
        song.imageUrl = this.song.imageUrl;
        if (song.album_image == null || song.album_image.equals("")) {
            song.album_image = this.song.album_image;
        }

        if (song.album_id == null) {
            song.album_id = this.song.album_id;
        }
        Log.i("Song\u00a0Status New", "song.sub_menu = " + (song.sub_menu == null));

        if (song.sub_menu == null) {
            song.sub_menu = this.song.sub_menu;
            Log.i("Song\u00a0Status New", "null and setting from album");
        }
        if (song.album_bought == null) {
            song.album_bought = this.song.album_bought;
        }
        NextSong nextSong = new NextSong();
        nextSong.songs = songs;
        nextSong.currentPlayingPosition = currentPlayingPosition;
        intent.putExtra(Song.class.getName(), song);
        intent.putExtra(NextSong.class.getName(), nextSong);
        intent.putExtra("PLAY_ALL", playAll);
        // Current loop mode travels in the intent. initSong reads it but then replaces it with
        // App's saved value.
        intent.putExtra("PLAYSTATE", playState);
        Log.i("PLAYSTATE", "" + playState);
        context.startActivity(intent);
        // Finishing here keeps a single player screen on the back stack however many tracks are
        // skipped.
        finish();
    }

    @Override
    int getLayout() {
        return R.layout.activity_song;
    }


    @Override
    void initUI() {

        ACT.init(SongActivity.this, ErrorActivity.class);

        // FLAG_LAYOUT_NO_LIMITS lets the window extend under the system bars. It is applied only
        // from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // The Song extra must be present, because initSong dereferences song straight away.
        song = (Song) getIntent().getSerializableExtra(Song.class.getName());
        nextSong = (NextSong) getIntent().getSerializableExtra(NextSong.class.getName());
        if (nextSong != null) {
            songs = nextSong.songs;
            playedPosition = nextSong.currentPlayingPosition;
            Log.i("playedPosition", "Setting - " + nextSong.currentPlayingPosition);
        }
        // An intent without PLAY_ALL gets false, so playback stops at the end of the track.
        playAll = getIntent().getBooleanExtra("PLAY_ALL", false);
        streamingManager = AudioStreamingManager.getInstance(this);

        uiInitialization();
        configAudioStreamer();
        checkAlreadyPlaying();

        initSong();
    }


    /**
     * Fills the screen from song, starts playback when needed, and wires every action button. It
     * runs once per activity instance, because changing track creates a new instance through
     * nextIntent.
     */
    public void initSong() {

        ((TextView) findViewById(R.id.name)).setText(song.name_mm);
        ((TextView) findViewById(R.id.name)).setSelected(true);
        ((TextView) findViewById(R.id.desc)).setText(song.getArtistsString());

        Spinner spinner = (Spinner) findViewById(R.id.spinnerCustom);
        Log.i("song.forcePath", "" + song.forcePath);
        // A non-null forcePath marks a song played from a local file. The online menus are hidden,
        // and the cover comes from the picture embedded in the audio file.
        if (song.forcePath != null) {

            App.forcePath = song.forcePath;

            findViewById(R.id.songMenus).setVisibility(View.GONE);
            spinner.setVisibility(View.GONE);

            try {
                // The retriever reads through the stream's file descriptor. The picture bytes are
                // taken before the retriever is released and the stream is closed.
                MediaMetadataRetriever myRetriever = new MediaMetadataRetriever();
                FileInputStream stream = new FileInputStream(song.forcePath);
                myRetriever.setDataSource(stream.getFD());

                byte[] rawArt;
                Bitmap art = null;
                BitmapFactory.Options bfo = new BitmapFactory.Options();

                rawArt = myRetriever.getEmbeddedPicture();
                myRetriever.release();
                stream.close();
                // A sample size of 2 halves each side, so a 1000x1000 embedded cover decodes to
                // 500x500, a quarter of the pixels.
                bfo.inSampleSize = 2;
                art = BitmapFactory.decodeByteArray(rawArt, 0, rawArt.length, bfo);
                ((SimpleDraweeView) findViewById(R.id.thumbnail)).setImageBitmap(art);

                // The blurred backdrop is skipped when Memory.isLowOnMemory reports low memory,
                // leaving blurImg as it was.
                if (!Memory.isLowOnMemory(this, true)) {
                    BlurImage.with(getApplicationContext()).load(art).intensity(5).Async(false).into(((ImageView) findViewById(R.id.blurImg)));
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }


        } else {
            // Streamed song: App.forcePath is cleared so shared code does not keep pointing at a
            // previous local file.
            App.forcePath = null;

            findViewById(R.id.songMenus).setVisibility(View.VISIBLE);
            spinner.setVisibility(View.VISIBLE);

            // Fresco loads the album art into the thumbnail, resized to 150x150.
            new FrescoImageResizeHelper().resize(findViewById(R.id.thumbnail), song.getAlbumArt(), new ResizeOptions(150, 150));

            if (!Memory.isLowOnMemory(this, true)) {
                // A separate 100x100 decode feeds the blur. The error callback does nothing, so a
                // failed load just leaves the backdrop unchanged.
                BitmapHelper bitmapHelper = new BitmapHelper(this, Uri.parse(song.getAlbumArt()), 100, 100, new OnBitmapReadyListener() {
                    @Override
                    public void bitmapReady(Bitmap bitmap) {
                        BlurImage.with(getApplicationContext()).load(bitmap).intensity(5).Async(false).into(((ImageView) findViewById(R.id.blurImg)));
                    }

                    @Override
                    public void error() {

                    }
                });
                bitmapHelper.start();
            }
            App.getInstance().imageUrl = song.album_image;
        }

        // Only remote URLs get spaces encoded: "My Song.mp3" becomes "My%20Song.mp3". A local path
        // keeps its literal spaces because it is opened as a file.
        String file = Utils.getFile(song);
        if (song.forcePath == null)
            file = file.replace(" ", "%20");

        // No track is known to be playing, so build metadata for this song, publish it on App and
        // start it.
        if (currentSong == null) {
            Log.i("currentSong", "null");
            currentSong = new MediaMetaData();
            currentSong.setMediaId(song.id);

            // Without Unicode mode, title and artist are converted with
            // UnicodeHelper.getZawgyiString before reaching the streamer.
            if (App.isUnicode) {
                currentSong.setMediaTitle(song.name_mm);
                currentSong.setMediaArtist(song.getArtistsString());


            } else {
                currentSong.setMediaTitle(UnicodeHelper.getZawgyiString(song.name_mm));
                currentSong.setMediaArtist(UnicodeHelper.getZawgyiString(song.getArtistsString()));
            }
            currentSong.setMediaUrl(file);
            currentSong.setMediaArt(song.getAlbumArt());
            // Duration is stored as text. showMediaInfo parses it with Integer.valueOf, so it must
            // read as a whole number.
            currentSong.setMediaDuration(song.getSongDuration() + "");
            App.getInstance().isCurrentMusicPlaying = true;
            App.getInstance().currentMedia = currentSong;
            App.getInstance().currentSong = song;
            if (songs != null) {
                App.getInstance().songList = songs;
            }
            App.getInstance().playedPosition = playedPosition;
            playSong(currentSong);
        } else {

            // A different track is playing, so switch to this one. When the ids match, playback is
            // left alone, so reopening the screen for the current song does not restart it.
            // song.id must be non-null here.
            if (!song.id.equals(currentSong.getMediaId())) {
                Log.i("currentSong", "Not Same and Play");
                currentSong = new MediaMetaData();
                currentSong.setMediaId(song.id);
                if (App.isUnicode) {
                    currentSong.setMediaTitle(song.name_mm);
                    currentSong.setMediaArtist(song.getArtistsString());
                } else {
                    currentSong.setMediaTitle(UnicodeHelper.getZawgyiString(song.name_mm));
                    currentSong.setMediaArtist(UnicodeHelper.getZawgyiString(song.getArtistsString()));
                }
                currentSong.setMediaUrl(file);
                currentSong.setMediaArt(song.getAlbumArt());
                currentSong.setMediaDuration(song.getSongDuration() + "");
                App.getInstance().isCurrentMusicPlaying = true;
                App.getInstance().currentMedia = currentSong;
                App.getInstance().currentSong = song;
                if (songs != null) {
                    App.getInstance().songList = songs;
                }
                App.getInstance().playedPosition = playedPosition;
                playSong(currentSong);
            }
        }
        Log.i("playedPosition", "" + playedPosition);

        // The quality badge gets its background and is then hidden. Its text still goes to both
        // labels.
        findViewById(R.id.songQualityBg).setBackgroundResource(Utils.getSongQualityBg());
        findViewById(R.id.songQualityBg).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.songQuality)).setText(Utils.getSongQuality());
        ((TextView) findViewById(R.id.songQualityInvisible)).setText(Utils.getSongQuality());

        // Without a list, both skip buttons are dimmed and get no click listener, so taps do
        // nothing.
        if (songs == null) {
            ((ImageView) findViewById(R.id.btn_forward)).setAlpha(0.2f);
            ((ImageView) findViewById(R.id.btn_backward)).setAlpha(0.2f);
        } else {
            // At the last index the forward button is dimmed and not wired. Because every track
            // change builds a new activity, no listener from an earlier position can linger.
            if (playedPosition == songs.size() - 1) {
                ((ImageView) findViewById(R.id.btn_forward)).setAlpha(0.2f);
            } else {
                ((ImageView) findViewById(R.id.btn_forward)).setAlpha(1f);
                ((ImageView) findViewById(R.id.btn_forward)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Shuffle wins over repeat-one. Repeat-one replays the same index.
                        // Otherwise the index moves by one, e.g. 3 becomes 4.
                        int newPosition;
                        if (shuffleState == 1) {
                            newPosition = getRandom(playedPosition);
                        } else if (playState == 2) {
                            newPosition = playedPosition;
                        } else {
                            newPosition = playedPosition + 1;
                        }
                        Log.i("playedPosition", "newPosition : " + newPosition + ", playstate : " + playState);
                        nextIntent(SongActivity.this, songs, newPosition);
                    }
                });
            }

            // At index 0 the back button is dimmed and not wired.
            if (playedPosition == 0) {
                ((ImageView) findViewById(R.id.btn_backward)).setAlpha(0.2f);
            } else {
                ((ImageView) findViewById(R.id.btn_backward)).setAlpha(1f);
                ((ImageView) findViewById(R.id.btn_backward)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same precedence as forward, except the normal case steps back, e.g. 3
                        // becomes 2.
                        int newPosition;
                        if (shuffleState == 1) {
                            newPosition = getRandom(playedPosition);
                        } else if (playState == 2) {
                            newPosition = playedPosition;
                        } else {
                            newPosition = playedPosition - 1;
                        }
                        Log.i("playedPosition", "newPosition : " + newPosition + ", playstate : " + playState);
                        nextIntent(SongActivity.this, songs, newPosition);
                    }
                });
            }
        }

        favIcon = (ImageView) findViewById(R.id.favIcon);
        // The starting heart state comes from the song data.
        setFavourite(song.isFavourite);
        findViewById(R.id.favourite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!UserAccountHelper.getInstance().isLogIn()) {
                    App.getInstance().showLoginPrompt(SongActivity.this);
                } else {
                    // The icon is toggled before the server replies. The favourite response
                    // handlers put it back if the request fails.
                    if (SongActivity.this.favourite) {
                        new ApiRequest().removeFavourite(song.id, "song");
                        setFavourite(false);

                    } else {
                        new ApiRequest().sendFavourite(song.id, "song");
                        setFavourite(true);

                    }
                }
            }
        });

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared link is built from album_id, so every track of an album shares the
                // same address.
                Utils.shareURL(view.getContext(), "Share this song (" + song.name_mm + ")", "https://music.example/album/" + song.album_id);
            }
        });

        findViewById(R.id.cmt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The comment screen gets the current comments and song id. Any updated comments
                // come back through onActivityResult.
                Intent intent = new Intent(SongActivity.this, CommentActivity.class);
                CommentResponseContainer info = new CommentResponseContainer();
                info.comments = song.comments;
                info.song_id = song.id;
                intent.putExtra(CommentResponseContainer.class.getName(), info);
                startActivityForResult(intent, COMMENT_RESULT);
            }
        });

        // A local copy exists, so the download action is shown in green as already done.
        if (Utils.searchFile(song)) {
            isDownloadable = false;
            ((ImageView) findViewById(R.id.downloadImg)).setColorFilter(Color.parseColor("#34be74"));
            ((TextView) findViewById(R.id.downloadLabel)).setTextColor(Color.parseColor("#34be74"));
            ((TextView) findViewById(R.id.downloadLabel)).setText("Downloaded");
        } else {
            isDownloadable = true;
            ((ImageView) findViewById(R.id.downloadImg)).setColorFilter(Color.parseColor("#9eabba"));
            ((TextView) findViewById(R.id.downloadLabel)).setTextColor(Color.parseColor("#9eabba"));
            ((TextView) findViewById(R.id.downloadLabel)).setText("Download");
        }

        // Ownership checks run in order: album bought ("1"), then song bought ("1"), then the
        // sub_menu free flag ("true"). The third check needs getSub_menu() to be non-null, and it
        // is reached only when neither purchase flag is "1".
        if (song.album_bought != null && song.album_bought.equals("1")) {
            bought = true;
        } else if (song.bought != null && song.bought.equals("1")) {
            bought = true;
        } else if (song.getSub_menu().getFree().equals("true")) {
            bought = true;
        } else {
            bought = false;
        }
        Log.i("Song\u00a0Status", "Song Status - " +
                "getFree " + song.getSub_menu().getFree() + "\n" +
                "getStreaming " + song.getSub_menu().getStreaming() + "\n" +
                "getStore " + song.getSub_menu().getStore() + "\n" +
                "bought " + bought);

        // Shows either Buy or Download to match the bought flag just computed.
        updateBuyUI();
        findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buySong(SongActivity.this, song);
            }
        });

        findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadSong(false);
            }
        });

        // Recent-play and play-count requests go out every time the screen opens, including each
        // restart from nextIntent.
        new ApiRequest().sendRecent(song.id);
        new ApiRequest().playCount(song.id);

        // This intent value is overwritten two lines below by App's saved mode, so App's value is
        // the one used.
        playState = getIntent().getIntExtra("PLAYSTATE", 0);
        Log.i("playedPosition", "playstate : " + playState);
        playOption = (ImageView) findViewById(R.id.playOption);
        shuffle = (ImageView) findViewById(R.id.shuffle);

        playState = App.getInstance().playState;
        shuffleState = App.getInstance().shuffleState;

        updatePlayOption();
        updateShuffle();

        // Cycles the loop mode 0 to 1 to 2 and back to 0, announces it, redraws the icon and saves
        // it on App for the next screen.
        playOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playState++;
                if (playState > 2) playState = 0;
                if (playState == 1) {
                    ChocoBar.builder().setActivity(SongActivity.this)
                            .setText("Switched to loop")
                            .setDuration(ChocoBar.LENGTH_SHORT)
                            .orange()
                            .show();
                } else if (playState == 2) {
                    ChocoBar.builder().setActivity(SongActivity.this)
                            .setText("Switched to single loop")
                            .setDuration(ChocoBar.LENGTH_SHORT)
                            .orange()
                            .show();
                } else {
                    ChocoBar.builder().setActivity(SongActivity.this)
                            .setText("Loop is off")
                            .setDuration(ChocoBar.LENGTH_SHORT)
                            .orange()
                            .show();
                }

                updatePlayOption();
                App.getInstance().playState = playState;
            }
        });

        // Toggles shuffle between 0 and 1, announces it, and saves it on App.
        shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                shuffleState++;
                if (shuffleState > 1) shuffleState = 0;

                if (shuffleState == 1) {
                    ChocoBar.builder().setActivity(SongActivity.this)
                            .setText("Shuffle is on")
                            .setDuration(ChocoBar.LENGTH_SHORT)
                            .orange()
                            .show();
                } else if (shuffleState == 0) {
                    ChocoBar.builder().setActivity(SongActivity.this)
                            .setText("Shuffle is off")
                            .setDuration(ChocoBar.LENGTH_SHORT)
                            .orange()
                            .show();
                }
                updateShuffle();
                App.getInstance().shuffleState = shuffleState;
            }
        });

        // Entries are added only when the song has an artist or an album id. The listener matches
        // on these exact strings, so the labels must stay identical in both places.
        final ArrayList menus = new ArrayList();

        if (song.getArtist() != null) {
            menus.add("Go to artist");
        }
        if (song.album_id != null) {
            menus.add("Go to album");
        }

        // position indexes menus directly, so it relies on the adapter showing the entries in list
        // order.
        AdapterView.OnItemSelectedListener menuListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (((String) menus.get(position)).equalsIgnoreCase("Go to artist")) {
                    Intent intent = new Intent(SongActivity.this, ArtistFeelingGenreActivity.class);
                    intent.putExtra(Artist.class.getName(), song.getArtist());
                    startActivity(intent);
                } else if (((String) menus.get(position)).equalsIgnoreCase("Go to album")) {
                    Intent intent = new Intent(SongActivity.this, AlbumDetailActivity.class);
                    intent.putExtra("albumId", song.album_id);
                    startActivity(intent);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        };

        // The handler that opens artist or album pages is passed to CustomSongMenuSpinnerAdapter.
        // The listener set on the spinner itself does nothing.
        CustomSongMenuSpinnerAdapter songMenuSpinnerAdapter = new CustomSongMenuSpinnerAdapter(this, menus, menuListener, spinner);
        spinner.setAdapter(songMenuSpinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // bufferPosition from the launching intent stands in as the track length until
        // updateMediaInfo supplies the real one.
        if (nextSong != null) {
            songlength = nextSong.bufferPosition;
        }
        // With a known length, the buffered bar is redrawn at once from the percent the previous
        // screen saved on App.
        if (songlength > 0) {
            onBufferingProgress(App.getInstance().playedPercent);
        }
    }


    /**
     * Returns a random index that differs from playedPosition by drawing again on a repeat. With
     * fewer than two songs it returns playedPosition unchanged. With two songs at index 0 it keeps
     * drawing until it gets 1. songs must be non-null.
     */
    public int getRandom(int playedPosition) {
        if (songs.size() < 2) return playedPosition;
        int random = getRandom();
        if (random == playedPosition) return getRandom(playedPosition);
        else return random;
    }

    /**
     * Draws uniformly from 0 to songs.size() - 1 with a new Random each call.
     */
    public int getRandom() {
        int random = new Random().nextInt(songs.size());
        return random;
    }

    /**
     * Dimmed at 0.3 when shuffle is off, full opacity when on.
     */
    public void updateShuffle() {
        if (shuffleState == 0) {
            shuffle.setAlpha(0.3f);
        } else if (shuffleState == 1) {
            shuffle.setAlpha(1f);
        }
    }

    /**
     * Loop-off and loop-list share the loop icon and differ only in opacity. Repeat-one switches
     * to the single-loop icon.
     */
    public void updatePlayOption() {
        if (playState == 1) {
            playOption.setImageResource(R.mipmap.loop);
            playOption.setAlpha(1f);
        } else if (playState == 2) {
            playOption.setImageResource(R.mipmap.single_loop);
            playOption.setAlpha(1f);
        } else {
            playOption.setImageResource(R.mipmap.loop);
            playOption.setAlpha(0.3f);
        }
    }

    /**
     * Static so other screens can offer the same purchase flow. A logged-out user gets the login
     * prompt. Otherwise a confirmation dialog sends ApiRequest.buySong on Buy. The result does not
     * come back here: in this class it reaches getBuySongResponse and eventResponse. song.prices
     * must be non-null for the message.
     */
    public static void buySong(final Context context, final Song song) {

        if (!UserAccountHelper.getInstance().isLogIn()) {
            App.getInstance().showLoginPrompt(context);
        } else {
            Log.i("buySong", "buySong is called");
            new BinaryDialogBuilder(context, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
                @Override
                public void onPositiveButtonClick() {
                    new ApiRequest().buySong(song);
                }

                @Override
                public void onNegativeButtonClick() {
                }
            }).setTitle("Buy \"" + song.name_mm + "\"")
                    .setMessage("Are you sure want to buy " + song.name_mm + " with " + song.prices.name + " MMK?")
                    .setPositiveBtnText("Buy")
                    .setNegativeBtnText("Cancel")
                    .show();
        }
    }

    /**
     * Shortcut that downloads the song this screen shows.
     */
    private void downloadSong(boolean justBought) {
        downloadSong(song, justBought);

    }

    /**
     * Checks run in order: login, then App.downloadUnablePrompt (false stops here), then
     * ownership, then a confirmation dialog, then storage permissions through TedPermission. Only
     * after all of them does download run. The dialog text depends on justBought first, then on
     * isDownloadable to tell a first download from a repeat.
     */
    private void downloadSong(final Song song, boolean justBought) {

        if (!UserAccountHelper.getInstance().isLogIn()) {
            App.getInstance().showLoginPrompt(SongActivity.this);
        } else {

            if (!App.getInstance().downloadUnablePrompt(song, SongActivity.this)) {
                return;
            }
            if (!bought) {
                Toast.makeText(this, "Please buy this song first", Toast.LENGTH_SHORT).show();
                return;
            }

            // Built before the dialog so the dialog's positive button can hand it to
            // TedPermission.
            PermissionListener permissionlistener = new PermissionListener() {

                @Override
                public void onPermissionGranted() {
                    Toast.makeText(SongActivity.this, "Downloading ...", Toast.LENGTH_SHORT).show();
                    download();
                }

                @Override
                public void onPermissionDenied(List<String> deniedPermissions) {
                    Toast.makeText(SongActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                }

            };

            new BinaryDialogBuilder(this, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
                @Override
                public void onPositiveButtonClick() {

                    TedPermission.with(SongActivity.this)
                            .setPermissionListener(permissionlistener)
                            .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                            .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .check();


                }

                @Override
                public void onNegativeButtonClick() {

                }
            }).setTitle("Download \"" + song.name_mm + "\"")
                    .setMessage(justBought ? "You have successfully bought this song. Would you like to download now?" : isDownloadable ? "Are you sure want to download " + song.name_mm + " to your device?" : "This song has been already downloaded to your device. Do you want to download again?")
                    .setPositiveBtnText("Download")
                    .setNegativeBtnText("Later")
                    .show();
        }
    }

    /**
     * Starts the download through App. progress updates are ignored. On success the file is looked
     * for again, and only if it is found does the screen turn green and confirm.
     */
    private void download() {
        App.getInstance().startDownload(song, new App.DownloadManagerListener() {
            @Override
            public void success() {
                Log.i("SongActivity", "Done");

                // The views are touched only while the download label can still be found when the
                // callback arrives.
                if (findViewById(R.id.downloadLabel) != null) {

                    if (Utils.searchFile(song)) {
                        ((ImageView) findViewById(R.id.downloadImg)).setColorFilter(Color.parseColor("#34be74"));
                        ((TextView) findViewById(R.id.downloadLabel)).setTextColor(Color.parseColor("#34be74"));
                        ((TextView) findViewById(R.id.downloadLabel)).setText("Downloaded");
                        // Points the playing metadata at the downloaded copy, so a later play
                        // through playPauseEvent uses the local file.
                        currentSong.setMediaUrl(Utils.getFile(song));

                        isDownloadable = false;

                        new BinaryDialogBuilder(SongActivity.this, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
                            @Override
                            public void onPositiveButtonClick() {

                            }

                            @Override
                            public void onNegativeButtonClick() {

                            }
                        }).setTitle("Download successful")
                                .setMessage("\"" + song.name_mm + "\" is successfully downloaded to \"/Download/Melo\" folder in your device.")
                                .setPositiveBtnText("Ok")
                                .setSingleBtn(true)
                                .show();

                    } else {
                        // The success callback came back but no file was found, so downloading
                        // stays offered as a first download.
                        isDownloadable = true;
                    }
                }
            }

            @Override
            public void progress(int progress) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        Log.i("SongActivity", "onPause");
        super.onPause();
    }

    @Override
    public void onStart() {
        Log.i("SongActivity", "onStart");
        super.onStart();
        try {
            if (streamingManager != null) {
                streamingManager.subscribesCallBack(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        Log.i("SongActivity", "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        try {
            if (streamingManager != null) {
                streamingManager.unSubscribeCallBack(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Only status "200" counts as success. Any other reply shows a red message and clears the
     * heart that the click had already filled.
     */
    @Subscribe
    public void getSendFavouriteResponse(SendFavouriteResponse response) {

        if (response.data.status != null && response.data.status.equals("200")) {

            ChocoBar.builder().setActivity(SongActivity.this)
                    .setText("Successfully added to favourite")
                    .setDuration(ChocoBar.LENGTH_SHORT)
                    .green()
                    .show();

            setFavourite(true);
        } else {
            ChocoBar.builder().setActivity(SongActivity.this)
                    .setText("Unable to add to favourite")
                    .setDuration(ChocoBar.LENGTH_SHORT)
                    .red()
                    .show();

            setFavourite(false);
        }
    }

    /**
     * Success needs no work because the click already cleared the heart. A failure restores it.
     */
    @Subscribe
    public void getRemoveFavouriteResponse(RemoveFavouriteResponse response) {
        if (response.data.status != null && response.data.status.equals("200")) {

        } else {
            ChocoBar.builder().setActivity(SongActivity.this)
                    .setText("Unable to remove from favourite")
                    .setDuration(ChocoBar.LENGTH_SHORT)
                    .red()
                    .show();

            setFavourite(true);
        }
    }

    /**
     * Buy and Download are mutually exclusive: an owned song shows only Download, an unowned one
     * only Buy.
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
     * favIcon must already be bound, which initSong does before its first call.
     */
    private void setFavourite(boolean isFav) {
        favourite = isFav;
        if (favourite) {
            favIcon.setImageResource(R.mipmap.like_fill);
        } else {
            favIcon.setImageResource(R.mipmap.like);
        }
    }

    /**
     * Statuses "200" and "401" are handled identically. bought is set before downloadSong(true)
     * because downloadSong refuses unowned songs. justBought gives the dialog its purchase
     * wording. Any other status shows the server message.
     */
    @Subscribe
    public void getBuySongResponse(BuySongResponse response) {

        if (response.data.status != null && response.data.status.equals("200")) {
            bought = true;
            downloadSong(true);
            updateBuyUI();
        } else if (response.data.status != null && response.data.status.equals("401")) {
            bought = true;
            downloadSong(true);
            updateBuyUI();

        } else {
            ChocoBar.builder().setActivity(SongActivity.this)
                    .setText("" + response.data.message)
                    .setDuration(-1)
                    .orange()
                    .show();
        }

    }

    /**
     * Reacts only to events about a BuySongResponse. It hides the progress dialog and shows a
     * toast when the request failed or got no reply.
     */
    @Subscribe
    public void eventResponse(EventResponse response) {

        if (response.object != null && response.object instanceof BuySongResponse) {

            hideDialog();

            if (response.event == EventResponse.EVENT.FAILURE || response.event == EventResponse.EVENT.NO_RESPONSE) {

                Toast.makeText(SongActivity.this, "Could not buy the song. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }

    }


    @Override
    public void updatePlaybackState(int state) {

        switch (state) {
            case PlaybackStateCompat.STATE_PLAYING:
                Log.i("currentSong", "updatePlaybackState : PlaybackStateCompat.STATE_PLAYING");
                if (currentSong != null) {
                    currentSong.setPlayState(PlaybackStateCompat.STATE_PLAYING);
                }
                App.getInstance().isCurrentMusicPaused = false;
                pgPlayPauseLayout.setVisibility(View.INVISIBLE);
                btn_play.Play();
                break;
            case PlaybackStateCompat.STATE_BUFFERING:
                if (bufferPercent < 100) {
                    pgPlayPauseLayout.setVisibility(View.VISIBLE);
                }
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                pgPlayPauseLayout.setVisibility(View.INVISIBLE);
                Log.i("currentSong", "updatePlaybackState : PlaybackStateCompat.STATE_PAUSED");
                App.getInstance().isCurrentMusicPaused = true;
                break;
            case PlaybackStateCompat.STATE_STOPPED:
                pgPlayPauseLayout.setVisibility(View.INVISIBLE);
                Log.i("currentSong", "updatePlaybackState : PlaybackStateCompat.STATE_STOPPED : " + playAll);
                btn_play.Pause();
                // Auto-advance needs playAll and a list. Repeat-one replays the same index.
                // Loop-list picks a random other index under shuffle, or the next index otherwise.
                // Loop-off stops.
                if (playAll && songs != null) {
                    int newPosition = playedPosition;
                    if (playState == 2) {
                        Log.i("NextSong", "playedPosition : " + playedPosition + ", newPosition : " + newPosition);
                        nextIntent(SongActivity.this, songs, newPosition);
                    } else if (playState != 0) {

                        if (shuffleState == 1) {
                            newPosition = getRandom(playedPosition);
                            Log.i("NextSong", "playedPosition : " + playedPosition + ", newPosition : " + newPosition);
                            nextIntent(SongActivity.this, songs, newPosition);
                        } else {
                            // loop goes on from the last song to the first
                            newPosition = (playedPosition + 1) % songs.size();
                            Log.i("NextSong", "playedPosition : " + playedPosition + ", newPosition : " + newPosition);
                            nextIntent(SongActivity.this, songs, newPosition);
                        }
                    }
                }
                break;
            case PlaybackStateCompat.STATE_NONE:
                break;

        }

    }

    @Override
    public void playSongComplete() {
        time_total_slide.setText("00.00");
        time_progress_slide.setText("00.00");
        audioPg.setValue(0);
        Log.i("currentSong", "playSongComplete");

    }

    @Override
    public void currentSeekBarPosition(int progress) {
        audioPg.setValue(progress);
        setPGTime(progress);
        Log.i("currentSong", "currentSeekBarPosition : " + progress);

    }

    @Override
    public void playCurrent(int indexP, MediaMetaData currentAudio) {
        showMediaInfo(currentAudio);
        Log.i("currentSong", "call from playCurrent");
        btn_play.Play();

        ((TextView) findViewById(R.id.name)).setText(currentAudio.getMediaTitle());
        ((TextView) findViewById(R.id.desc)).setText(currentAudio.getMediaArtist());
    }

    /**
     * Track length in milliseconds. It comes from updateMediaInfo, or from bufferPosition before
     * that arrives.
     */
    private int songlength = 0;
    /**
     * Last buffering percent. updatePlaybackState uses it to avoid showing the buffering overlay
     * once the whole track has loaded.
     */
    private int bufferPercent = 0;

    @Override
    public void onBufferingProgress(int percent) {

        Log.i("onBufferingProgress", "percent : " + percent + ": " + songlength * percent / 100 + ", total : " + songlength);
        audioPg.setProgress(songlength * percent / 100);
        bufferPercent = percent;
        App.getInstance().playedSongLength = songlength;
        App.getInstance().playedPercent = percent;
    }

    @Override
    public void playNext(int indexP, MediaMetaData currentAudio) {
    }

    @Override
    public void playPrevious(int indexP, MediaMetaData currentAudio) {

    }

    @Override
    public void updateMediaInfo(int songLength) {

        Log.i("updateMediaInfo", "songLength : " + songLength);
        songlength = songLength;
        currentSong.setMediaDuration((songLength / 1000) + "");
        setMaxTime();
        audioPg.setMax((Integer.valueOf(currentSong.getMediaDuration()) * 1000));
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_play:

                if (currentSong != null)
                    playPauseEvent(view);
                break;
        }
    }

    @Override
    public void onValueChanged(int i) {
        streamingManager.onSeekTo(i);
        streamingManager.scheduleSeekBarUpdate();
    }


    private void playPauseEvent(View v) {

        if (streamingManager.isPlaying()) {

            streamingManager.onPause();
            ((PlayPauseView) v).Pause();
        } else {
            streamingManager.onPlay(currentSong);
            ((PlayPauseView) v).Play();
        }
    }

    private void playSong(MediaMetaData mediaMetaData) {
        // Clears the manager's current subscriber and registers this screen before starting
        // playback, so the callbacks for the new track come here.
        if (streamingManager != null) {
            streamingManager.unSubscribeCallBack();
            streamingManager.subscribesCallBack(this);
            streamingManager.onPlay(mediaMetaData);
            showMediaInfo(mediaMetaData);
            Log.i("currentSong", "call from playSong");
            btn_play.Play();
        }
    }

    private void showMediaInfo(MediaMetaData metaData) {
        // Adopts metaData and resets the slider to run from 0 to duration times 1000, e.g. "215"
        // gives 215000. The duration must be a whole-number string.
        currentSong = metaData;
        audioPg.setValue(0);
        audioPg.setMin(0);
        audioPg.setMax((Integer.valueOf(metaData.getMediaDuration()) * 1000));

        setPGTime(0);
        setMaxTime();
    }

    private void configAudioStreamer() {
        // Turns on the player notification and makes its tap open the intent from
        // getNotificationPendingIntent.
        streamingManager = AudioStreamingManager.getInstance(this);
        streamingManager.setShowPlayerNotification(true);

        streamingManager.setPendingIntentAct(getNotificationPendingIntent());

    }

    private void uiInitialization() {

        btn_play = (PlayPauseView) findViewById(R.id.btn_play);

        audioPg = (Slider) findViewById(R.id.audio_progress_control);
        // A max of 0 keeps the slider empty until a track's duration is known.
        audioPg.setMax(0);

        audioPg.setOnValueChangedListener(this);
        pgPlayPauseLayout = (RelativeLayout) findViewById(R.id.pgPlayPauseLayout);
        time_progress_slide = (TextView) findViewById(R.id.slidepanel_time_progress);
        time_total_slide = (TextView) findViewById(R.id.slidepanel_time_total);

        btn_play.setOnClickListener(this);
        // An empty click listener makes the overlay clickable, so taps while it is visible are
        // consumed instead of reaching the controls beneath.
        pgPlayPauseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The button starts in its paused state. Playback callbacks or playSong switch it later.
        btn_play.Pause();
    }

    private void checkAlreadyPlaying() {
        // If the streamer is already playing, its track becomes currentSong and the controls
        // reflect it. initSong then leaves it running when the ids match.
        Log.i("currentSong", "isPlaying : " + streamingManager.isPlaying());
        if (streamingManager.isPlaying()) {
            currentSong = streamingManager.getCurrentAudio();
            if (currentSong != null) {
                currentSong.setPlayState(streamingManager.mLastPlaybackState);
                showMediaInfo(currentSong);
                Log.i("currentSong", "call from checkAlreadyPlaying");
                btn_play.Play();
                App.getInstance().isCurrentMusicPaused = false;
            }
        }
    }

    private void setPGTime(int position) {
        // position is in milliseconds. DateUtils.formatElapsedTime takes seconds, so 75000 shows
        // as "01:15". The label stays "00.00" when no track is current or when position equals the
        // stored duration value. An unparsable duration is logged and leaves the label unchanged.
        try {
            String text = "00.00";
            currentSong = streamingManager.getCurrentAudio();

            if (currentSong != null) {
                if (position != Long.parseLong(currentSong.getMediaDuration())) {
                    text = DateUtils.formatElapsedTime(position / 1000);
                    Long mediaMaxDuration = Long.parseLong(currentSong.getMediaDuration());
                    if (mediaMaxDuration != 0) {
                        long value = (position / 1000) * 100 / mediaMaxDuration;
                    }
                }
            }
            time_progress_slide.setText(text);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void setMaxTime() {
        // The stored duration is already in seconds, so "215" shows as "03:35". An unparsable
        // value leaves the label as it was.
        try {
            String text = DateUtils.formatElapsedTime(Long.parseLong(currentSong.getMediaDuration()));
            time_total_slide.setText(text);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private PendingIntent getNotificationPendingIntent() {
        // The notification tap opens HomeActivity with the action "openplayer" and
        // FLAG_ACTIVITY_CLEAR_TASK. Request code and PendingIntent flags are both 0.
        Intent intent = new Intent(SongActivity.this, HomeActivity.class);
        intent.setAction("openplayer");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(this, 0, intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("onActivityResult", "Receive");
        if (requestCode == COMMENT_RESULT && resultCode == RESULT_OK && data != null) {
            Log.i("onActivityResult", "Has data");
            CommentResponseContainer info = (CommentResponseContainer) data.getSerializableExtra(CommentResponseContainer.class.getName());
            song.comments = info.comments;
        }
    }
}
