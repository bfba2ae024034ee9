/*
 * Lists the video results of a search response. All setup happens in initViews, so initFragment
 * stays empty.
 */
package co.torrebex.myanmarmusicnetwork.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.VideoRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.rest.response.SearchResponse;

public class SearchVideoFragment extends BaseFragment {

    RecyclerView recyclerView;
    VideoRecyclerAdapter videoRecyclerAdapter;
    RecyclerView videoRecyclerView;

    @Override
    void initViews() {
        recyclerView = (RecyclerView) getView(R.id.recyclerView);

        // The model must be a SearchResponse, or this cast throws.
        SearchResponse searchResponse = (SearchResponse) getModel();
        videoRecyclerAdapter = new VideoRecyclerAdapter(context, searchResponse.data.videos, true);
        videoRecyclerAdapter.search = true;
        // init video recycler
        videoRecyclerView = (RecyclerView) getView(R.id.recyclerView);
        videoRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        videoRecyclerView.setAdapter(videoRecyclerAdapter);
    }

    @Override
    void initFragment() {

    }

    @Override
    int getLayout() {
        return R.layout.fragment_search;
    }
}
