/*
 * Lists the MP3 files saved in the "Melo" folder under the public Downloads directory, with a
 * total count and a search box. initFragment starts GetSongs, which scans the folder off the main
 * thread. For each file it builds a Song with a name, duration and path taken from the file name
 * and its metadata, and adds it to songList. onPostExecute then hands the list to setUpList, which
 * publishes it as App's downloadedSongs, builds the adapter, opens SongActivity with the whole
 * list when a song is picked, and filters the adapter as the search text changes.
 */
package co.torrebex.myanmarmusicnetwork.fragment;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Environment;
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
import co.torrebex.myanmarmusicnetwork.model.Song;
import co.torrebex.myanmarmusicnetwork.util.LocalSongManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DownloadedSongsFragment extends BaseFragment {

    RecyclerView recyclerView;
    EditText search;
    TextView totalCount;
    List<Song> songList;
    StaticSongRecyclerAdapter songRecyclerAdapter;

    @Override
    void initViews() {
        recyclerView = (RecyclerView) getView(R.id.recyclerView);
    }

    @Override
    void initFragment() {
        songList = new ArrayList<>();

        totalCount = (TextView) getView(R.id.totalCount);
        search = (EditText) getView(R.id.search);

        songList = new ArrayList<>();
        new GetSongs().execute("");
    }

    @Override
    int getLayout() {
        return R.layout.fragment_offline_songs;
    }

    public class GetSongs extends AsyncTask<String, String, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            File rootSDCardFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File MeloFolder    = new File(rootSDCardFolder, "Melo");
            // Creating a missing folder means a first run finds an empty folder and shows zero
            // songs. If listFiles returns null, for example when the path is not a directory, no
            // songs are added.
            if (!MeloFolder.exists())
                MeloFolder.mkdirs();
            File[] files = MeloFolder.listFiles(new LocalSongManager.FileExtensionFilter());
            if (files != null) {
                for (File file : files) {
                    // contains matches ".mp3" anywhere in the name, not only at its end.
                    if (file.getName().contains(".mp3")) {
                        Song song = new Song();
                        song.name_mm = file.getName();
                        // Only the part after the last underscore is kept, so "12_Artist_Song.mp3"
                        // becomes "Song.mp3".
                        String[] name_mm = song.name_mm.split("_");
                        if(name_mm.length>1){
                            song.name_mm = name_mm[name_mm.length-1];
                        }
                        // The id is the hash of that shortened name, so two files with the same
                        // last part get the same id.
                        song.id = ""+song.name_mm.hashCode();
                        song.forcePath = file.getAbsolutePath();

                        Log.i("file.getAbsolutePath()", ""+file.getAbsolutePath());

                        MediaMetadataRetriever metaRetriever = null;
                        // The stream is closed by try-with-resources; the retriever reads the file
                        // through the stream's file descriptor.
                        try (FileInputStream stream = new FileInputStream(file.getAbsolutePath())) {

                            metaRetriever = new MediaMetadataRetriever();
                            metaRetriever.setDataSource(stream.getFD());

                            String metaDuration = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            String metaTitle = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);


                            // A file with no duration makes parseLong throw on null, which the
                            // RuntimeException catch turns into "00:00". For 245000 ms this gives
                            // 245000 / 60000 = 4 minutes and (245000 % 60000) / 1000 = 5 seconds,
                            // so "4:5", with seconds not zero-padded.
                            long millseconds = Long.parseLong(metaDuration);
                            String seconds = String.valueOf((millseconds % 60000) / 1000);
                            song.duration = String.valueOf(millseconds / 60000 + ":" + seconds);

                            // A metadata title takes precedence over the file-derived name. If
                            // reading failed before this point, the name keeps its ".mp3" suffix.
                            if(metaTitle!=null && !metaTitle.isEmpty()){
                                song.name_mm = metaTitle;
                            }else{
                                song.name_mm = song.name_mm.replace(".mp3", "");
                            }

                            Log.v("song.duration",song.duration);

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            song.duration = "00:00";
                        } catch (IOException e) {
                            e.printStackTrace();
                            song.duration = "00:00";
                        } catch(RuntimeException e){
                            e.printStackTrace();
                            song.duration = "00:00";
                        } finally {
                            try {
                                // Releasing in finally frees the retriever even when reading the
                                // metadata failed.
                                if (metaRetriever != null)
                                    metaRetriever.release();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        if(songList!=null) {
                            songList.add(song);
                        }
                    }
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // hideDialog does nothing unless the dialog is showing.
            hideDialog();
            setUpList(songList);
            Log.i("setUpLocalList", "onPostExecute");
        }
    }

    /**
     * A null list returns before anything is published. Without a recycler view the list is still
     * stored in App, but no adapter or search is set up.
     */
    public void setUpList(List<Song> songList){
        Log.i("setUpLocalList", "Work");
        if(songList == null){
            return;
        }

        App.getInstance().downloadedSongs = songList;

            if(recyclerView==null){
                return;
            }

            songRecyclerAdapter = new StaticSongRecyclerAdapter(context, songList);

            songRecyclerAdapter.setOnOnObjectSelectListener(new OnObjectSelectListener() {
                @Override
                public void onObjectSelected(Object o) {
                    Song song = (Song) o;
                    // The whole downloaded list goes to SongActivity along with the picked song.
                    SongActivity.startIntent(context, song, songList, song.listId);
                }
            });

            recyclerView.setAdapter(songRecyclerAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            totalCount.setText("Total - "+songList.size()+" songs");

            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.i("onTextChanged", s+"");
                    // Each change re-filters the adapter with the full current text.
                    songRecyclerAdapter.getFilter().filter(s);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
    }
}
