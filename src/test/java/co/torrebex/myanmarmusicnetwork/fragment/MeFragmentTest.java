/*
 * Tests the Me tab against a stub server. setUp starts the server, logs in a new user, records one
 * favourite song, one favourite album, one bought song and one bought album for that user, then
 * hosts the fragment and waits until the summary and favourites list show them. Each test taps
 * part of the screen and checks the activity the host was asked to start, launching it through
 * Screens when its content must be read. tearDown closes every screen Screens opened so none
 * outlives its test.
 */
package co.torrebex.myanmarmusicnetwork.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.Screens;
import co.torrebex.myanmarmusicnetwork.TestSupport;
import co.torrebex.myanmarmusicnetwork.activity.MeSongActivity;
import co.torrebex.myanmarmusicnetwork.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static co.torrebex.myanmarmusicnetwork.Screens.count;
import static co.torrebex.myanmarmusicnetwork.Screens.settle;
import static co.torrebex.myanmarmusicnetwork.Screens.tab;
import static co.torrebex.myanmarmusicnetwork.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    private MeFragment me;
    private Activity host;

    @Before
    public void setUp() {
        TestSupport.server();
        User user = TestSupport.logInNewUser(5000);
        // Each call string already has a query, so the user id is joined with "&"; one favourite
        // and one purchase of each kind give the "1" and "1" in the summary below.
        for (String call : new String[]{"favourite?item_id=4&type=song", "favourite?item_id=2&type=album",
                "buysong?song_id=1", "buyalbum?album_id=3"}) {
            TestSupport.post("api/" + call + "&user_id=" + user.id);
        }
        me = (MeFragment) new MeFragment().instantiate();
        host = Screens.host(me);
        // settle polls until the condition holds and reports whether it did, so the tests below
        // can read both views without waiting again.
        assertTrue(settle(() -> "Purchase albums - 1\nPurchase songs - 1".equals(((TextView) me.getView(R.id.purchaseDesc)).getText().toString())
                && texts(me.getView(R.id.favouriteRecyclerView)).containsAll(Arrays.asList("1 Songs", "Golden Land"))));
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void showsFavouritesAndPurchaseSummary() {
        RecyclerView favourites = me.getView(R.id.favouriteRecyclerView);
        // Two rows: the favourite-songs row ("1 Songs") and the favourited album row.
        assertEquals(2, count(favourites));
        assertTrue(texts(favourites).containsAll(Arrays.asList("All Favourite Songs", "1 Songs", "Golden Land", "2 Songs")));
    }

    @Test
    public void favouritesListShowsTheFavouriteSongs() {
        RecyclerView favourites = me.getView(R.id.favouriteRecyclerView);
        // The click only records an intent on the host's shadow; Screens.start launches it so the
        // song list can be read.
        favourites.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity screen = Screens.start(shadowOf(host).getNextStartedActivity());
        RecyclerView songs = screen.findViewById(R.id.recyclerView);
        // One song, because item 4 was the only song favourited in setUp.
        assertTrue(settle(() -> count(songs) == 1));
        assertTrue(texts(screen.getWindow().getDecorView()).containsAll(Arrays.asList("All Favourite Songs", "Pagoda Bells")));
    }

    @Test
    public void tilesOpenDeviceDownloadedAndRecentSongs() {
        int[] tiles = {R.id.onMyDevice, R.id.offlineSongs, R.id.recentSongs};
        // Each tile's position in this array is the "ME" extra it must send (0, 1, 2); the -1
        // default makes a missing extra fail the check.
        for (int i = 0; i < tiles.length; i++) {
            me.getView(tiles[i]).performClick();
            Intent songs = shadowOf(host).getNextStartedActivity();
            assertEquals(MeSongActivity.class.getName(), songs.getComponent().getClassName());
            assertEquals(i, songs.getIntExtra("ME", -1));
        }
    }

    @Test
    public void purchasedHistoryShowsAlbumAndSongTabs() {
        me.getView(R.id.purchasedHistoryContainer).performClick();
        FragmentActivity screen = (FragmentActivity) Screens.start(shadowOf(host).getNextStartedActivity());
        // Only the song tab is waited on; the album tab is read straight after it has loaded.
        assertTrue(settle(() -> count(tab(screen, OrderSngFragment.class)) == 1));
        assertEquals(Arrays.asList("Album", "Song"), texts(screen.findViewById(R.id.tabLayout)));
        assertEquals(1, count(tab(screen, OrderAlFragment.class)));
        assertTrue(texts(tab(screen, OrderAlFragment.class)).contains("River Song"));
        assertTrue(texts(tab(screen, OrderSngFragment.class)).contains("City Lights"));
    }
}
