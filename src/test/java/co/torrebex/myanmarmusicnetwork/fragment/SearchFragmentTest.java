/*
 * Drives the search screen against the stub server. Each test opens a SearchActivity through a
 * Robolectric controller, types a query and advances the main looper until the progress circle
 * hides, then reads the six tabs of the view pager. Helpers show one page and tap the first row of
 * a list, returning the intent that tap starts. close tears the controller down before each reopen
 * and after each test, and closeHosts removes fragments hosted through Screens.
 */
package co.torrebex.myanmarmusicnetwork.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.Screens;
import co.torrebex.myanmarmusicnetwork.TestSupport;
import co.torrebex.myanmarmusicnetwork.activity.AlbumDetailActivity;
import co.torrebex.myanmarmusicnetwork.activity.ArtistFeelingGenreActivity;
import co.torrebex.myanmarmusicnetwork.activity.SearchActivity;
import co.torrebex.myanmarmusicnetwork.activity.SongActivity;
import co.torrebex.myanmarmusicnetwork.activity.VideoActivity;
import co.torrebex.myanmarmusicnetwork.model.Song;
import co.torrebex.myanmarmusicnetwork.model.User;
import co.torrebex.myanmarmusicnetwork.model.Video;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static co.torrebex.myanmarmusicnetwork.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    private ActivityController<SearchActivity> controller;
    private SearchActivity activity;

    @Before
    public void setUp() {
        TestSupport.server();
        open();
    }

    /** Closes the search screen shown (it would still answer the bus), if any. */
    @After
    public void close() {
        // controller is null on the first open and after an earlier close; the lifecycle is run
        // down in order, pause then stop then destroy.
        if (controller != null)
            controller.pause().stop().destroy();
        // Clearing it makes the @After call a no-op when a test already closed the screen.
        controller = null;
    }

    @After
    public void closeHosts() {
        Screens.closeAll();
    }

    private void open() {
        // Closing first means reopening inside a test replaces the old screen rather than keeping
        // two alive.
        close();
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        activity = controller.get();
    }

    private ViewPager pager() {
        return (ViewPager) activity.findViewById(R.id.viewPager);
    }

    private void search(String query) {
        ((EditText) activity.findViewById(R.id.searchEditText)).setText(query);
        // Runs 600 ms of main-looper time so work delayed after the text change has fired before
        // the progress check starts.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // Waits up to 5000 ms for the spinner to be GONE, then idles 100 ms more so the pager's
        // pages are built.
        TestSupport.idleUntil(() -> activity.findViewById(R.id.progress_circular).getVisibility() == View.GONE, 5000);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Shows page i and returns its view. */
    private View page(int i) {
        // false skips the smooth scroll, so no animation time is needed; the 100 ms idle lets the
        // page lay out.
        pager().setCurrentItem(i, false);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return Screens.page(pager(), i);
    }

    private Intent tapFirst(View page, int list) {
        ((RecyclerView) page.findViewById(list)).getChildAt(0).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void typedQueryFillsEachTabAndOneLetterSendsNone() {
        // A one-letter query gives no results, so the pager never gets an adapter.
        search("r");
        assertNull(pager().getAdapter());

        search("road");
        assertEquals(6, pager().getAdapter().getCount());
        String[] titles = {"All", "Songs", "Artists", "Albums", "Playlists", "Videos"};
        // Paired by index with titles; the Albums tab has no "road" hit to check here, and the
        // "gold" search at the end covers it.
        String[] hits = {"Long Road|", "Long Road|", "Golden Road|", "", "Road Trip|", "Long Road Live|"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pager().getAdapter().getPageTitle(i));
            assertTrue(titles[i], text(page(i)).contains(hits[i]));
        }
        // The All tab also carries the artist and playlist hits, not only the song.
        String all = text(page(0));
        assertTrue(all.contains("Golden Road|") && all.contains("Road Trip|"));

        search("gold");
        assertTrue(text(page(3)).contains("Golden Land|"));
    }

    @Test
    public void theHomeTabFillsItsOwnPagerAfterTheSearchScreenClosed() {
        // The home tab's fragment is hosted first, then a SearchActivity is opened and closed, so
        // the check shows the fragment still fills its own pager after the other screen's
        // teardown.
        SearchFragment homeTab = (SearchFragment) new SearchFragment().instantiate();
        Screens.host(homeTab);
        open();
        close();
        ((EditText) homeTab.getView(R.id.searchEditText)).setText("aung");
        ViewPager pager = homeTab.getView(R.id.viewPager);
        assertTrue(Screens.settle(() -> pager.getAdapter() != null && text(Screens.page(pager, 0)).contains("Aung Htet|")));
    }

    @Test
    public void eachResultOpensItsScreen() {
        search("road");
        View all = page(0);
        Intent song = tapFirst(all, R.id.songRecyclerView);
        assertEquals(SongActivity.class.getName(), song.getComponent().getClassName());
        // The song travels as a serialized Song extra keyed by its class name.
        assertEquals("5", ((Song) song.getSerializableExtra(Song.class.getName())).id);
        assertEquals(ArtistFeelingGenreActivity.class.getName(), tapFirst(all, R.id.artistRecyclerView).getComponent().getClassName());

        Intent playlist = tapFirst(all, R.id.playlistRecyclerView);
        assertEquals("3", playlist.getStringExtra("playlistId"));
        // The playlist intent carries only the id, so the detail screen loads its songs itself;
        // the wait for one title comes before reading all text.
        AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class, playlist).setup().get();
        TestSupport.idleUntil(() -> text(detail.getWindow().getDecorView()).contains("Long Road|"), 5000);
        String songs = text(detail.getWindow().getDecorView());
        assertTrue(songs, songs.contains("Last Bus|") && songs.contains("Long Road|"));

        Intent video = tapFirst(page(5), R.id.recyclerView);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("6", ((Video) video.getSerializableExtra(Video.class.getName())).id);

        search("gold");
        // Page 3 is the Albums tab; "gold" is the query that gives it a row.
        assertEquals(AlbumDetailActivity.class.getName(), tapFirst(page(3), R.id.recyclerView).getComponent().getClassName());
    }

    @Test
    public void tappedResultBecomesAChipThatSearchesAgainUntilCleared() {
        search("road");
        // Tapping a Songs-tab result stores it as a recent search, which the reopened screen shows
        // as a chip.
        tapFirst(page(1), R.id.recyclerView);

        open();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView chips = (RecyclerView) activity.findViewById(R.id.searchQueryHorizontalRecyclerView);
        assertEquals("Long Road|", text(chips));
        // Tapping the chip's query text runs the search again; the wait is for the pager adapter
        // that the results bring.
        chips.getChildAt(0).findViewById(R.id.query).performClick();
        TestSupport.idleUntil(() -> pager().getAdapter() != null, 5000);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(text(page(1)).contains("Long Road|"));

        open();
        // Clearing hides the label at once; reopening shows that the chip list stays hidden, so
        // the clearing was kept.
        activity.findViewById(R.id.clearRecent).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.recentSearchLabels).getVisibility());
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.searchQueryHorizontalRecyclerView).getVisibility());
    }

    @Test
    public void aSongIsFavouritedAndBoughtFromTheResults() {
        // The favourite and the purchase are made for this logged-in user, whose id the server
        // checks are queried with.
        User user = TestSupport.logInNewUser(2000);
        search("road");
        View row = ((RecyclerView) page(1).findViewById(R.id.recyclerView)).getChildAt(0);
        row.findViewById(R.id.favIcon).performClick();
        Spinner menu = row.findViewById(R.id.spinnerCustom);
        // Drop-down item 0 opens a confirmation dialog; its positive button makes the purchase, as
        // the getorder check shows.
        menu.getAdapter().getDropDownView(0, null, menu).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls the server for up to 5000 ms until the song is in both the user's favourites and
        // orders.
        assertTrue(TestSupport.idleUntil(() -> TestSupport.post("api/getfavourite?user_id=" + user.id).toString().contains("Long Road")
                && TestSupport.post("api/getorder?user_id=" + user.id).toString().contains("Long Road"), 5000));
    }
}
