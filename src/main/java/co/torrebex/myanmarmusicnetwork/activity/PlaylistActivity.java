/*
 * Shows playlists as a three-column grid of albums. initUI opens a progress dialog and fires an
 * ApiRequest, whose results arrive later through Otto @Subscribe handlers. getPlaylist hides the
 * dialog and builds the adapter in playlist mode. eventResponse hides it and shows a toast when a
 * playlist or buy-song request failed or got no response.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.AlbumRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.errorreport.ACT;
import co.torrebex.myanmarmusicnetwork.rest.ApiRequest;
import co.torrebex.myanmarmusicnetwork.rest.response.BuySongResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.EventResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.PlaylistResponse;

import com.squareup.otto.Subscribe;

public class PlaylistActivity extends BaseActivity {
    RecyclerView recyclerView;
    AlbumRecyclerAdapter albumRecyclerAdapter;


    @Override
    void initUI() {
        ACT.init(this, ErrorActivity.class);
        recyclerView = findViewById(R.id.recyclerView);
        showDialog();
        // The call is asynchronous; the response is posted to the subscriber methods below rather
        // than returned.
        new ApiRequest().playlist();
        TextView albumType = (TextView) findViewById(R.id.albumType);
        albumType.setText("Playlist");
    }

    @Subscribe
    public void getPlaylist(PlaylistResponse response){
        hideDialog();
        // With null albums the dialog is still hidden but the grid is left without an adapter, so
        // nothing is shown.
        if (response.albums != null){
            albumRecyclerAdapter = new AlbumRecyclerAdapter(this, response.albums);
            albumRecyclerAdapter.setPlaylist(true);
            recyclerView.setAdapter(albumRecyclerAdapter);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        }
    }

    @Subscribe
    public void eventResponse(EventResponse response) {
        // The event's object tells which request it belongs to, so only playlist and buy-song
        // events close the dialog here and events for other responses are ignored.
        if (response.object != null && response.object instanceof PlaylistResponse) {
            hideDialog();
            // Success events get no toast, because getPlaylist handles the data for that case.
            if (response.event == EventResponse.EVENT.FAILURE || response.event == EventResponse.EVENT.NO_RESPONSE) {
                Toast.makeText(this, "Could not buy the song. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }
        if (response.object != null && response.object instanceof BuySongResponse) {
            hideDialog();
            if (response.event == EventResponse.EVENT.FAILURE || response.event == EventResponse.EVENT.NO_RESPONSE) {
                Toast.makeText(this, "Could not buy the song. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    int getLayout() {
        return R.layout.activity_album;
    }
}
