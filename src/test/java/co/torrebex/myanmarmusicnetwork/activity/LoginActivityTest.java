/*
 * Tests email login and registration through the real screens. logIn() fills the form and taps
 * login, and assertHomeRestarted() checks that the session is stored, home restarts on a cleared
 * task and the login screen finishes.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.content.Intent;
import android.widget.EditText;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.TestSupport;
import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Email login and registration against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /**
     * Returns without idling, so callers can see the progress dialog before the server answers.
     */
    private static LoginActivity logIn(String email, String password) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.email)).setText(email);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        screen.findViewById(R.id.login).performClick();
        return screen;
    }

    private static void assertHomeRestarted(LoginActivity screen) {
        assertTrue(TestSupport.idleUntil(() -> UserAccountHelper.getInstance().isLogIn(), 5000));
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Masks the flags so that only these two bits are compared, and others may also be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                home.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rightPasswordLogsInAndRestartsHome() {
        LoginActivity screen = logIn("demo@example.com", "demo1234");
        // The progress dialog shows right after the tap, before any answer arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertHomeRestarted(screen);
        // On the stub server, the demo account has id "1".
        assertEquals("1", UserAccountHelper.getInstance().getProfileData().id);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysLoggedOut() {
        LoginActivity screen = logIn("demo@example.com", "wrong");
        assertTrue(TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null, 5000));
        // The toast shows the server's own message.
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(UserAccountHelper.getInstance().isLogIn());
        // A failed login starts no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() {
        // An empty password is refused on the device: after 500 ms of idling there is a field
        // error, no dialog and no toast.
        LoginActivity screen = logIn("demo@example.com", "");
        TestSupport.idle(500);
        assertNotNull(((EditText) screen.findViewById(R.id.password)).getError());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(UserAccountHelper.getInstance().isLogIn());
    }

    @Test
    public void registeredAccountCanLogIn() {
        // nanoTime makes the email unique, so registration never meets an account already created
        // by an earlier test or run.
        String email = "new" + System.nanoTime() + "@example.com";
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.name)).setText("Ko Ko");
        ((EditText) register.findViewById(R.id.email)).setText(email);
        ((EditText) register.findViewById(R.id.password)).setText("secret12");
        ((EditText) register.findViewById(R.id.confirmPassword)).setText("secret12");
        register.findViewById(R.id.signup).performClick();
        assertTrue(TestSupport.idleUntil(register::isFinishing, 5000));
        // After signup, the register screen finishes and opens the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        LoginActivity screen = logIn(email, "secret12");
        assertHomeRestarted(screen);
        // The logged-in profile carries the name given at registration.
        assertEquals("Ko Ko", UserAccountHelper.getInstance().getProfileData().name);
    }
}
