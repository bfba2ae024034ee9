/*
 * Drives SongActivity through Robolectric with songs opened from album and artist screens. The
 * flow is openFromAlbum, which yields the player intent, then start or play, which register the
 * track's MediaInfo and build the screen. After that, advance moves the main looper's clock and
 * touch sends real touch events. Play mode and shuffle live in static App fields, and the
 * AudioStreamingManager is a process-wide instance. For these reasons setUp resets the two modes
 * and tearDown stops the player. The tests check labels, notifications, mode-dependent
 * auto-advance, the song menu, buy and download buttons, and sharing.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import co.torrebex.myanmarmusicnetwork.App;
import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.TestSupport;
import co.torrebex.myanmarmusicnetwork.audiostreamer.AudioStreamingManager;
import co.torrebex.myanmarmusicnetwork.model.Artist;
import co.torrebex.myanmarmusicnetwork.model.Song;
import co.torrebex.myanmarmusicnetwork.model.User;
import co.torrebex.myanmarmusicnetwork.util.UnicodeHelper;
import co.torrebex.myanmarmusicnetwork.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static co.torrebex.myanmarmusicnetwork.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player: playback through AudioStreamingManager, auto-advance and the song menu, songs opened from an album. */
@RunWith(RobolectricTestRunner.class)
public class SongActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.logInNewUser(0);
        // These modes are static, so they are reset to 0. A given number of playOption or shuffle
        // clicks then means the same mode in every test.
        App.playState = 0;
        App.shuffleState = 0;
    }

    @After
    public void tearDown() {
        stopPlayer();
    }

    /** Stops what a test left playing: the player is one for the whole process. */
    static void stopPlayer() {
        AudioStreamingManager player = AudioStreamingManager.getInstance(RuntimeEnvironment.getApplication());
        // The callback registered by the last screen is removed before the player stops.
        player.unSubscribeCallBack();
        player.onStop();
    }

    /** Taps a song of the album's list and returns the player intent that the tap started. */
    static Intent openFromAlbum(String albumId, int index) {
        // The album id travels under the "albumId" extra.
        ActivityController<AlbumDetailActivity> controller = Robolectric.buildActivity(AlbumDetailActivity.class,
                new Intent().putExtra("albumId", albumId)).setup();
        RecyclerView songs = controller.get().findViewById(R.id.songRecyclerView);
        // Rows bind only after the album has loaded from the server, so this waits until the row
        // at the index has a view holder.
        assertTrue(TestSupport.idleUntil(() -> songs.findViewHolderForAdapterPosition(index) != null, 5000));
        songs.findViewHolderForAdapterPosition(index).itemView.performClick();
        // The album screen is moved to the background before the recorded player intent is
        // returned.
        controller.pause().stop();
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    /** Registers the device's media info for the song the intent plays and starts the player. */
    static ActivityController<SongActivity> start(Intent intent, int durationMs) {
        // The song travels as a Serializable extra keyed by Song's class name.
        Song song = (Song) intent.getSerializableExtra(Song.class.getName());
        // The source must match the file that Utils.getFile gives for the song, which is what the
        // player sets. The track then lasts durationMs and takes 100 ms to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Utils.getFile(song)), new ShadowMediaPlayer.MediaInfo(durationMs, 100));
        return Robolectric.buildActivity(SongActivity.class, intent).setup();
    }

    static SongActivity play(Intent intent, int durationMs) {
        return start(intent, durationMs).get();
    }

    /**
     * Moves the main looper's clock forward, running delayed posts such as progress ticks and the
     * end-of-track callback.
     */
    static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A finger's tap at the middle of the view: unlike performClick, it needs the view to take touches. */
    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The down and up events share one timestamp and the view's centre. On the progress
            // bar, that centre is half of the track.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        }
    }

    @Test
    public void songPlaysPausesResumesAndSeeksWithItsTimeLabels() {
        // On a 60 s track, 2.5 s minus the 100 ms preparation leaves 2.4 s of play, shown as 00:02
        // against a total of 01:00.
        SongActivity player = play(openFromAlbum("1", 0), 60000);
        advance(2500);
        assertEquals("01:00", text(player, R.id.slidepanel_time_total));
        assertEquals("00:02", text(player, R.id.slidepanel_time_progress));
        Notification shown = shadowOf(player.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The playback notification reopens the player through its "openplayer" action.
        assertEquals("openplayer", shadowOf(shown.contentIntent).getSavedIntent().getAction());
        assertTrue(player.findViewById(R.id.btn_play).isShown() && player.findViewById(R.id.btn_forward).isShown());

        // A touch on the play button pauses, so the label stays at 00:02 through 3 s.
        touch(player.findViewById(R.id.btn_play));
        advance(3000);
        assertEquals("00:02", text(player, R.id.slidepanel_time_progress));

        // performClick resumes, and 1.5 s later the label reads 00:03.
        player.findViewById(R.id.btn_play).performClick();
        advance(1500);
        assertEquals("00:03", text(player, R.id.slidepanel_time_progress));

        // A tap at the middle of the progress bar seeks to half of 60 s, which is 00:30.
        touch(player.findViewById(R.id.audio_progress_control));
        advance(100);
        assertEquals("00:30", text(player, R.id.slidepanel_time_progress));
    }

    @Test
    public void endOfTrackAdvancesInLoopModeAndStopsWithLoopOff() {
        // The track lasts 1 s. One playOption click selects the mode that advances, so after 1.5 s
        // song 2 is started and this screen finishes.
        ActivityController<SongActivity> first = start(openFromAlbum("1", 0), 1000);
        first.get().findViewById(R.id.playOption).performClick();
        advance(1500);
        Intent next = shadowOf(first.get()).getNextStartedActivity();
        assertEquals("2", ((Song) next.getSerializableExtra(Song.class.getName())).id);
        assertTrue(first.get().isFinishing());

        SongActivity second = play(next, 1000);
        first.pause().stop().destroy();
        // Starting from the advancing mode, two more clicks reach a mode that does not advance, so
        // the track ends with no new screen and the label reads "00.00".
        second.findViewById(R.id.playOption).performClick();
        second.findViewById(R.id.playOption).performClick();
        advance(1500);
        assertNull(shadowOf(second).getNextStartedActivity());
        assertEquals("00.00", text(second, R.id.slidepanel_time_progress));
    }

    @Test
    public void endOfTheLastTrackInLoopModeWrapsToTheFirst() {
        // Index 2 is album 1's last song, so in the advancing mode its end wraps to song 1.
        SongActivity last = play(openFromAlbum("1", 2), 1000);
        last.findViewById(R.id.playOption).performClick();
        advance(1500);
        assertEquals("1", songId(shadowOf(last).getNextStartedActivity()));
    }

    @Test
    public void goToArtistWorksOnTheFirstTap() {
        SongActivity player = play(openFromAlbum("1", 0), 60000);
        Spinner menu = player.findViewById(R.id.spinnerCustom);
        // The drop-down view of entry 0, the go-to-artist item, is clicked directly, so a single
        // tap must open the artist.
        menu.getAdapter().getDropDownView(0, null, menu).performClick();
        Intent artist = shadowOf(player).getNextStartedActivity();
        assertEquals(ArtistFeelingGenreActivity.class.getName(), artist.getComponent().getClassName());
        assertEquals("1", ((Artist) artist.getSerializableExtra(Artist.class.getName())).id);
    }

    static String songId(Intent intent) {
        return ((Song) intent.getSerializableExtra(Song.class.getName())).id;
    }

    @Test
    public void nextAndPreviousMoveAlongTheListInLoopModeAndShuffleAdvancesToAnotherSong() {
        // Song 2 sits at index 1. With the advancing mode on, forward gives song 3 and backward
        // gives song 1; each getNextStartedActivity call consumes the latest start.
        SongActivity player = play(openFromAlbum("1", 1), 60000);
        player.findViewById(R.id.playOption).performClick();
        player.findViewById(R.id.btn_forward).performClick();
        assertEquals("3", songId(shadowOf(player).getNextStartedActivity()));
        player.findViewById(R.id.btn_backward).performClick();
        assertEquals("1", songId(shadowOf(player).getNextStartedActivity()));

        // With shuffle on, the end of this 1 s track from album 2 starts song 4.
        SongActivity last = play(openFromAlbum("2", 1), 1000);
        last.findViewById(R.id.shuffle).performClick();
        advance(1500);
        assertEquals("4", songId(shadowOf(last).getNextStartedActivity()));
    }

    @Test
    public void nextSongWhilePlayingShowsItsMyanmarTitleInTheDevicesZawgyiFont() {
        // A false isUnicode flag means the device renders Myanmar text in Zawgyi.
        App.isUnicode = false;
        SongActivity player = play(openFromAlbum("1", 0), 60000);
        advance(500);
        player.findViewById(R.id.btn_forward).performClick();
        Intent next = shadowOf(player).getNextStartedActivity();
        Song song = (Song) next.getSerializableExtra(Song.class.getName());
        // The next song's Myanmar name is replaced with a known Unicode string before that song's
        // player is built.
        song.name_mm = "\u1019\u103c\u1014\u103a\u1019\u102c";
        play(next.putExtra(Song.class.getName(), song), 60000);
        advance(500);
        Notification shown = shadowOf(player.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The notification title must be that name converted to Zawgyi, not the raw Unicode.
        assertEquals(UnicodeHelper.getZawgyiString(song.name_mm), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void nextSongOfAnUnboughtAlbumOffersBuyAfterABoughtAlbumsSong() {
        // The user has 1500 MMK, which is enough for the buyalbum call on album 1 that follows.
        User user = TestSupport.logInNewUser(1500);
        TestSupport.post("api/buyalbum?album_id=1&user_id=" + user.id);
        Artist eiMon = new Artist();
        eiMon.id = "5";
        Activity page = Robolectric.buildActivity(ArtistFeelingGenreActivity.class,
                new Intent().putExtra("VIEW_TYPE", 0).putExtra(Artist.class.getName(), eiMon)).setup().get();
        RecyclerView songs = page.findViewById(R.id.songRecyclerView);
        // Waiting for row 3 to bind ensures that the artist's list has loaded. Row 2 is then
        // tapped; its song belongs to the bought album, so download is offered.
        assertTrue(TestSupport.idleUntil(() -> songs.findViewHolderForAdapterPosition(3) != null, 5000));
        songs.findViewHolderForAdapterPosition(2).itemView.performClick();
        SongActivity monsoon = play(shadowOf(page).getNextStartedActivity(), 60000);
        assertEquals(View.VISIBLE, monsoon.findViewById(R.id.download).getVisibility());

        monsoon.findViewById(R.id.btn_forward).performClick();
        Intent next = shadowOf(monsoon).getNextStartedActivity();
        // Song 6 comes from an album the user has not bought, so buy is shown and download is
        // hidden.
        assertEquals("6", songId(next));
        SongActivity ayeyarwady = play(next, 60000);
        assertEquals(View.VISIBLE, ayeyarwady.findViewById(R.id.buy).getVisibility());
        assertEquals(View.GONE, ayeyarwady.findViewById(R.id.download).getVisibility());
    }

    /** The shared text of the chooser that the screen started. */
    static String shared(Activity screen) {
        // The screen starts a chooser that wraps the share intent in EXTRA_INTENT; the shared text
        // sits on that inner intent.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void songAndAlbumAreSharedAndTheSongMenuGoesToTheAlbum() {
        SongActivity player = play(openFromAlbum("3", 0), 60000);
        player.findViewById(R.id.share).performClick();
        // Sharing a song links to its album, so the text ends with the album path.
        assertTrue(shared(player).endsWith("/album/3"));

        Spinner menu = player.findViewById(R.id.spinnerCustom);
        // Menu entry 1 opens the song's album, which is then built from the recorded intent and
        // awaited until its name has loaded.
        menu.getAdapter().getDropDownView(1, null, menu).performClick();
        AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class, shadowOf(player).getNextStartedActivity()).setup().get();
        assertTrue(TestSupport.idleUntil(() -> "River Song".equals(text(album, R.id.albumName)), 5000));
        album.findViewById(R.id.share).performClick();
        assertTrue(shared(album).endsWith("/album/3"));
    }
}
