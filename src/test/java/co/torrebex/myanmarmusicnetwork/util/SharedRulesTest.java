/*
 * Exercises shared helpers under Robolectric: preference storage, choosing where a song plays
 * from, Myanmar text conversion, digit grouping, the two-button dialog builder and the crash
 * handler. Each test builds its own objects from the application context. The crash test puts the
 * earlier default uncaught-exception handler back in a finally block so later tests keep it.
 */
package co.torrebex.myanmarmusicnetwork.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.activity.ErrorActivity;
import co.torrebex.myanmarmusicnetwork.errorreport.ACT;
import co.torrebex.myanmarmusicnetwork.listener.OnDialogClickListener;
import co.torrebex.myanmarmusicnetwork.model.Song;
import co.torrebex.myanmarmusicnetwork.model.User;
import co.torrebex.myanmarmusicnetwork.ui.BinaryDialogBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules of the shared classes that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

    /** The same words of TnCSupportActivity's About paragraph in both encodings. */
    private static final String UNICODE = "တေးချစ်သူတွေနဲ့ တေးဂီတအနုပညာရှင်တိုအကြား ရည်ရွယ်ချက်နဲ့";
    private static final String ZAWGYI = "ေတးခ်စ္သူေတြနဲ႔ ေတးဂီတအႏုပညာရွင္တိုအၾကား ရည္႐ြယ္ခ်က္နဲ႔";

    /**
     * Robolectric's application context, used where no activity is needed, and as the context that
     * makes the dialog builder show nothing.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void prefHelperAnswersNullAndFalseWhenAbsentAndNullRemoves() {
        PrefHelper prefs = new PrefHelper(app);
        assertNull(prefs.getValue("missing"));
        assertFalse(prefs.getValueBoolean("missing"));
        prefs.setValue("key", "value");
        // Setting null removes the key; reading through a fresh PrefHelper shows the removal is
        // stored, not just held in memory.
        prefs.setValue("key", null);
        assertNull(new PrefHelper(app).getValue("key"));
    }

    @Test
    public void songsPlayTheirForcedPathThenTheirDownloadThenTheStreamOfTheUsersQuality() throws Exception {
        Song song = new Song();
        song.id = "3";
        song.name_mm = "Song";
        song.full_file = "http://host/full.mp3";
        song.full_lowFile = "http://host/low.mp3";
        // With no user logged in and no downloaded file, getFile gives the low-quality stream.
        assertFalse(Utils.searchFile(song));
        assertEquals("http://host/low.mp3", Utils.getFile(song));

        // With this user logged in, getFile switches to the full file, so the stream depends on
        // the logged-in account.
        UserAccountHelper.getInstance().logIn(new User("7", null, "A", null, null, null, "0", "256", "Inactive"));
        assertEquals("http://host/full.mp3", Utils.getFile(song));
        // The download is looked for at Downloads/Melo/<user id>_<song id>_<name>.mp3, here
        // 7_3_Song.mp3.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Melo/7_3_Song.mp3");
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        assertTrue(Utils.searchFile(song));
        assertEquals("file://" + file.getAbsolutePath(), Utils.getFile(song));
        song.forcePath = "/sdcard/Music/local.mp3";
        assertEquals("/sdcard/Music/local.mp3", Utils.getFile(song));
    }

    @Test
    public void myanmarTextConvertsBetweenZawgyiAndUnicode() {
        // UNICODE is both the expected result of this conversion and the input of the reverse one,
        // so the pair must be checked both ways.
        assertEquals(UNICODE, UnicodeHelper.getUnicodeSearchString(ZAWGYI));
        String zawgyi = UnicodeHelper.getZawgyiString(UNICODE);
        // The back conversion must change the text and then convert to the same Unicode again.
        assertFalse(zawgyi.equals(UNICODE));
        assertEquals(UNICODE, UnicodeHelper.getUnicodeSearchString(zawgyi));
    }

    @Test
    public void separateGroupsGroupsWholeNumbersOnly() {
        TextView view = new TextView(app);
        view.setText("1234567");
        TextViewUtils.separateGroups(view);
        // 1234567 is grouped every three digits from the right; "12 MMK" is not all digits and
        // stays as it is.
        assertEquals("1,234,567", view.getText().toString());
        view.setText("12 MMK");
        TextViewUtils.separateGroups(view);
        assertEquals("12 MMK", view.getText().toString());
    }

    @Test
    public void dialogButtonsCallTheListenerAndClose() {
        final List<String> clicks = new ArrayList<>();
        OnDialogClickListener listener = new OnDialogClickListener() {
            @Override
            public void onPositiveButtonClick() {
                clicks.add("positive");
            }

            @Override
            public void onNegativeButtonClick() {
                clicks.add("negative");
            }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog dialog = new BinaryDialogBuilder(activity, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, listener).setTitle("T").show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dismissal is posted to the main looper, so it must run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        dialog = new BinaryDialogBuilder(activity, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, listener).setSingleBtn(true).show();
        // setSingleBtn(true) hides the negative button and labels the positive one "OK".
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Exactly one listener call per click, in click order.
        assertEquals(Arrays.asList("negative", "positive"), clicks);
        // Built on the application context instead of an activity, show() returns null and nothing
        // is shown.
        assertNull(new BinaryDialogBuilder(app, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, listener).show());
    }

    @Test
    public void aCrashOpensErrorActivityWithTheError() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            ACT.init(app, ErrorActivity.class);
            // Calling the installed handler directly simulates a crash without throwing; it starts
            // ErrorActivity, which the application's shadow records.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        Intent intent = shadowOf(app).getNextStartedActivity();
        ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class, intent).setup().get();
        // The error text holds the exception's class name and its message.
        assertTrue(((TextView) error.findViewById(R.id.errorText)).getText().toString().contains("IllegalStateException: boom"));
    }
}
