/*
 * Checks that the album list and the free album list stop asking for pages once all the stub
 * server's albums show. Both tests share one helper that waits for an exact row count and then
 * pauses and resumes the screen. The server is started before each test, and screens are closed
 * after it.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.Screens;
import co.torrebex.myanmarmusicnetwork.TestSupport;
import co.torrebex.myanmarmusicnetwork.model.AlbumCollection;
import co.torrebex.myanmarmusicnetwork.rest.response.FreeMusicResponseContainer;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static co.torrebex.myanmarmusicnetwork.Screens.count;
import static co.torrebex.myanmarmusicnetwork.Screens.settle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** Pages load while the last row shows, until every album shows once; then no page comes again, nor when the user leaves and returns. */
    private static void pagesUntil(Activity screen, int albums) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Waits up to 5 s for the exact count: a page loaded twice would push it past the number
        // and fail here.
        assertTrue(settle(() -> count(list) == albums));
        Screens.controller(screen).pause().resume();
        // settle returns true only if the count moves within 1 s of the resume, so false means no
        // page was asked for again.
        assertFalse(settle(1000, () -> count(list) != albums));
    }

    @Test
    public void albumPagingStopsAtTheLastPage() {
        pagesUntil(Screens.start(AlbumActivity.class, new Intent()), 7);
    }

    @Test
    public void freeAlbumPagingStopsAtTheLastPage() {
        // The free screen gets its first albums from the collection in its intent, so the test
        // reads page 1 from the server itself to fill it.
        FreeMusicResponseContainer firstPage = new Gson().fromJson(TestSupport.post("api/song/getfreemusic?page=1"), FreeMusicResponseContainer.class);
        AlbumCollection corner = new AlbumCollection();
        corner.name_mm = "Free Corner";
        corner.albums = firstPage.response.albums;
        pagesUntil(Screens.start(FreeAlbumActivity.class, new Intent().putExtra(AlbumCollection.class.getName(), corner)), 4);
    }
}
