package co.torrebex.myanmarmusicnetwork.activity;

import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.TestSupport;
import co.torrebex.myanmarmusicnetwork.fragment.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static co.torrebex.myanmarmusicnetwork.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventActivityTest {

    @Test
    public void eventsFallInTheirTabByDateAndOpenTheirDetail() {
        TestSupport.server();
        EventActivity screen = Robolectric.buildActivity(EventActivity.class).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
        TestSupport.idleUntil(() -> pager.getAdapter() != null, 5000);
        String[] titles = {"Current", "Up Coming", "Past"};
        String[] names = {"Summer Music Fest|", "New Year Concert|", "Water Festival Show|"};
        RecyclerView list = null;
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i, false);
            TestSupport.idle(100);
            list = (RecyclerView) ((BaseFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, i)).getRootView();
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
            assertEquals(names[i], text(list.getChildAt(0)).substring(0, names[i].length()));
            assertEquals(1, list.getAdapter().getItemCount());
        }

        list.getChildAt(0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        EventDetailActivity event = Robolectric.buildActivity(EventDetailActivity.class, detail).setup().get();
        assertEquals("Water Festival Show", ((android.widget.TextView) event.findViewById(R.id.name)).getText().toString());
    }
}
