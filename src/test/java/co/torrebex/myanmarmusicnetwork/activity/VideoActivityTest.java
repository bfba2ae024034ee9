/*
 * Tests how videos move between screens: the home video row, its "View more" list, the player cued
 * by a tap, the fixed YouTube screen, a category list that loads a second page, and the video
 * fragment on its own. Screens.text joins a view's texts, ending each one with "|", so each
 * expected string lists the texts in the order they are shown. The stub server is started before
 * each test, and all screens are closed after it.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.Screens;
import co.torrebex.myanmarmusicnetwork.TestSupport;
import co.torrebex.myanmarmusicnetwork.fragment.VideoFragment;
import co.torrebex.myanmarmusicnetwork.model.Video;
import co.torrebex.myanmarmusicnetwork.model.VideoCategory;
import co.torrebex.myanmarmusicnetwork.rest.response.VideoResponse;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static co.torrebex.myanmarmusicnetwork.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void homeVideoRowAndViewMoreListTheCategoryAndATapCuesTheVideo() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View row = home.findViewById(R.id.videoRecyclerView);
        // The row reads as the category name, "View more", and then a title and an artist for each
        // video.
        TestSupport.idleUntil(() -> text(row).contains("Pagoda Bells|"), 5000);
        assertEquals("Music Videos|View more|City Lights|Aung Htet|Pagoda Bells|Bo Bo Han|", text(row));

        row.findViewById(R.id.viewMore).performClick();
        // The detail screen is built from the intent the home screen started, so it gets the same
        // category as the row.
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("City Lights|Aung Htet|", text(list.getChildAt(0)));

        // Tapping the second video opens the player, which cues that video's id and lists 2 other
        // items below it.
        list.getChildAt(1).performClick();
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        TestSupport.idleUntil(() -> text(player.findViewById(R.id.youtube_view)).equals("YouTube video mmnvideo02|"), 5000);
        assertEquals("YouTube video mmnvideo02|", text(player.findViewById(R.id.youtube_view)));
        assertEquals(2, ((RecyclerView) player.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // Started with no extras, this screen cues one fixed video id.
        YoutubeVideoActivity fixed = Robolectric.buildActivity(YoutubeVideoActivity.class).setup().get();
        TestSupport.idleUntil(() -> text(fixed.findViewById(R.id.youtube_view)).equals("YouTube video dmWbC9Ix9ZM|"), 5000);
        assertEquals("YouTube video dmWbC9Ix9ZM|", text(fixed.findViewById(R.id.youtube_view)));
    }

    @Test
    public void videoListLoadsItsNextPage() {
        // The category is built by hand with the server's first page of videos. It is passed under
        // the key Video.class.toString(), which the screen reads.
        VideoCategory category = new VideoCategory();
        category.id = "1";
        category.name = "Music Videos";
        category.videos = new Gson().fromJson(TestSupport.post("api/video/getvideo?category_id=1"), VideoResponse.class).videos;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class).putExtra(Video.class.toString(), category);
        VideoListActivity screen = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // Once the count is above 3, another 300 ms of idling lets any further page land, so the
        // exact count of 4 is checked only after loading has stopped.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 3, 5000);
        TestSupport.idle(300);
        assertEquals(4, list.getAdapter().getItemCount());
        // Scrolling to position 3 binds the fourth item, and "Reunion" is expected to appear
        // there.
        list.scrollToPosition(3);
        assertTrue(TestSupport.idleUntil(() -> text(list).contains("Reunion|"), 5000));
    }

    @Test
    public void videoPageShowsTheFirstCategoryWithItsVideos() {
        // Screens.host attaches the fragment, and settle polls until the async load has filled the
        // row.
        VideoFragment videos = (VideoFragment) new VideoFragment().instantiate();
        Screens.host(videos);
        View list = videos.getView(R.id.videoRecyclerView);
        assertTrue(Screens.settle(() -> text(list).contains("Pagoda Bells|")));
        assertEquals("Music Videos|View more|City Lights|Aung Htet|Pagoda Bells|Bo Bo Han|", text(list));
    }
}
