/*
 * Lists the audio files on the device, lets the user filter them by typing, and opens SongActivity
 * for a tapped song. initFragment asks for storage read permission. Once permission is granted, it
 * reads every MediaStore audio row into Song objects in songList and passes them to setUpList.
 * setUpList stores the list in App.localSongs, attaches the adapter, shows the count and wires the
 * search box. A second path walks external storage directly: GetSongs runs retrieveSongs off the
 * main thread, adds each mp3 found to songList, and calls setUpList when done.
 */
package co.torrebex.myanmarmusicnetwork.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.App;
import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.activity.SongActivity;
import co.torrebex.myanmarmusicnetwork.adapter.StaticSongRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.listener.OnObjectSelectListener;
import co.torrebex.myanmarmusicnetwork.model.Artist;
import co.torrebex.myanmarmusicnetwork.model.Song;
import co.torrebex.myanmarmusicnetwork.util.LocalSongManager;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.pd.chocobar.ChocoBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocalSongsFragment extends BaseFragment {

    RecyclerView recyclerView;
    StaticSongRecyclerAdapter songRecyclerAdapter;
    /**
     * Shared by the MediaStore path and retrieveSongs. It is created fresh in initFragment, and
     * retrieveSongs skips adding while it is null.
     */
    List<Song> songList;

    EditText search;
    TextView totalCount;

    @Override
    void initViews() {
        recyclerView = (RecyclerView) getView(R.id.recyclerView);
    }

    @Override
    void initFragment() {

        songList = new ArrayList<>();

        totalCount = (TextView) getView(R.id.totalCount);
        search = (EditText) getView(R.id.search);

        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {

                // retrieve song info
                ContentResolver musicResolver = getActivity().getContentResolver();
                Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                // The cursor holds all external audio rows, with no selection or sort order. A
                // null or empty cursor skips the loop, and setUpList then shows "Total - 0 songs".
                Cursor musicCursor = musicResolver.query(musicUri, null, null, null, null);
                if(musicCursor!=null && musicCursor.moveToFirst()){
                    //get columns
                    int titleColumn = musicCursor.getColumnIndex
                            (MediaStore.Audio.Media.TITLE);
                    int idColumn = musicCursor.getColumnIndex
                            (MediaStore.Audio.Media._ID);
                    int artistColumn = musicCursor.getColumnIndex
                            (MediaStore.Audio.Media.ARTIST);
                    int path = musicCursor.getColumnIndex
                            (MediaStore.Audio.Media.DATA);

                    int duration = musicCursor.getColumnIndex
                            (MediaStore.Audio.Media.DURATION);

                    //add songs to list
                    do {
                        long thisId = musicCursor.getLong(idColumn);
                        String thisTitle = musicCursor.getString(titleColumn);
                        String thisArtist = musicCursor.getString(artistColumn);
                        String thispath = musicCursor.getString(path);
                        String thisDuration = musicCursor.getString(duration);


                        Song song = new Song();
                        song.id = thisId+"";
                        song.name_mm = thisTitle;
                        // MediaStore gives a single artist string, so it fills both the Myanmar
                        // and English artist names.
                        Artist artist = new Artist();
                        artist.artist_name_mm = thisArtist;
                        artist.artist_name_eng = thisArtist;
                        song.artists = new ArrayList<>();
                        song.artists.add(artist);
                        Log.i("thisdata", song.name_mm + " : " + thispath );
                        // forcePath keeps the file path from the DATA column, so playback can use
                        // the local file.
                        song.forcePath = thispath;
                        // The value is in milliseconds, and a row without one counts as 0. For
                        // example, 185000 gives 185000/60000 = 3 and (185000%60000)/1000 = 5, so the
                        // result is "3:5". Seconds are not zero-padded.
                        long milliseconds = thisDuration == null ? 0 : Long.parseLong(thisDuration);
                        String seconds= String.valueOf((milliseconds%60000)/1000);
                        song.duration = String.valueOf(milliseconds/60000) + ":" + seconds;
                        songList.add(song);
                    }
                    while (musicCursor.moveToNext());
                }
                // The cursor is closed before the list is built, including when it had no rows.
                if (musicCursor != null)
                    musicCursor.close();
                setUpList(songList);


            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {

                // On refusal nothing is loaded, and the list, count and search box stay unwired.
                ChocoBar.builder().setActivity(getActivity())
                        .setText("Permission denied. Cannot load songs.")
                        .setDuration(ChocoBar.LENGTH_SHORT)
                        .red()
                        .show();

            }

        };


        TedPermission.with(context)
                .setPermissionListener(permissionListener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                .check();

    }

    /**
     * Recurses into each subdirectory that LocalSongManager.FileExtensionFilter lets through.
     * listFiles returns null for an unreadable folder, and such a folder is skipped.
     */
    public void retrieveSongs(File file) {

        File[] children = file.listFiles(new LocalSongManager.FileExtensionFilter());

        if (children != null) {
            for (File mp3file : children) {

                if (mp3file.isDirectory()) {
                    retrieveSongs(mp3file);
                    Log.i("EXTERNAL_STORAGE:READ", "File -> " + mp3file.getName());

                } else if(mp3file.getName().contains(".mp3")) {
                    Log.i("EXTERNAL_STORAGE:READ", "mp3 -> " + mp3file.getName());
                    Song song = new Song();
                    song.name_mm = mp3file.getName().substring(0, mp3file.getName().length() - 4);
                    String[] parts = song.name_mm.split("_");
                    if (parts.length > 1) {
                        song.name_mm = parts[parts.length-1];
                    }

                    // The id is the hash of the display name, so files that end up with the same
                    // name get equal ids.
                    song.id = song.name_mm.hashCode()+"";
                    song.forcePath = mp3file.getAbsolutePath();


                    MediaMetadataRetriever metaRetriever = null;
                    try (FileInputStream stream = new FileInputStream(mp3file.getAbsolutePath())) {
                        metaRetriever = new MediaMetadataRetriever();
                        // The retriever is fed the open file descriptor. The try-with-resources
                        // closes the stream once metadata has been read.
                        metaRetriever.setDataSource( stream.getFD() );
                        String durationStr = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        String title = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                        String image = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_IMAGE);

                        // A missing or non-numeric duration throws NumberFormatException. That is
                        // caught by the RuntimeException branch, which sets "00:00". For example,
                        // 61000 ms gives "1:1".
                        long milliseconds = Long.parseLong(durationStr);
                        String seconds= String.valueOf((milliseconds%60000)/1000);
                        song.duration = String.valueOf(milliseconds/60000) + ":" + seconds;

                        // An embedded title tag wins over the name taken from the file name.
                        if (title != null && !title.isEmpty()) {
                            song.name_mm = title;
                        } else {
                            song.name_mm = song.name_mm.replace(".mp3", "");
                        }

                        // METADATA_KEY_HAS_IMAGE is a flag rather than a picture, and that flag
                        // text is what goes into imageUrl.
                        if (image != null) {
                            Log.v("metaRetriever_image", image);
                            song.imageUrl = image;
                        }


                        Log.v("song.duration", song.duration);


                    } catch (FileNotFoundException ex) {
                        ex.printStackTrace();
                        song.duration = "00:00";
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        song.duration = "00:00";
                    } catch (RuntimeException ex) {
                        ex.printStackTrace();
                        song.duration = "00:00";
                    } finally {
                        // The retriever is released whether or not reading succeeded. It stays
                        // null if the FileInputStream could not be opened.
                        try {
                            if (metaRetriever != null)
                                metaRetriever.release();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }

                    if (songList != null) {
                        songList.add(song);
                    }

                }
            }
        }
    }

    /**
     * A null list does nothing. App.localSongs is set before the view check, so the shared list
     * updates even when the RecyclerView is gone.
     */
    public void setUpList(List<Song> songs) {

        if (songs == null) {
            return;
        }


        App.localSongs = songs;
        if (recyclerView == null) {
            return;
        }
        songRecyclerAdapter = new StaticSongRecyclerAdapter(context, songs);
        songRecyclerAdapter.setOnOnObjectSelectListener(new OnObjectSelectListener() {
            @Override
            public void onObjectSelected(Object object) {
                // The image field is cleared before opening. The full list and the song's listId
                // are passed, so SongActivity gets the whole list along with the chosen song.
                Song song = (Song) object;
                song.imageUrl = "";
                SongActivity.startIntent(LocalSongsFragment.this.context, song, songs, song.listId);
            }
        });
        recyclerView.setAdapter(songRecyclerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        totalCount.setText("Total - " + songs.size() + " songs");

        // Each keystroke passes the current text to the adapter's filter, which narrows the shown
        // songs; the count above stays the full total.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("onTextChanged", ""+s);
                songRecyclerAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



    }

    @Override
    int getLayout() {
        return R.layout.fragment_offline_songs;
    }

    /**
     * Scans external storage on a background thread. It appends to songList from there, and only
     * builds the list and hides the dialog in onPostExecute on the main thread.
     */
    public class GetSongs extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {

                // The scan starts at the root of external storage, so every readable folder
                // beneath it is walked.
                File sdCard = Environment.getExternalStorageDirectory();

                retrieveSongs(sdCard);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hideDialog();
            setUpList(songList);
        }
    }

}
