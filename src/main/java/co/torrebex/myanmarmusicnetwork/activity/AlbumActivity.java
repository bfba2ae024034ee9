/*
 * Shows albums in a three-column grid, loaded one page at a time through bus-delivered responses.
 * initUI resets the paging state and asks for page 1, and onResume asks again for the current
 * page. getAlbums builds the adapter from page 1, appends later pages and advances currentPage
 * until numberPage is reached. Reaching the bottom of the list asks for the next page. pause, done
 * and currentPage are static, so every instance shares them.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.AlbumRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.errorreport.ACT;
import co.torrebex.myanmarmusicnetwork.listener.BottomReachListener;
import co.torrebex.myanmarmusicnetwork.rest.ApiRequest;
import co.torrebex.myanmarmusicnetwork.rest.response.AlbumResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.EventResponse;

import com.squareup.otto.Subscribe;

public class AlbumActivity extends BaseActivity {

    RecyclerView recyclerView;
    AlbumRecyclerAdapter albumRecyclerAdapter;
    /**
     * pause stops requests while the activity is in the background; done is set once the last page
     * arrives and blocks further loads.
     */
    static boolean pause, done;
    /**
     * The page to request next and the only page getAlbums accepts.
     */
    static int currentPage;

    @Override
    int getLayout() {
        return R.layout.activity_album;
    }

    @Override
    void initUI() {
        ACT.init(this, ErrorActivity.class);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Reset here because the static values outlive an earlier instance, which would otherwise
        // start this screen mid-list or already done.
        currentPage = 1;
        done = false;
        showDialog();
        callApi();

        TextView albumType = (TextView) findViewById(R.id.albumType);
        albumType.setText("Album");
    }

    private void callApi() {
        // A skipped call is not queued; onResume calls again to continue loading.
        if(!pause) {
            Log.i("AlbumActivity", "callApi " + currentPage);
            ApiRequest apiRequest = new ApiRequest();
            apiRequest.album(currentPage);
        }
    }

    @Subscribe
    public void getAlbums(AlbumResponse response) {
        if (response.albums == null) return;
        // Only the page last requested is accepted, and none once the last page is in. If page 1
        // is requested twice (initUI and onResume), the first reply moves currentPage to 2 and the
        // duplicate is dropped; the last page asked again on resume is dropped by done.
        if (done || response.currentPage != currentPage) return;
        // Page 1 creates the adapter and bottom-reach listener, and later pages append to it.
        if (currentPage == 1) {
            hideDialog();
            albumRecyclerAdapter = new AlbumRecyclerAdapter(AlbumActivity.this, response.albums);
            albumRecyclerAdapter.setViewArtist(true);
            albumRecyclerAdapter.setBottomReachListener(new BottomReachListener() {
                @Override
                public void bottomReach() {

                    if(!done) {
                        callApi();
                    }
                }
            });
            recyclerView.setAdapter(albumRecyclerAdapter);
            recyclerView.setLayoutManager(new GridLayoutManager(AlbumActivity.this, 3));
        } else {
            if (albumRecyclerAdapter != null) {
                albumRecyclerAdapter.addList(response.albums);
            }
        }
        // With numberPage 3, pages 1 and 2 move currentPage to 2 and then 3, and page 3 sets done.
        if (response.numberPage != currentPage) {
           currentPage++;
        } else {
            done = true;
        }
    }

    @Subscribe
    public void eventResponse(EventResponse eventResponse) {
        if (eventResponse.object == null) return;
        if (!(eventResponse.object instanceof AlbumResponse)) return;

        // The dialog is hidden for any album event, not only a failure.
        hideDialog();

        if (eventResponse.event == EventResponse.EVENT.FAILURE || eventResponse.event == EventResponse.EVENT.NO_RESPONSE) {
            Toast.makeText(this, "Could not load album. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        pause = false;
        callApi();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pause = true;
    }
}
