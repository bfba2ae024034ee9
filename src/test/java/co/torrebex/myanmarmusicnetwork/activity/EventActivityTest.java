/*
 * Tests that EventActivity sorts the stub server's events by date into Current, Up Coming and Past
 * pages, with exactly one event each, and that tapping the Past event opens its detail.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.Screens;
import co.torrebex.myanmarmusicnetwork.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static co.torrebex.myanmarmusicnetwork.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventActivityTest {

    @Test
    public void eventsFallInTheirTabByDateAndOpenTheirDetail() {
        TestSupport.server();
        EventActivity screen = Robolectric.buildActivity(EventActivity.class).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
        // Waits for the pager to get its adapter before reading any page.
        assertTrue(TestSupport.idleUntil(() -> pager.getAdapter() != null, 5000));
        String[] titles = {"Current", "Up Coming", "Past"};
        // Each name is compared with the start of its row's text, including the "|" that follows
        // it, so a longer name that merely begins the same way fails.
        String[] names = {"Summer Music Fest|", "New Year Concert|", "Water Festival Show|"};
        // Keeps the last page visited, Past, for the tap after the loop.
        RecyclerView list = null;
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i, false);
            RecyclerView page = (RecyclerView) Screens.page(pager, i);
            assertTrue(TestSupport.idleUntil(() -> page.getChildCount() > 0, 5000));
            list = page;
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
            assertEquals(names[i], text(list.getChildAt(0)).substring(0, names[i].length()));
            assertEquals(1, list.getAdapter().getItemCount());
        }

        list.getChildAt(0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        EventDetailActivity event = Robolectric.buildActivity(EventDetailActivity.class, detail).setup().get();
        // The detail screen shows the name of the tapped Past event.
        assertEquals("Water Festival Show", ((android.widget.TextView) event.findViewById(R.id.name)).getText().toString());
    }
}
