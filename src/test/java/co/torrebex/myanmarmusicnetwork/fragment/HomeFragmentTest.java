/*
 * Tests the home page fragment, hosted in an activity through Screens.host. Before each test,
 * setUp waits until all ten lists have their expected row counts and the banner pager has an
 * adapter, so every test starts on a fully loaded page. The tests then use the "View more" links,
 * the weekly top rows, the banners and their timer, pull-to-refresh and the notification badge.
 * Each of these either opens a screen started from the host's intents or changes the fragment's
 * views directly.
 */
package co.torrebex.myanmarmusicnetwork.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.Screens;
import co.torrebex.myanmarmusicnetwork.TestSupport;
import co.torrebex.myanmarmusicnetwork.activity.HomeActivity;
import co.torrebex.myanmarmusicnetwork.activity.NotificationActivity;
import co.torrebex.myanmarmusicnetwork.activity.SongActivity;
import co.torrebex.myanmarmusicnetwork.adapter.BannerPagerAdapter;
import co.torrebex.myanmarmusicnetwork.adapter.SongHorizontalRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.model.Banner;
import co.torrebex.myanmarmusicnetwork.model.NextSong;
import co.torrebex.myanmarmusicnetwork.model.Song;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.stream.IntStream;

import static co.torrebex.myanmarmusicnetwork.Screens.count;
import static co.torrebex.myanmarmusicnetwork.Screens.settle;
import static co.torrebex.myanmarmusicnetwork.Screens.text;
import static co.torrebex.myanmarmusicnetwork.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * LISTS and ROWS are matched by index: ROWS[i] is the number of child views LISTS[i] must show
     * once loaded. For example, videoRecyclerView shows 1 row, the video category.
     */
    private static final int[] LISTS = {R.id.newReleasedAlbumRecyclerView, R.id.topAlbumRecyclerView, R.id.topPlaylistRecyclerView,
            R.id.collectionAlbumRecyclerView, R.id.featArtistRecyclerView, R.id.genresAlbumRecyclerView, R.id.feelingRecyclerView,
            R.id.freeRecyclerView, R.id.popularRecyclerView, R.id.videoRecyclerView};
    private static final int[] ROWS = {6, 6, 2, 2, 4, 3, 3, 3, 5, 1};

    /**
     * The fragment under test and the activity hosting it. Started screens are read from the
     * host's shadow.
     */
    private HomeFragment home;
    private Activity host;

    @Before
    public void setUp() {
        TestSupport.server();
        home = (HomeFragment) new HomeFragment().instantiate();
        host = Screens.host(home);
        // settle keeps polling until every list has its count and the banner pager has an adapter.
        assertTrue(settle(() -> IntStream.range(0, LISTS.length).allMatch(i -> count(list(LISTS[i])) == ROWS[i])
                && ((ViewPager) home.getView(R.id.banner)).getAdapter() != null));
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    private RecyclerView list(int id) {
        return home.getView(id);
    }

    @Test
    public void showsEachSectionAndViewMoreOpensItsScreen() {
        assertTrue(texts(list(R.id.newReleasedAlbumRecyclerView)).containsAll(Arrays.asList("Old Friends", "Golden Land")));
        assertTrue(texts(home.getView()).containsAll(Arrays.asList("Top Hits", "Best of the Year",
                "Golden Road", "Hip Hop", "Chill", "Morning Bell", "Music Videos")));

        // viewMores, titles and shown are matched by index. A null title skips the title check,
        // and shown can differ from the home row count: top songs go from 5 rows on home to 12 on
        // their own screen.
        int[] viewMores = {R.id.newReleasedViewMore, R.id.topAlbumViewMore, R.id.topPlaylistViewMore, R.id.collectionViewMore,
                R.id.featureArtistViewMore, R.id.genreViewMore, R.id.feelingViewMore, R.id.freeViewMore, R.id.topTracksViewMore};
        String[] titles = {"New Releases", "Top Albums Today", "Recommended Playlist", null, "Featured Artist", "Genre", "Feeling",
                "Free Corner", "Top Songs Today"};
        int[] shown = {7, 7, 2, 2, 4, 3, 3, 4, 12};
        for (int i = 0; i < viewMores.length; i++) {
            home.getView(viewMores[i]).performClick();
            Activity screen = Screens.start(shadowOf(host).getNextStartedActivity());
            RecyclerView list = screen.findViewById(R.id.recyclerView);
            int expected = shown[i];
            // The title is given as the assertion message, so a failure shows which section broke.
            assertTrue(titles[i], settle(() -> count(list) == expected));
            assertTrue(titles[i] == null || texts(screen.getWindow().getDecorView()).contains(titles[i]));
        }
    }

    @Test
    public void recommendedPlaylistViewMoreOpensARowAsThatPlaylist() {
        // The first row of the recommended playlist screen, "Top Hits", opens playlist "1", whose
        // detail lists the three named songs.
        home.getView(R.id.topPlaylistViewMore).performClick();
        Activity screen = Screens.start(shadowOf(host).getNextStartedActivity());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertTrue(settle(() -> count(list) == 2));
        assertEquals("Top Hits", texts(list.getChildAt(0)).get(0));
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("1", opened.getStringExtra("playlistId"));
        Activity detail = Screens.start(opened);
        RecyclerView songs = detail.findViewById(R.id.songRecyclerView);
        assertTrue(settle(() -> texts(songs).containsAll(Arrays.asList("City Lights", "Pagoda Bells", "Ayeyarwady"))));
    }

    @Test
    public void weeklyTopSongStartsThePlayerAtItsPlace() {
        RecyclerView popular = list(R.id.popularRecyclerView);
        // Tapping the second slot (view2) of row 1 is expected to start at song index 3, which is
        // 1 × 2 + 1 when each row holds two songs.
        popular.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.view2).performClick();
        Intent played = shadowOf(host).getNextStartedActivity();
        assertEquals(SongActivity.class.getName(), played.getComponent().getClassName());
        NextSong next = (NextSong) played.getSerializableExtra(NextSong.class.getName());
        assertEquals(3, next.currentPlayingPosition);
        assertEquals(next.songs.get(3).id, ((Song) played.getSerializableExtra(Song.class.getName())).id);
    }

    @Test
    public void weeklyTopRowReboundToTheLastOfAnOddCountShowsOneSong() {
        // The first three weekly top songs are read from the server, giving an odd count.
        Song[] top = new Gson().fromJson(TestSupport.post("api/song/getweeklytop").getAsJsonObject("weeklyTopResponse").get("songs"), Song[].class);
        SongHorizontalRecyclerAdapter.ViewHolder row = (SongHorizontalRecyclerAdapter.ViewHolder) list(R.id.popularRecyclerView).findViewHolderForAdapterPosition(0);
        // A row view holder from the real list is bound again at position 1 with 3 songs, so only
        // the third song is left for that row and its second slot must be invisible.
        new SongHorizontalRecyclerAdapter(host, Arrays.asList(top).subList(0, 3)).onBindViewHolder(row, 1);
        assertEquals(View.INVISIBLE, row.view2.getVisibility());
    }

    @Test
    public void bannerOfEachTypeOpensItsScreen() {
        ViewPager pager = home.getView(R.id.banner);
        // Each banner type opens a different screen. The second one opens a screen whose list is
        // recyclerView, while the other two use songRecyclerView, and each list shows 3 rows and
        // the banner's name.
        String[] shows = {"Yangon Nights", "Best of the Year", "Chill Mix"};
        for (int i = 0; i < shows.length; i++) {
            // The page is set without animation so that its banner fragment can be found and
            // tapped straight away.
            pager.setCurrentItem(i, false);
            bannerNamed(shows[i]).getView(R.id.bannerImage).performClick();
            Activity screen = Screens.start(shadowOf(host).getNextStartedActivity());
            RecyclerView list = screen.findViewById(i == 1 ? R.id.recyclerView : R.id.songRecyclerView);
            assertTrue(shows[i], settle(() -> count(list) == 3));
            assertTrue(texts(screen.getWindow().getDecorView()).contains(shows[i]));
            // Going back returns to the host, so the next banner's intent is the next one it
            // starts.
            Screens.back(screen);
        }
    }

    @Test
    public void bannersAdvanceAndPullToRefreshShowsTheNewWeeklyTop() throws Exception {
        ViewPager pager = home.getView(R.id.banner);
        // With three banners, the index wraps, so from the last page (2) the next is 0.
        int next = (pager.getCurrentItem() + 1) % 3;
        assertTrue(settle(() -> pager.getCurrentItem() == next));

        JsonArray top = TestSupport.post("api/song/getweeklytop").getAsJsonObject("weeklyTopResponse").getAsJsonArray("songs");
        JsonObject last = top.get(top.size() - 1).getAsJsonObject();
        // The last song gets one more play than the first song's click count. Its play count then
        // passes the leader's, and the refreshed list is expected to show it first, as "1. name|".
        for (int i = 0; i <= top.get(0).getAsJsonObject().get("click_count").getAsInt(); i++) {
            TestSupport.post("api/playcount?song_id=" + last.get("id").getAsString());
        }
        String first = "1. " + last.get("name_mm").getAsString() + "|";
        assertFalse(text(list(R.id.popularRecyclerView).getChildAt(0)).startsWith(first));
        SwipeRefreshLayout pull = home.getView(R.id.pullToRefresh);
        // A pull starts the spinner and calls the listener when the spinner's animation ends, in a drawn frame; Robolectric draws none.
        pull.setRefreshing(true);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // The refresh is done once the new leader is shown first and the spinner has stopped.
        assertTrue(settle(() -> text(list(R.id.popularRecyclerView).getChildAt(0)).startsWith(first) && !pull.isRefreshing()));
    }

    @Test
    public void bannerAdvancesOncePerFiveSecondsAfterARefreshAndAResume() {
        ViewPager pager = home.getView(R.id.banner);
        // The old adapter is kept so the test can tell when callApi has installed a new one.
        BannerPagerAdapter shown = home.bannerPagerAdapter;
        home.callApi();
        assertTrue(settle(() -> home.bannerPagerAdapter != shown));
        // The first pass checks the timer after the refresh, and the second checks it after a
        // pause and resume. In each pass, 5000 ms of idling must move the pager exactly one page.
        for (int i = 0; i < 2; i++) {
            if (i == 1) Screens.controller(host).pause().resume();
            int next = (pager.getCurrentItem() + 1) % 3;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
            assertEquals(next, pager.getCurrentItem());
        }
    }

    @Test
    public void badgeCountsUnreadNotificationsAndOpensTheirList() {
        // A logged-in user is needed for the notification badge, and a new HomeActivity is started
        // after the login.
        TestSupport.logInNewUser(0);
        HomeActivity screen = Screens.start(HomeActivity.class, new Intent());
        TextView badge = screen.findViewById(R.id.notiBadgeTxt);
        // The badge must read "2" and be shown. Opening the notification list hides it, leaving it
        // invisible and not removed from the layout.
        assertTrue(settle(() -> "2".equals(badge.getText().toString()) && badge.isShown()));
        screen.findViewById(R.id.notification).performClick();
        assertEquals(NotificationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    private BannerFragment bannerNamed(String name) {
        // A one-element array holds the match, because the lambda cannot assign a local variable.
        BannerFragment[] found = new BannerFragment[1];
        settle(() -> {
            for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
                // Every child fragment is treated as a BannerFragment, and a later match with the
                // same name replaces an earlier one.
                if (name.equals(((Banner) ((BannerFragment) fragment).getModel()).name)) found[0] = (BannerFragment) fragment;
            }
            // A banner only counts as found once its image has a click listener, so the tap made
            // by the caller does something.
            return found[0] != null && found[0].getView(R.id.bannerImage).hasOnClickListeners();
        });
        return found[0];
    }
}
