/*
 * Shows the artists of a SearchResponse in a three-column grid. The adapter is built in initViews
 * with its search flag set and showEnglish called; initFragment does nothing.
 */
package co.torrebex.myanmarmusicnetwork.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.ArtistRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.rest.response.SearchResponse;

public class SearchArFragment extends BaseFragment {

    RecyclerView recyclerView;
    ArtistRecyclerAdapter artistRecyclerAdapter;

    @Override
    void initFragment() {

    }

    @Override
    void initViews() {
        recyclerView = (RecyclerView) getView(R.id.recyclerView);
        // Like the album tab, this expects the fragment's model to be a SearchResponse, and the
        // cast throws otherwise.
        SearchResponse model = (SearchResponse) getModel();
        artistRecyclerAdapter = new ArtistRecyclerAdapter(context, model.data.artists);
        // Unlike on the combined results page, setSearchAll is not called here.
        artistRecyclerAdapter.search = true;
        artistRecyclerAdapter.showEnglish();
        recyclerView.setAdapter(artistRecyclerAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
    }

    @Override
    int getLayout() {
        return R.layout.fragment_search;
    }


}
