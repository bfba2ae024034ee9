package co.torrebex.myanmarmusicnetwork.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.Screens;
import co.torrebex.myanmarmusicnetwork.TestSupport;
import co.torrebex.myanmarmusicnetwork.fragment.BaseFragment;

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

@RunWith(RobolectricTestRunner.class)
public class ArtistCategoryActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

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
        assertFalse(settle(500, () -> artists(screen, 0).size() != 4 || artists(screen, 1).size() != 2));
        assertEquals(Arrays.asList("Male", "Female", "Band"), texts(screen.findViewById(R.id.tabLayout)));
        assertEquals(new HashSet<>(Arrays.asList("Aung Htet", "Bo Bo Han", "Chan Myae", "Kyaw Zin")), new HashSet<>(artists(screen, 0)));
        assertEquals(Arrays.asList("Ei Mon", "Hnin Wai"), artists(screen, 1));
    }
}
