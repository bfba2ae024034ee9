/*
 * Tests the terms and about screen, which is chosen by the "TYPE" extra. Type 0 lists terms
 * sections that open and close when tapped, which adds or removes a body row under the header.
 * Type 2 shows a plain about text with a title, and the section list is given no adapter.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TnCSupportActivityTest {

    /**
     * After the click, the main looper is advanced 500 ms so that the row insert or removal is
     * done before the item count is read.
     */
    private static void tapFirstRow(RecyclerView list) {
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void termsSectionsExpandAndCollapse() {
        // With TYPE 0, the list starts with 5 collapsed sections. Tapping the first adds its body
        // (6 rows), and tapping again removes it (5 rows).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TnCSupportActivity.class).putExtra("TYPE", 0);
        TnCSupportActivity activity = Robolectric.buildActivity(TnCSupportActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.tncRecyclerView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(5, list.getAdapter().getItemCount());

        tapFirstRow(list);
        assertEquals(6, list.getAdapter().getItemCount());
        // The body row is child 1, just under the tapped header.
        String body = ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString();
        assertTrue(body.startsWith("Welcome to the musicstore.example Site"));

        tapFirstRow(list);
        assertEquals(5, list.getAdapter().getItemCount());
    }

    @Test
    public void aboutShowsItsTextInsteadOfSections() {
        // With TYPE 2, the screen titles itself "About" and shows the about text, and the section
        // list never gets an adapter.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TnCSupportActivity.class).putExtra("TYPE", 2);
        TnCSupportActivity activity = Robolectric.buildActivity(TnCSupportActivity.class, intent).setup().get();
        assertEquals("About", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        TextView about = activity.findViewById(R.id.about);
        assertTrue(about.isShown() && about.getText().toString().startsWith("MMN "));
        assertNull(((RecyclerView) activity.findViewById(R.id.tncRecyclerView)).getAdapter());
    }
}
