/*
 * Tests the collection list screen and the album list it opens, against the stub server, including
 * how the album list fails for a collection the server cannot load.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.Screens;
import co.torrebex.myanmarmusicnetwork.TestSupport;
import co.torrebex.myanmarmusicnetwork.model.AlbumCollection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static co.torrebex.myanmarmusicnetwork.Screens.count;
import static co.torrebex.myanmarmusicnetwork.Screens.settle;
import static co.torrebex.myanmarmusicnetwork.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void listsEveryCollectionAndOpensOne() {
        TestSupport.server();
        // VIEW_TYPE is a String here ("COLLECTION_LIST", and "COLLECTION" below), unlike the int
        // view types the other screens take.
        Activity collections = Screens.start(CollectionActivity.class, new Intent().putExtra("VIEW_TYPE", "COLLECTION_LIST"));
        RecyclerView list = collections.findViewById(R.id.recyclerView);
        assertTrue(settle(() -> count(list) == 2));
        assertTrue(texts(list).containsAll(Arrays.asList("Best of the Year", "Free Picks")));

        // Taps the collection at position 1 and starts the album list it asks for. That screen's
        // window text then includes "Free Picks" and four albums.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity albums = Screens.start(shadowOf(collections).getNextStartedActivity());
        RecyclerView albumList = albums.findViewById(R.id.recyclerView);
        assertTrue(settle(() -> count(albumList) == 4));
        assertTrue(texts(albums.getWindow().getDecorView()).containsAll(Arrays.asList("Free Picks", "Old Friends")));
    }

    @Test
    public void collectionThatCannotLoadClosesItsDialogAndSaysSo() {
        // Carries only a Myanmar name, and the id "99" passed with it is one the stub server does
        // not serve.
        AlbumCollection gone = new AlbumCollection();
        gone.name_mm = "Gone";
        // The stub server answers one call at a time: holding it keeps the answer back until the screen is up, as on a
        // device, where no answer comes between a screen's create and resume.
        synchronized (TestSupport.server()) {
            Screens.start(AlbumListActivity.class, new Intent().putExtra("VIEW_TYPE", "COLLECTION")
                    .putExtra(AlbumCollection.class.getName(), gone).putExtra("collectionId", "99"));
        }
        // Because the answer is held back, the loading dialog is still showing when start returns.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(settle(() -> ShadowToast.getLatestToast() != null));
        assertEquals("Could not load album. Please try again later.", ShadowToast.getTextOfLatestToast());
        // After the failure toast appears, the loading dialog must be dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
