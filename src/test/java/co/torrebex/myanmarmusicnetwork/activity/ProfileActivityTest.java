package co.torrebex.myanmarmusicnetwork.activity;

import android.os.Looper;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.TestSupport;
import co.torrebex.myanmarmusicnetwork.model.User;
import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    private static ProfileActivity open() {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return activity;
    }

    private static String text(ProfileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUsersNameBalanceQualityStatusAndPurchases() {
        User user = TestSupport.logInNewUser(1000);
        TestSupport.post("api/buysong?song_id=1&user_id=" + user.id);
        ProfileActivity activity = open();

        assertTrue(TestSupport.idleUntil(() -> text(activity, R.id.remainedAmountTxt).equals("700 MMK")
                && text(activity, R.id.purchaseDesc).length() > 0, 5000));
        assertEquals("Test User", text(activity, R.id.name));
        assertEquals("Low Quality", text(activity, R.id.streamingQualityTxt));
        assertEquals("Low Quality", text(activity, R.id.streamingQtyTxt));
        assertEquals("Inactive", text(activity, R.id.streamingStatus));
        assertEquals("Inactive", text(activity, R.id.subscribeStatus));
        assertEquals("Purchase albums - 0\nPurchase songs - 1", text(activity, R.id.purchaseDesc));
    }

    @Test
    public void loggedOutShowsTheLoginPrompt() {
        UserAccountHelper.getInstance().logOut();
        ProfileActivity activity = open();
        TestSupport.idle(300);

        activity.findViewById(R.id.login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.register).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
