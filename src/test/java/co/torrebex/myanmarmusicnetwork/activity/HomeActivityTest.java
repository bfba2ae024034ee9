/*
 * Tests two paths into HomeActivity: the "openplayer" action, which reopens the player from the
 * static playback state on App, and a system recreate, after which the home feed must load again.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.content.Intent;

import co.torrebex.myanmarmusicnetwork.App;
import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.Screens;
import co.torrebex.myanmarmusicnetwork.TestSupport;
import co.torrebex.myanmarmusicnetwork.fragment.HomeFragment;
import co.torrebex.myanmarmusicnetwork.model.NextSong;
import co.torrebex.myanmarmusicnetwork.model.Song;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        // The playback state is static on App, so it is reset to keep one test's song list from
        // leaking into the next.
        App.currentSong = null;
        App.songList = null;
        App.playedPosition = 0;
    }

    @Test
    public void openPlayerActionReopensThePlayerForWhatPlays() {
        Song first = new Song("First", null), second = new Song("Second", null);
        first.id = "s1";
        second.id = "s2";
        App.currentSong = second;
        App.songList = Arrays.asList(first, second);
        App.playedPosition = 1;

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).setAction("openplayer");
        // With the "openplayer" action, HomeActivity starts SongActivity as soon as it is set up.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();

        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(SongActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("s2", ((Song) player.getSerializableExtra(Song.class.getName())).id);
        NextSong next = (NextSong) player.getSerializableExtra(NextSong.class.getName());
        assertEquals(1, next.currentPlayingPosition);
        // The player gets the current song, s2, and a NextSong that carries both songs with
        // position 1.
        assertEquals(2, next.songs.size());
    }

    @Test
    public void homeRecreatedByTheSystemFillsItsFeedAgain() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Idling 50 ms lets the first instance start its work before recreate replaces it.
        TestSupport.idle(50);
        controller.recreate();
        HomeFragment home = (HomeFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        // The fragment of the recreated activity must fill its popular list with five items.
        assertTrue(Screens.settle(() -> home.getView() != null && Screens.count(home.getView(R.id.popularRecyclerView)) == 5));
        // Takes the controller through pause, stop and destroy so the activity does not outlive
        // the test.
        controller.pause().stop().destroy();
    }
}
