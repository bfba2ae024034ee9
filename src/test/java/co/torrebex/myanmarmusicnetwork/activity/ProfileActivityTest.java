/*
 * Tests ProfileActivity against the stub server for three cases: a logged-in user's profile and
 * purchase history, logging out, and the logged-out login prompt. The helper open() builds the
 * screen while holding the server object's lock, so the screen's requests wait until the
 * fragment's delayed setup has run. Because the remaining answers then arrive asynchronously, the
 * tests poll with TestSupport.idleUntil before asserting. Each test starts the server in setUp and
 * logs in or out itself.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.TestSupport;
import co.torrebex.myanmarmusicnetwork.fragment.OrderSngFragment;
import co.torrebex.myanmarmusicnetwork.model.Subscription;
import co.torrebex.myanmarmusicnetwork.model.User;
import co.torrebex.myanmarmusicnetwork.rest.response.SubscriptionResponse;
import co.torrebex.myanmarmusicnetwork.util.BusProvider;
import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

import static co.torrebex.myanmarmusicnetwork.Screens.count;
import static co.torrebex.myanmarmusicnetwork.Screens.tab;
import static co.torrebex.myanmarmusicnetwork.Screens.text;
import static co.torrebex.myanmarmusicnetwork.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /** The stub server answers one call at a time: held here, it answers once the fragment's delayed initFragment ran, as on a device. */
    private static ProfileActivity open() {
        // Java monitors are reentrant, so a caller that already holds this lock, as the logout
        // test does, keeps holding it past this block.
        synchronized (TestSupport.server()) {
            ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
            // Ten milliseconds of main-looper time is enough to run the fragment's delayed
            // initFragment before the lock is released.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return activity;
        }
    }

    @Test
    public void showsTheUsersNameIdBalanceQualityStatusFavouritesRecentsAndPurchasesWithTheirHistory() {
        // The user starts with 1000 MMK. Buying song 1 leaves the 700 MMK checked below, so the
        // song costs 300.
        User user = TestSupport.logInNewUser(1000);
        // Each call already carries its own query, so the user id is appended with "&".
        for (String call : new String[]{"buysong?song_id=1", "favourite?item_id=4&type=song", "recents?song_id=2"}) {
            TestSupport.post("api/" + call + "&user_id=" + user.id);
        }
        ProfileActivity activity = open();

        // The balance, the purchase summary, the subscription, the recents list and the favourites
        // list each arrive from separate requests, so all of them are awaited together for up to
        // 10 seconds.
        assertTrue(TestSupport.idleUntil(() -> text(activity, R.id.remainedAmountTxt).equals("700 MMK")
                && text(activity, R.id.purchaseDesc).length() > 0 && text(activity, R.id.subscribeExp).equals("0 day left")
                && texts(activity.findViewById(R.id.recentRecyclerView)).contains("Last Bus")
                && texts(activity.findViewById(R.id.favouriteRecyclerView)).containsAll(Arrays.asList("All Favourite Songs", "1 Songs")), 10000));
        assertEquals("Test User", text(activity, R.id.name));
        assertEquals("MELO ID : " + user.uuid, text(activity, R.id.uuidTxt));
        assertEquals("Low Quality", text(activity, R.id.streamingQualityTxt));
        assertEquals("Low Quality", text(activity, R.id.streamingQtyTxt));
        assertEquals("Inactive", text(activity, R.id.streamingStatus));
        assertEquals("Inactive", text(activity, R.id.subscribeStatus));
        // Only a song was bought, so the album count is 0 and the song count is 1.
        assertEquals("Purchase albums - 0\nPurchase songs - 1", text(activity, R.id.purchaseDesc));

        activity.findViewById(R.id.purchasedHistoryContainer).performClick();
        PurchasedHistoryActivity history = Robolectric.buildActivity(PurchasedHistoryActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // The Song tab is at index 1, and the fragment on it lists the one song bought above.
        assertEquals("Song", ((TabLayout) history.findViewById(R.id.tabLayout)).getTabAt(1).getText().toString());
        assertEquals(1, count(tab(history, OrderSngFragment.class)));
    }

    @Test
    public void logOutConfirmedRestartsHomeLoggedOut() {
        TestSupport.logInNewUser(0);
        ProfileActivity activity;
        // The nested lock keeps every profile request blocked until the logout dialog has been
        // confirmed, so the answers land on a screen that is already logged out.
        synchronized (TestSupport.server()) { // the profile's answers come after the logout, as on a slow line
            activity = open();
            activity.findViewById(R.id.logout).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Gives the queued answers and the logout's own work half a second to run before checking.
        TestSupport.idle(500);

        assertFalse(UserAccountHelper.getInstance().isLogIn());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The home screen is started with FLAG_ACTIVITY_CLEAR_TASK, so the back stack holds no
        // logged-in screens.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void loggedOutShowsTheLoginPrompt() {
        UserAccountHelper.getInstance().logOut();
        ProfileActivity activity = open();
        // The login and register views and their click listeners are set up asynchronously after
        // the logged-out state is seen, so this waits until both listeners exist.
        assertTrue(TestSupport.idleUntil(() -> activity.findViewById(R.id.login) != null && activity.findViewById(R.id.login).hasOnClickListeners()
                && activity.findViewById(R.id.register).hasOnClickListeners(), 5000));

        activity.findViewById(R.id.login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.register).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // a server may answer the subscription details asked on resume without a user
        SubscriptionResponse answer = new SubscriptionResponse();
        answer.data = new Subscription();
        // No assertion follows, so the test only requires that the screen takes this answer
        // without throwing.
        BusProvider.getInstance().post(answer);
    }
}
