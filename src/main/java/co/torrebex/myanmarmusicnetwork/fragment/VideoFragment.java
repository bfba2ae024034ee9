/*
 * Loads video categories, builds a category list from them, then requests each category's videos
 * and appends every reply to that list. Pull-to-refresh repeats the category request. Replies come
 * through Otto, and the spinner stops on any video reply or on an empty category reply.
 */
package co.torrebex.myanmarmusicnetwork.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.VideoCategoryRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.model.VideoCategory;
import co.torrebex.myanmarmusicnetwork.rest.ApiRequest;
import co.torrebex.myanmarmusicnetwork.rest.response.VideoCategoryResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.VideoResponse;

import com.squareup.otto.Subscribe;

public class VideoFragment extends BaseFragment {

    SwipeRefreshLayout pullToRefresh;
    VideoCategoryRecyclerAdapter videoCategoryRecyclerAdapter;
    RecyclerView videoRecyclerView;

    /**
     * Views are looked up in initFragment and in the category handler instead.
     */
    @Override
    void initViews() {

    }

    @Override
    void initFragment() {
        // The request goes out before pullToRefresh is assigned, which is why both handlers
        // null-check it.
        new ApiRequest().videoCategory();
        pullToRefresh = (SwipeRefreshLayout) getView(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new ApiRequest().videoCategory();
            }
        });
    }

    @Subscribe
    public void getVideoCategory(VideoCategoryResponse videoCategoryResponse) {
        // A null list keeps whatever adapter the last reply built.
        if (videoCategoryResponse.videoCategories != null) {
            // Each category reply builds a new adapter, so a refresh starts from an empty list
            // that the video replies fill again.
            videoCategoryRecyclerAdapter = new VideoCategoryRecyclerAdapter(context, videoCategoryResponse.videoCategories);
            videoRecyclerView = (RecyclerView) getView(R.id.videoRecyclerView);
            videoRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            videoRecyclerView.setAdapter(videoCategoryRecyclerAdapter);
            // One request per category: three categories give three VideoResponse events, each
            // appended by getVideos.
            for (VideoCategory v : videoCategoryResponse.videoCategories) {
                new ApiRequest().videoWithCategory(v.id);
            }
        }
        // With no category no video reply comes, so the refresh spinner is stopped here.
        if ((videoCategoryResponse.videoCategories == null || videoCategoryResponse.videoCategories.isEmpty()) && pullToRefresh != null) {
            pullToRefresh.setRefreshing(false);
        }
    }

    @Subscribe
    public void getVideos(VideoResponse videoResponse) {
        if (videoResponse.videos != null) {
            // A category reply must have built the adapter first, or this call hits a null field.
            videoCategoryRecyclerAdapter.addVideoList(videoResponse);
        }
        // Any video reply stops the refresh spinner, even an empty one; the category reply stops
        // it only when it has no category.
        if (pullToRefresh != null) {
            pullToRefresh.setRefreshing(false);
        }
    }

    @Override
    int getLayout() {
        return R.layout.fragment_video;
    }
}
