/*
 * Pages through the videos of one category, starting from the videos the category already carries
 * and appending later pages. initUI reads the VideoCategory extra, wraps its videos in an adapter,
 * and requests page currentPage from ApiRequest. getVideos takes in VideoResponse events, appends
 * a matching page, then advances the page or sets done at the last page. Reaching the bottom of
 * the list and each onResume request the current page again, while onPause blocks requests through
 * the pause flag. The flags and page counter are static, so every instance of this screen shares
 * them.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.VideoRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.errorreport.ACT;
import co.torrebex.myanmarmusicnetwork.listener.BottomReachListener;
import co.torrebex.myanmarmusicnetwork.model.Video;
import co.torrebex.myanmarmusicnetwork.model.VideoCategory;
import co.torrebex.myanmarmusicnetwork.rest.ApiRequest;
import co.torrebex.myanmarmusicnetwork.rest.response.VideoResponse;

import com.squareup.otto.Subscribe;

public class VideoListActivity extends BaseActivity {

    RecyclerView recyclerView;
    VideoRecyclerAdapter videoRecyclerAdapter;
    VideoCategory videoCategory;
    /**
     * done becomes true once the last page has been added; pause is true between onPause and
     * onResume and makes callApi do nothing.
     */
    static boolean done, pause;
    /**
     * Next page to request; initUI starts it at 2, after the videos the category already carries.
     */
    static int currentPage;

    @Override
    int getLayout() {
        return R.layout.activity_videolist;
    }

    @Override
    void initUI() {
        ACT.init(this, ErrorActivity.class);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Reset here because the static fields outlive an earlier instance; without this a new
        // screen would continue from the old page or stay done.
        currentPage = 2;
        done = false;
        // The key is Video.class.toString(), e.g. "class
        // co.torrebex.myanmarmusicnetwork.model.Video", not getName() as on the other screens.
        videoCategory = (VideoCategory) getIntent().getSerializableExtra(Video.class.toString());
        // The extra must be present, since videoCategory is dereferenced here with no null check.
        videoRecyclerAdapter = new VideoRecyclerAdapter(this, videoCategory.videos, true);
        videoRecyclerAdapter.setBottomReachListener(new BottomReachListener() {
            @Override
            public void bottomReach() {
                Log.i("VideoListActivity", "bottomReach");
                // Once done is set, scrolling to the bottom sends no further request.
                if (!done)
                    callApi();
            }
        });
        recyclerView.setAdapter(videoRecyclerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((TextView) findViewById(R.id.albumType)).setText(videoCategory.name);
        callApi();
    }

    private void callApi() {
        // While paused nothing is requested; onResume clears the flag and calls again.
        if (pause)
            return;
        if (videoCategory != null) {
            Log.i("VideoListActivity", "callApi " + currentPage);
            // The page number is sent as a string and nothing is returned here; the reply is
            // handled in getVideos.
            new ApiRequest().videoWithCategoryPage(videoCategory.id, "" + currentPage);
        }
    }

    @Subscribe
    public void getVideos(VideoResponse videoResponse) {
        // A reply without a video list, or one arriving before initUI built the adapter, is
        // ignored.
        if (videoResponse.videos == null || videoRecyclerAdapter == null)
            return;
        // Replies for any page but currentPage, or after the last page, are dropped. If initUI and
        // onResume both ask for page 2, the second reply is ignored. Pages are compared as strings.
        if (done || !videoResponse.meta.current_page.equals("" + currentPage))
            return;
        videoRecyclerAdapter.addVideos(videoResponse.videos);
        // Example: with last_page "3", the reply for page 2 appends and moves currentPage to 3;
        // the reply for page 3 appends and sets done, so no more requests go out.
        if (videoResponse.meta.last_page.equals("" + currentPage)) {
            done = true;
        } else {
            currentPage += 1;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing pause must come before callApi, which returns at once while pause is true.
        pause = false;
        callApi();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pause = true;
    }

}
