/*
 * Tests the comment screen, opened from the player's comment button, by posting, editing and
 * deleting one comment. After each step it checks either the list on screen or what the server
 * holds, read back through the user's recents. It also unit-tests how Comment parses a time. Each
 * test logs in a new user, and tearDown stops the player that SongActivityTest started.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.TestSupport;
import co.torrebex.myanmarmusicnetwork.model.Comment;
import co.torrebex.myanmarmusicnetwork.model.User;
import co.torrebex.myanmarmusicnetwork.rest.response.CommentResponseContainer;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comments of a song, opened from the player, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    private User user;

    @Before
    public void setUp() {
        TestSupport.server();
        user = TestSupport.logInNewUser(0);
    }

    /** The song's comments as the server now holds them (the player saved the song as a recent one). */
    private String serverComments() {
        // Takes the first song of the user's recents and returns its comments as JSON text, for
        // example "[]" once none are left.
        JsonObject song = TestSupport.post("api/getrecents?user_id=" + user.id).getAsJsonArray("songs").get(0).getAsJsonObject();
        return song.getAsJsonArray("comments").toString();
    }

    @After
    public void tearDown() {
        SongActivityTest.stopPlayer();
    }

    @Test
    public void commentIsPostedEditedAndDeleted() {
        // Plays the first song of album 5 through SongActivityTest's helpers, then opens the
        // comment screen from the intent that the comment button fires.
        SongActivity player = SongActivityTest.play(SongActivityTest.openFromAlbum("5", 0), 60000);
        player.findViewById(R.id.cmt).performClick();
        Intent intent = shadowOf(player).getNextStartedActivity();
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.commentRecyclerView);

        ((EditText) screen.findViewById(R.id.newComment)).setText("Great song");
        screen.findViewById(R.id.send).performClick();
        // The posted comment must become the single row within 5 s, with its text in the desc
        // view.
        assertTrue(TestSupport.idleUntil(() -> list.getChildCount() == 1, 5000));
        assertEquals("Great song", ((TextView) list.getChildAt(0).findViewById(R.id.desc)).getText().toString());

        View row = list.getChildAt(0);
        row.findViewById(R.id.edit).performClick();
        ((EditText) row.findViewById(R.id.commentBox)).setText("Even better");
        row.findViewById(R.id.save).performClick();
        // The edit is checked on the server rather than in the row.
        assertTrue(TestSupport.idleUntil(() -> serverComments().contains("Even better"), 5000));

        list.getChildAt(0).findViewById(R.id.delete).performClick();
        // Deleting asks for confirmation, and the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.idleUntil(() -> list.getChildCount() == 0, 5000));
        assertEquals("[]", serverComments());

        screen.finish();
        // Finishing returns RESULT_OK with a CommentResponseContainer that now holds zero
        // comments.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(0, ((CommentResponseContainer) shadowOf(screen).getResultIntent()
                .getSerializableExtra(CommentResponseContainer.class.getName())).comments.size());
    }

    @Test
    public void aCommentOfTheNoonHourKeepsItsTime() {
        // Hour 12 must parse as 12:30 after noon, not as 00:30. The cleared Calendar gives zero
        // seconds and milliseconds in the default time zone, so the two millisecond values can
        // match exactly.
        Comment comment = new Comment();
        comment.updated_at = "2026-12-18 12:30:00";
        Calendar noon = Calendar.getInstance();
        noon.clear();
        noon.set(2026, Calendar.DECEMBER, 18, 12, 30, 0);
        assertEquals(noon.getTimeInMillis(), comment.getTimeMiliseconds());
    }
}
