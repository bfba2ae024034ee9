package co.torrebex.myanmarmusicnetwork.util;

import android.os.Environment;

import co.torrebex.myanmarmusicnetwork.model.Song;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalSongManager {
    // SDCard Path
    final String MEDIA_PATH = new String("/sdcard/");
    /**
     * The songs of the latest getPlayList call; each call starts a new list.
     */
    private List<Song> songs = new ArrayList<>();
    private ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

    /**
     * Function to read all mp3 files from sdcard
     * and store the details in ArrayList
     */
    public List<Song> getPlayList() {
        File home = Environment.getExternalStorageDirectory();
        songs = new ArrayList<>();

        // Only the top level of external storage is scanned, not its subfolders. The listing is
        // null when the storage can't be read.
        File[] files = home.listFiles(new FileExtensionFilter());
        if (files != null && files.length > 0) {
            for (File file : files) {
                Song song = new Song();
                // Drops the last four characters, the extension: "Song.mp3" becomes "Song".
                song.name_mm = file.getName().substring(0, (file.getName().length() - 4));
                song.full_file = file.getPath();

                songs.add(song);
            }
        }

        // return songs list array
        return songs;
    }

    /**
     * Class to filter files which are having .mp3 extension
     */
    public static class FileExtensionFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            // Only an all-lowercase or all-uppercase extension matches, so "x.Mp3" is skipped.
            return (name.endsWith(".mp3") || name.endsWith(".MP3"));

        }
    }

}
