/*
 * Checks that a BaseActivity receives posts on the shared Otto bus only between onResume and
 * onPause. Screen records every String posted to the bus while it is subscribed.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.util.BusProvider;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * A minimal BaseActivity that borrows the edit-profile layout and leaves initUI empty, so only
     * BaseActivity's own lifecycle code runs.
     */
    public static class Screen extends BaseActivity {
        final List<String> answers = new ArrayList<>();

        @Override
        int getLayout() {
            return R.layout.activity_edit_profile;
        }

        @Override
        void initUI() {
        }

        @Subscribe
        public void answer(String answer) {
            answers.add(answer);
        }
    }

    @Test
    public void busAnswersReachAScreenOnlyWhileItIsResumed() {
        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).create().start();
        BusProvider.getInstance().post("created");
        screen.resume();
        BusProvider.getInstance().post("resumed");
        screen.pause();
        BusProvider.getInstance().post("paused");
        // Of the three posts, made after start, after resume and after pause, only the one made
        // while the screen was resumed arrives.
        assertEquals(Collections.singletonList("resumed"), screen.get().answers);
    }
}
