/*
 * Robolectric tests of the artist category screen and of the home feed's featured artist, genre
 * and feeling grids, all run against the stub server that TestSupport.server() brings up. The tab
 * tests read each pager page's artist list through artists(), which finds the fragment whose model
 * equals the tab index. The grid test walks from the home fragment to the grid screen and then to
 * a detail screen, starting each next activity from the intent the previous one fired.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.Screens;
import co.torrebex.myanmarmusicnetwork.TestSupport;
import co.torrebex.myanmarmusicnetwork.fragment.BaseFragment;
import co.torrebex.myanmarmusicnetwork.fragment.HomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static co.torrebex.myanmarmusicnetwork.Screens.settle;
import static co.torrebex.myanmarmusicnetwork.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArtistCategoryActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * Returns the texts of the artist list on the page whose BaseFragment model equals the boxed
     * tab index. It returns an empty list while no page for that tab is attached, so settle
     * conditions keep polling instead of throwing. The cast assumes every fragment in the manager
     * is a BaseFragment.
     */
    private static List<String> artists(FragmentActivity screen, int tab) {
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (Integer.valueOf(tab).equals(((BaseFragment) page).getModel())) {
                return texts(page.getView().findViewById(R.id.maleArtistRecyclerView));
            }
        }
        return Arrays.asList();
    }

    @Test
    public void categoriesShowAsTabsEachWithItsArtistsOnce() {
        TestSupport.server();
        FragmentActivity screen = Screens.start(ArtistCategoryActivity.class, new Intent());
        assertTrue(settle(() -> artists(screen, 0).size() == 4 && artists(screen, 1).size() == 2));
        // Once the counts are reached, this check runs for 500 ms under assertFalse. A later
        // answer that duplicates or clears a page would then fail the test.
        assertFalse(settle(500, () -> artists(screen, 0).size() != 4 || artists(screen, 1).size() != 2));
        assertEquals(Arrays.asList("Male", "Female", "Band"), texts(screen.findViewById(R.id.tabLayout)));
        // The male artists are compared as a set because only membership is checked there, while
        // the female list must keep its order.
        assertEquals(new HashSet<>(Arrays.asList("Aung Htet", "Bo Bo Han", "Chan Myae", "Kyaw Zin")), new HashSet<>(artists(screen, 0)));
        assertEquals(Arrays.asList("Ei Mon", "Hnin Wai"), artists(screen, 1));
    }

    @Test
    public void aCategoryShownAgainAfterItsLastPageListsItsArtists() {
        TestSupport.server();
        FragmentActivity screen = Screens.start(ArtistCategoryActivity.class, new Intent());
        assertTrue(settle(() -> artists(screen, 0).size() == 4));
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // Moves to tab 1, then 2, then back to 0 without animation, idling 500 ms after each move.
        // Tab 0 must still list its four artists after the pager has moved away from it and back.
        for (int tab : new int[]{1, 2, 0}) {
            pager.setCurrentItem(tab, false);
            TestSupport.idle(500);
        }
        assertTrue(settle(() -> artists(screen, 0).size() == 4));
    }

    @Test
    public void featuredArtistGenreAndFeelingGridsOpenTheTappedOnesPage() {
        TestSupport.server();
        int[] viewMores = {R.id.featureArtistViewMore, R.id.genreViewMore, R.id.feelingViewMore};
        String[] titles = {"Featured Artist", "Genre", "Feeling"};
        for (int i = 0; i < viewMores.length; i++) {
            // Each pass hosts a fresh HomeFragment in its own activity, and closeAll at the end of
            // the pass clears the whole stack.
            HomeFragment home = (HomeFragment) new HomeFragment().instantiate();
            Activity host = Screens.host(home);
            int viewMore = viewMores[i];
            // Clicking before the view-more view has a listener would start nothing, so the test
            // waits for the listener first.
            assertTrue(settle(() -> home.getView(viewMore).hasOnClickListeners()));
            home.getView(viewMore).performClick();
            Activity grid = Screens.start(shadowOf(host).getNextStartedActivity());
            assertEquals(titles[i], ((TextView) grid.findViewById(R.id.albumType)).getText().toString());
            RecyclerView tiles = grid.findViewById(R.id.recyclerView);
            // Adapter position 1 is the second tile, and the test waits until it is bound.
            assertTrue(settle(() -> tiles.findViewHolderForAdapterPosition(1) != null));
            String name = texts(tiles.findViewHolderForAdapterPosition(1).itemView).get(0);
            tiles.findViewHolderForAdapterPosition(1).itemView.performClick();
            Activity page = Screens.start(shadowOf(grid).getNextStartedActivity());
            // The detail page's title must equal the first text of the tapped tile.
            assertEquals(name, ((TextView) page.findViewById(R.id.title)).getText().toString());
            // back home: only the screen on top gets answers
            Screens.closeAll();
        }
    }
}
