package co.torrebex.myanmarmusicnetwork.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static co.torrebex.myanmarmusicnetwork.Screens.settle;
import static co.torrebex.myanmarmusicnetwork.Screens.texts;
import static org.junit.Assert.assertTrue;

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
        new FileOutputStream(new File(melo, "12_Aung Htet_Night Drive.mp3")).close();
        new FileOutputStream(new File(melo, "cover.png")).close();

        Activity screen = Screens.start(MeSongActivity.class, new Intent().putExtra("ME", 1));
        assertTrue(settle(() -> screen.findViewById(R.id.totalCount) != null
                && "Total - 1 songs".equals(((TextView) screen.findViewById(R.id.totalCount)).getText().toString())));
        assertTrue(texts(screen.findViewById(R.id.recyclerView)).stream().anyMatch(name -> name.startsWith("Night Drive")));
    }
}
