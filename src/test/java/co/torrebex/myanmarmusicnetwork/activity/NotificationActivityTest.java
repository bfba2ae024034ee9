/*
 * Tests that NotificationActivity, opened with the user's fetched notifications, marks them read
 * on the stub server and that tapping a row opens NotificationDetailActivity. The helper fetch
 * reads the server's list through TestSupport.get and parses it with Gson. The helper readStates
 * flattens the read flags into one string so a poll can compare it directly. The notifications are
 * fetched before the screen opens, so the screen starts with the unread copy and the read state is
 * checked on the server, not in the intent.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.TestSupport;
import co.torrebex.myanmarmusicnetwork.model.Notification;
import co.torrebex.myanmarmusicnetwork.rest.response.NotificationResponse;

import com.google.gson.Gson;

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
public class NotificationActivityTest {

    /** The user's notifications as the server holds them now. */
    private static NotificationResponse fetch(String userId) {
        return new Gson().fromJson(TestSupport.get("api/notification?user_id=" + userId), NotificationResponse.class);
    }

    /**
     * Joins each notification's is_read flag with a trailing space, in the server's order, so two
     * unread notifications give "false false ".
     */
    private static String readStates(String userId) {
        String states = "";
        for (Notification notification : fetch(userId).notifications)
            states += notification.is_read + " ";
        return states;
    }

    @Test
    public void listMarksAllReadOnTheServerAndARowOpensItsDetail() {
        TestSupport.server();
        String userId = TestSupport.logInNewUser(0).id;
        NotificationResponse response = fetch(userId);
        // A freshly logged-in user starts with exactly two notifications, both unread.
        assertEquals("false false ", readStates(userId));

        // The response travels as an extra keyed by NotificationResponse's class name, which is
        // the key the activity reads it back under.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class).putExtra(NotificationResponse.class.getName(), response);
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        // Marking as read runs in the background, so this polls the server for up to 5000 ms until
        // both flags have turned true.
        assertTrue(TestSupport.idleUntil(() -> readStates(userId).equals("true true "), 5000));

        RecyclerView list = (RecyclerView) screen.findViewById(R.id.notificationRecyclerView);
        assertEquals("Welcome|Thanks for joining. Enjoy the free corner!|", text(list.getChildAt(0)));
        list.getChildAt(1).performClick();
        // Robolectric records the activity that the click started but does not launch it, so the
        // detail screen is built here from that recorded intent.
        NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("New album", ((TextView) detail.findViewById(R.id.title)).getText().toString());
    }
}
