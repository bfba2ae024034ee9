/*
 * Pages through free albums in a three-column grid. The albums in the intent's AlbumCollection are
 * shown first, and later pages are requested from ApiRequest.freeAlbum when the list scrolls to
 * the bottom or the screen resumes. currentPage, done and pause are static, so all instances share
 * them, and initUI resets the first two. getFreeAlbums appends a response only if it matches the
 * page being waited for, so repeated or stale responses are dropped.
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
import co.torrebex.myanmarmusicnetwork.model.AlbumCollection;
import co.torrebex.myanmarmusicnetwork.rest.ApiRequest;
import co.torrebex.myanmarmusicnetwork.rest.response.AlbumResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.EventResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.FreeMusicResponseContainer;

import com.squareup.otto.Subscribe;

public class FreeAlbumActivity extends BaseActivity {

    /**
     * The next page number expected; it is shared across instances because it is static.
     */
    static int currentPage;
    RecyclerView recyclerView;
    AlbumRecyclerAdapter recyclerAdapter;

    @Override
    int getLayout() {
        return R.layout.activity_album;
    }

    @Override
    void initUI() {
        ACT.init(this, ErrorActivity.class);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Requests start at page 2, since the intent's albums are already shown.
        currentPage = 2;
        done = false;
        AlbumCollection collection = (AlbumCollection) getIntent().getSerializableExtra(AlbumCollection.class.getName());

        // With no albums, no adapter is created and getFreeAlbums ignores every response, but the
        // title is still set below. The collection itself must not be null.
        if (collection.albums != null) {
            recyclerAdapter = new AlbumRecyclerAdapter(this, collection.albums);
            recyclerAdapter.setViewArtist(true);
            recyclerView.setAdapter(recyclerAdapter);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerAdapter.setBottomReachListener(new BottomReachListener() {
                @Override
                public void bottomReach() {
                    callApi();
                }
            });
        }
        TextView albumType = (TextView) findViewById(R.id.albumType);
        albumType.setText("" + collection.name_mm);

        callApi();
    }

    private void callApi() {
        // No request is sent while the screen is paused, so a bottom-reach event in that state is
        // ignored.
        if (!pause) {
            Log.i("FreeAlbumActivity", "callApi " + currentPage);
            new ApiRequest().freeAlbum(currentPage);
        }
    }

    /**
     * Set once total_page has been appended; after that, responses are dropped, although callApi
     * keeps sending requests.
     */
    static boolean done = false;

    @Subscribe
    public void getFreeAlbums(FreeMusicResponseContainer container) {
        Log.i("FreeAlbumActivity", "FreeAlbums : " + (container.response != null && container.response.albums != null
                ? container.response.albums.size() : 0));
        if (container.response != null && container.response.albums != null) {
            // A page is appended only when its current_page equals currentPage and the last page
            // is not in yet. When initUI and onResume both request page 2, the first response
            // advances to 3 (or sets done) and the second is dropped.
            if (recyclerAdapter != null && !done && container.response.current_page == currentPage) {
                recyclerAdapter.addList(container.response.albums);

                // For example, with total_page 4: page 2 moves currentPage to 3, page 3 moves it
                // to 4, and page 4 sets done to true.
                if (container.response.total_page != currentPage) {
                    currentPage++;
                } else {
                    done = true;
                }
            }
        }
    }

    @Subscribe
    public void eventResponse(EventResponse response) {
        // Failures are reported only for events tied to AlbumResponse; successful pages arrive as
        // FreeMusicResponseContainer.
        if (response.object != null && response.object instanceof AlbumResponse) {
            if (response.event == EventResponse.EVENT.FAILURE
                    || response.event == EventResponse.EVENT.NO_RESPONSE) {
                Toast.makeText(this, "Could not load album. Please try again later.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pause is cleared before callApi; otherwise the resume request would be skipped.
        pause = false;
        callApi();
    }

    /**
     * Shared across instances; onPause sets it and onResume clears it.
     */
    static boolean pause = false;

    @Override
    protected void onPause() {
        super.onPause();
        pause = true;
    }
}
