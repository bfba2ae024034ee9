/*
 * Requests the event list when the screen is built. When the list arrives, each event is sorted by
 * its start and end times against the current clock into one of three new MusicEventResponse
 * pages. The pages go to an EventPagerAdapter in the order current, upcoming, past, and the tab
 * strip is then tied to the pager. A failure event for the same request type hides the dialog and
 * shows a toast.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.EventPagerAdapter;
import co.torrebex.myanmarmusicnetwork.errorreport.ACT;
import co.torrebex.myanmarmusicnetwork.model.Event;
import co.torrebex.myanmarmusicnetwork.rest.ApiRequest;
import co.torrebex.myanmarmusicnetwork.rest.response.EventResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.MusicEventResponse;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Events from api/event, split by their dates into the Current, Up Coming and Past tabs.
 */
public class EventActivity extends BaseActivity {

    ViewPager viewPager;
    TabLayout tabLayout;

    @Override
    int getLayout() {
        return R.layout.activity_event;
    }

    @Override
    void initUI() {
        ACT.init(this, ErrorActivity.class);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        new ApiRequest().event();
        showDialog();
    }

    @Subscribe
    public void getEvents(MusicEventResponse response) {
        hideDialog();
        MusicEventResponse current = new MusicEventResponse(), upComing = new MusicEventResponse(), past = new MusicEventResponse();
        current.events = new ArrayList<>();
        upComing.events = new ArrayList<>();
        past.events = new ArrayList<>();
        long now = System.currentTimeMillis();
        // A null list still builds the pager, with three empty pages.
        if (response.events != null) {
            for (Event event : response.events) {
                // A start after now means upcoming. Otherwise an event stays current until a full
                // day after its end. An event that ended 20 hours ago has end plus 24 hours still
                // 4 hours ahead, so it is current; one that ended exactly 24 hours ago is past.
                if (event.getTimeMilisecondsStart() > now)
                    upComing.events.add(event);
                else if (event.getTimeMilisecondsEnd() + TimeUnit.DAYS.toMillis(1) <= now) // after its last day
                    past.events.add(event);
                else
                    current.events.add(event);
            }
        }
        List<MusicEventResponse> pages = Arrays.asList(current, upComing, past);
        viewPager.setAdapter(new EventPagerAdapter(getSupportFragmentManager(), pages));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Subscribe
    public void eventResponse(EventResponse response) {
        if (response.object instanceof MusicEventResponse) {
            hideDialog();
            Toast.makeText(this, "Unable to load events.", Toast.LENGTH_SHORT).show();
        }
    }
}
