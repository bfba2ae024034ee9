/*
 * Tests the three modes of EditProfileActivity that VIEW_TYPE selects: 0 edits the profile, 1
 * changes the password and 2 sets the streaming quality. Each test logs in a new user on the stub
 * server. open() builds a resumed screen, saveAndWait() saves and waits for the success toast, and
 * serverUser() reads the stored user back so the test can check what reached the server.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.TestSupport;
import co.torrebex.myanmarmusicnetwork.model.User;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    private User user;

    @Before
    public void setUp() {
        TestSupport.server();
        user = TestSupport.logInNewUser(0);
    }

    /**
     * The intent names its component explicitly. The 10 ms idle lets posted UI work fill the
     * fields before the test reads them.
     */
    private static EditProfileActivity open(int viewType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class).putExtra("VIEW_TYPE", viewType);
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return activity;
    }

    private static void set(EditProfileActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * On success the screen finishes and toasts "Updated!". The test waits up to 5 s for the
     * finish.
     */
    private static void saveAndWait(EditProfileActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        assertTrue(TestSupport.idleUntil(activity::isFinishing, 5000));
        assertEquals("Updated!", ShadowToast.getTextOfLatestToast());
    }

    private JsonObject serverUser() {
        // Calls edituser with only the user id and reads the returned "user" object to see the
        // saved values.
        return TestSupport.post("api/edituser?user_id=" + user.id).getAsJsonObject("user");
    }

    @Test
    public void editProfileSavesNamePhoneAndQualityAndRefusesATwoLetterName() {
        EditProfileActivity activity = open(0);
        EditText name = activity.findViewById(R.id.name);
        // The form opens filled with the new user's name.
        assertEquals("Test User", name.getText().toString());

        name.setText("Ko");
        activity.findViewById(R.id.updateUser).performClick();
        // A two-letter name is refused on the field itself, and no progress dialog opens.
        assertEquals("Name must have at least 3 character", name.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        name.setText("Ko Aung");
        set(activity, R.id.phoneNumber, "092345678");
        Spinner spinner = activity.findViewById(R.id.spinnerCustom);
        // Clicks the first drop-down entry, which the server later stores as streaming quality
        // "256".
        spinner.getAdapter().getDropDownView(0, null, spinner).performClick();
        saveAndWait(activity, R.id.updateUser);
        assertEquals("Ko Aung", serverUser().get("name").getAsString());
        assertEquals("092345678", serverUser().get("phone").getAsString());
        assertEquals("256", serverUser().get("streaming_quality").getAsString());
    }

    @Test
    public void changePasswordRefusesAMismatchThenTheNewPasswordLogsIn() {
        EditProfileActivity activity = open(1);
        set(activity, R.id.oldPassword, "secret12");
        set(activity, R.id.password, "newpass1");
        set(activity, R.id.confirmPassword, "newpass2");
        activity.findViewById(R.id.changePassword).performClick();
        // A mismatch puts the error on the confirm field, and nothing is saved.
        assertEquals("New password and confirm password are not matched.",
                ((EditText) activity.findViewById(R.id.confirmPassword)).getError().toString());

        set(activity, R.id.confirmPassword, "newpass1");
        saveAndWait(activity, R.id.changePassword);
        // A login status of "1" with the new password shows that the change reached the server.
        assertEquals("1", TestSupport.post("api/login?email=" + user.email + "&password=newpass1").get("status").getAsString());
    }

    @Test
    public void streamingQualityIsSaved() {
        EditProfileActivity activity = open(2);
        Spinner spinner = activity.findViewById(R.id.spinnerCustom);
        spinner.getAdapter().getDropDownView(0, null, spinner).performClick();
        saveAndWait(activity, R.id.updateUser);
        assertEquals("256", serverUser().get("streaming_quality").getAsString());
    }
}
