/*
 * Tests MeSongActivity's three song sources, chosen by the ME extra: 0 reads audio from the
 * MediaStore, 1 scans Download/Melo, and 2 asks the server for the user's recent songs. Each test
 * checks the total header or the list, and closes the screens afterwards.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.Screens;
import co.torrebex.myanmarmusicnetwork.TestSupport;
import co.torrebex.myanmarmusicnetwork.model.Song;
import co.torrebex.myanmarmusicnetwork.model.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static co.torrebex.myanmarmusicnetwork.Screens.count;
import static co.torrebex.myanmarmusicnetwork.Screens.settle;
import static co.torrebex.myanmarmusicnetwork.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeSongActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void downloadedSongsAreFoundInDownloadMelo() throws Exception {
        File melo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Melo");
        melo.mkdirs();
        // From the file name "12_Aung Htet_Night Drive.mp3", only "Night Drive" must lead a row.
        // With cover.png beside it, the total of one song shows that only the mp3 is counted.
        new FileOutputStream(new File(melo, "12_Aung Htet_Night Drive.mp3")).close();
        new FileOutputStream(new File(melo, "cover.png")).close();

        Activity screen = Screens.start(MeSongActivity.class, new Intent().putExtra("ME", 1));
        assertTrue(settle(() -> screen.findViewById(R.id.totalCount) != null
                && "Total - 1 songs".equals(((TextView) screen.findViewById(R.id.totalCount)).getText().toString())));
        assertTrue(texts(screen.findViewById(R.id.recyclerView)).stream().anyMatch(name -> name.startsWith("Night Drive")));
    }

    @Test
    public void onDeviceSongsComeFromTheMediaStoreAndPlayFromTheirFile() {
        ContentValues song = new ContentValues();
        song.put(MediaStore.Audio.Media.TITLE, "Home Tune");
        song.put(MediaStore.Audio.Media.DISPLAY_NAME, "home.mp3");
        song.put(MediaStore.Audio.Media.RELATIVE_PATH, "Music/");
        // The first row carries a duration of 185000 ms.
        song.put(MediaStore.Audio.Media.DURATION, 185000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        // The same values are reused for the second row, which has a new title and file name under
        // Music/ and no duration. It must still be counted, making "Total - 2 songs".
        song.remove(MediaStore.Audio.Media.DURATION);
        song.put(MediaStore.Audio.Media.TITLE, "Untimed Tune");
        song.put(MediaStore.Audio.Media.DISPLAY_NAME, "untimed.mp3");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        // Read permission is granted after the inserts and before the screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        Activity screen = Screens.start(MeSongActivity.class, new Intent().putExtra("ME", 0));
        assertTrue(settle(() -> "Total - 2 songs".equals(((TextView) screen.findViewById(R.id.totalCount)).getText().toString())));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals("Home Tune", texts(list).get(0));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Song played = (Song) shadowOf(screen).getNextStartedActivity().getSerializableExtra(Song.class.getName());
        // Tapping the first row starts the player with a forcePath built from the row's Music/
        // location and its file name.
        assertTrue(played.forcePath.contains("/Music/home"));
    }

    @Test
    public void recentSongsListTheLastPlayedFirstAndFilter() {
        User user = TestSupport.logInNewUser(0);
        // Posts song 2 and then song 5 as recents, so song 5 is the last one played.
        for (String song : new String[]{"2", "5"}) {
            TestSupport.post("api/recents?song_id=" + song + "&user_id=" + user.id);
        }
        Activity screen = Screens.start(MeSongActivity.class, new Intent().putExtra("ME", 2));
        RecyclerView list = screen.findViewById(R.id.songRecyclerView);
        assertTrue(settle(() -> count(list) == 2));
        // Song 5, "Long Road", must come first.
        assertEquals("Long Road", texts(list.getChildAt(0)).get(0));
        ((EditText) screen.findViewById(R.id.search)).setText("last");
        assertTrue(settle(() -> count(list) == 1 && texts(list).contains("Last Bus")));
    }
}
