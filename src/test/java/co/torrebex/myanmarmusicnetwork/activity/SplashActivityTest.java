/*
 * Tests the app's entry flow against the stub server. SplashActivity routes to the walkthrough or
 * to home, and a stored forced version code blocks it with a dialog instead. The walkthrough ends
 * on SelectLoginOptionActivity, whose background video plays the five raw clips in turn. The tests
 * also cover Facebook sign-in. setUp registers one-second media info for each clip and records
 * every ShadowMediaPlayer as it is created. tearDown clears the process-wide Facebook properties
 * and the current token, so one sign-in test cannot affect the next.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.TestSupport;
import co.torrebex.myanmarmusicnetwork.util.PrefHelper;
import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;

import com.facebook.AccessToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: splash routing and version gate, walkthrough, login options with their video and Facebook sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * These are the background clips in the order the login-options screen plays them.
     */
    private static final int[] CLIPS = {R.raw.music_live, R.raw.group_sing, R.raw.guitar_playing, R.raw.music_and_dance, R.raw.drum_playing};
    /**
     * Shadows are collected in creation order, so index 0 is the first player the screen makes.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        TestSupport.server();
        // The device's part: Robolectric's MediaPlayer plays the raw clips for one second each.
        for (int clip : CLIPS) {
            // Each clip has zero preparation delay, so playback starts on the next looper idle.
            ShadowMediaPlayer.addMediaInfo(clipSource(clip), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // Records each MediaPlayer's shadow as it is created, so a test can inspect the player the
        // screen made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        // The sign-in test sets these system properties for the whole process, so they are cleared
        // after every test.
        for (String field : new String[]{"id", "first_name", "last_name", "email"}) {
            System.clearProperty("facebook." + field);
        }
        AccessToken.setCurrentAccessToken(null);
    }

    private static DataSource clipSource(int clip) {
        // The source is built from the package's resource URI and the clip's id, matching the
        // source the screen sets, so getDataSource comparisons hold.
        return DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("android.resource://co.torrebex.myanmarmusicnetwork/" + clip));
    }

    private static Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 2.3 s of looper time lets the splash run its delayed routing; the result is null when
        // nothing was started.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2300));
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Searches the view tree depth-first and returns the first Button whose text equals the given
     * text exactly, or null if none matches.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((TextView) view).getText().toString())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void freshLaunchRunsWalkthroughThenLoginOptionsWithLoopingMutedVideo() {
        Intent walkthrough = launch();
        assertEquals(WalkthroughActivity.class.getName(), walkthrough.getComponent().getClassName());

        WalkthroughActivity steps = Robolectric.buildActivity(WalkthroughActivity.class, walkthrough).setup().get();
        // The same button advances the pages. After two taps it reads "Finish", and the third tap
        // stores TUTORIAL and opens the login options.
        Button next = button(steps.getWindow().getDecorView(), "Next");
        next.performClick();
        next.performClick();
        assertEquals("Finish", next.getText().toString());
        next.performClick();
        assertTrue(new PrefHelper(steps).getValueBoolean("TUTORIAL"));
        Intent options = shadowOf(steps).getNextStartedActivity();
        assertEquals(SelectLoginOptionActivity.class.getName(), options.getComponent().getClassName());

        SelectLoginOptionActivity screen = Robolectric.buildActivity(SelectLoginOptionActivity.class, options).setup().get();
        // Lets the screen create and start its first player.
        shadowOf(getMainLooper()).idle();
        ShadowMediaPlayer player = players.get(0);
        assertEquals(clipSource(CLIPS[0]), player.getDataSource());
        assertTrue(player.isReallyPlaying());
        // A left volume of 0 means the video plays muted.
        assertEquals(0f, player.getLeftVolume(), 0f);
        // After one second the first clip has ended, and the same player has moved on to the
        // second clip and is playing again.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(clipSource(CLIPS[1]), player.getDataSource());
        assertTrue(player.isReallyPlaying());

        screen.findViewById(R.id.login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.signup).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchAfterWalkthroughShowsHomeWithItsThreePages() {
        // With the walkthrough marked done, the splash opens home directly.
        new PrefHelper(RuntimeEnvironment.getApplication()).setValueBoolean("TUTORIAL", true);
        Intent intent = launch();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Search", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(2).select();
        // Selecting the third tab pages the ViewPager asynchronously. The logged-out Me page also
        // builds its Register button after the page has loaded.
        assertTrue(TestSupport.idleUntil(() -> ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem() == 2
                && button(home.getWindow().getDecorView(), "Register") != null && button(home.getWindow().getDecorView(), "Register").isShown(), 5000));
        assertEquals(2, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
        // Logged out, the Me page prompts to log in.
        assertTrue(button(home.getWindow().getDecorView(), "Register").isShown());
    }

    @Test
    public void storedForceCode43BlocksWithTheUpdateDialog() {
        new PrefHelper(RuntimeEnvironment.getApplication()).setValueBoolean("TUTORIAL", true);
        // With 43 stored as the forced version code, the splash starts no screen and shows the
        // update dialog instead.
        new PrefHelper(RuntimeEnvironment.getApplication()).setValue(PrefHelper.USER_CREDENTIAL.FORCE_DOWNLOAD_VERSION_CODE.toString(), "43");
        assertNull(launch());
        assertEquals("Version Update Require", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void facebookIdentityLogsInThroughSocialLogin() {
        // A nanoTime-based id gives each run a Facebook identity that the server has not seen
        // before.
        String id = "fb" + System.nanoTime();
        System.setProperty("facebook.id", id);
        System.setProperty("facebook.first_name", "Aung");
        System.setProperty("facebook.last_name", "Min");
        System.setProperty("facebook.email", id + "@example.com");
        SelectLoginOptionActivity screen = Robolectric.buildActivity(SelectLoginOptionActivity.class).setup().get();
        screen.findViewById(R.id.fbLogin).performClick();

        // The Facebook answer leads to the server's social login, which completes asynchronously.
        assertTrue(TestSupport.idleUntil(() -> UserAccountHelper.getInstance().isLogIn(), 5000));
        assertEquals("Aung Min", UserAccountHelper.getInstance().getProfileData().name);
        assertEquals(id + "@example.com", UserAccountHelper.getInstance().getProfileData().email);
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home is started with FLAG_ACTIVITY_CLEAR_TASK, and the options screen finishes itself.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void facebookAnswerWithoutAnIdFailsTheSignInAndSaysSo() {
        // A current token built from null stands for a Facebook answer that carries no id.
        AccessToken.setCurrentAccessToken(new AccessToken(null));
        SelectLoginOptionActivity screen = Robolectric.buildActivity(SelectLoginOptionActivity.class).setup().get();
        screen.findViewById(R.id.fbLogin).performClick();
        // The failure is reported asynchronously as a toast, and the user stays logged out.
        assertTrue(TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null, 5000));
        assertEquals("Cannot log in to facebook.", ShadowToast.getTextOfLatestToast());
        assertFalse(UserAccountHelper.getInstance().isLogIn());
    }
}
