/*
 * Fills a single list with the albums of a SearchResponse and lays them out three to a row, with
 * the adapter's view-artist flag switched on. All the work happens in initViews; initFragment is
 * left empty.
 */
package co.torrebex.myanmarmusicnetwork.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.AlbumRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.rest.response.SearchResponse;

public class SearchAlFragment extends BaseFragment {

    RecyclerView recyclerView;
    AlbumRecyclerAdapter albumRecyclerAdapter;

    @Override
    void initFragment() {

    }

    @Override
    void initViews() {
        recyclerView = (RecyclerView)getView(R.id.recyclerView);
        // The model must be a SearchResponse, or this cast throws.
        SearchResponse model = (SearchResponse) getModel();
        albumRecyclerAdapter = new AlbumRecyclerAdapter(context,model.data.albums);
        albumRecyclerAdapter.setViewArtist(true);
        recyclerView.setAdapter(albumRecyclerAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context,3));
    }

    @Override
    int getLayout() {
        return R.layout.fragment_search;
    }


}
