/*
 * Tests SettingActivity against the stub server: logout, the paid mPlay subscription, the editor
 * rows, and the version-update link. Each test gets a fresh server and a newly logged-in user with
 * a zero balance. The helper confirm taps a row, presses the positive button of the dialog that
 * opens, and drains the main looper. Most checks poll with TestSupport.idleUntil because the
 * screen's data arrives asynchronously.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.TestSupport;
import co.torrebex.myanmarmusicnetwork.model.User;
import co.torrebex.myanmarmusicnetwork.util.PrefHelper;
import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static co.torrebex.myanmarmusicnetwork.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The user logged in by setUp; the subscription test uses its id to raise the balance on the
     * server.
     */
    private User user;

    @Before
    public void setUp() {
        TestSupport.server();
        user = TestSupport.logInNewUser(0);
    }

    /**
     * Returns the dialog so callers can read its message after it has been confirmed.
     */
    private static AlertDialog confirm(SettingActivity activity, int rowId) {
        activity.findViewById(rowId).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive click before the caller looks for its effects.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void logOutReturnsToHomeLoggedOut() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // the screen loads its answers first, as a user sees it before tapping
        assertTrue(TestSupport.idleUntil(() -> text(activity, R.id.subscribeExp).equals("0 day left"), 5000));
        // Waits a further half second so later answers have settled before the tap.
        TestSupport.idle(500);
        confirm(activity, R.id.logout);

        assertFalse(UserAccountHelper.getInstance().isLogIn());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void subscribeIsRefusedUnpaidAndAcceptedOnceTheBalanceCanPay() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();
        assertTrue(TestSupport.idleUntil(() -> text(activity, R.id.subscribeExp).equals("0 day left"), 5000));

        // The confirmation quotes the 3000 MMK price. With a balance of 0 the server refuses the
        // subscription.
        assertTrue(shadowOf(confirm(activity, R.id.mPlaySubscribe)).getMessage().toString().contains("3000 MMK"));
        // The refusal shows as a Snackbar, found through the design library's snackbar_text id
        // once it has been added.
        assertTrue(TestSupport.idleUntil(() -> activity.findViewById(android.support.design.R.id.snackbar_text) != null, 5000));
        assertEquals("Unable to subscribe. Not enough balance, please top up",
                ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        assertEquals("Inactive", text(activity, R.id.subscribeStatus));

        // A balance of 3000 exactly covers the price.
        TestSupport.setBalance(user.id, 3000);
        confirm(activity, R.id.mPlaySubscribe);
        assertTrue(TestSupport.idleUntil(() -> "Successfully subscribed to mPlay for 30 days!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("Active", text(activity, R.id.subscribeStatus));
        // Pausing and resuming makes the screen fetch the subscription again, which now reports 30
        // days left.
        controller.pause().resume();
        assertTrue(TestSupport.idleUntil(() -> text(activity, R.id.subscribeExp).equals("30 days left"), 5000));
        // While the subscription is active, a tap only shows a dialog, and nothing is confirmed.
        activity.findViewById(R.id.mPlaySubscribe).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("You have already subscribed"));
    }

    @Test
    public void rowsOpenTheEditorOfTheirViewType() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The rows' positions in this array are the expected VIEW_TYPE values: edit profile 0,
        // change password 1, streaming quality 2. The default of -1 at the check catches an intent
        // that lacks the extra.
        int[] rows = {R.id.editProfile, R.id.changePassword, R.id.streamingQty};
        for (int viewType = 0; viewType < rows.length; viewType++) {
            activity.findViewById(rows[viewType]).performClick();
            Intent editor = shadowOf(activity).getNextStartedActivity();
            assertEquals(EditProfileActivity.class.getName(), editor.getComponent().getClassName());
            assertEquals(viewType, editor.getIntExtra("VIEW_TYPE", -1));
        }
    }

    @Test
    public void versionLinkShowsOnlyAboveVersionCode43() {
        // Stores 43 as the app's version code; the server's answer names version 1.0.44.
        new PrefHelper(RuntimeEnvironment.getApplication()).setValue(PrefHelper.USER_CREDENTIAL.VERSION_CODE.toString(), "43");
        // Only create() runs, so the link can be checked before the screen has asked the server
        // anything.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).create();
        TextView link = controller.get().findViewById(R.id.versionUpdateTxt);
        assertEquals(View.INVISIBLE, link.getVisibility());

        // After resume the screen learns of the newer version and shows the link asynchronously.
        controller.start().resume().visible();
        assertTrue(TestSupport.idleUntil(() -> link.getVisibility() == View.VISIBLE, 5000));
        assertEquals("Update Available (1.0.44)", link.getText().toString());
    }
}
