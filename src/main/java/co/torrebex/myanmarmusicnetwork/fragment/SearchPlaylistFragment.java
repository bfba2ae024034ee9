/*
 * Builds its grid in initViews from the playlists field of the SearchResponse model; initFragment
 * does nothing.
 */
package co.torrebex.myanmarmusicnetwork.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.AlbumRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.rest.response.SearchResponse;

/**
 * Grid of playlists from a search result, three per row, using the album adapter in playlist mode.
 */
public class SearchPlaylistFragment extends BaseFragment {

    RecyclerView recyclerView;
    AlbumRecyclerAdapter albumRecyclerAdapter;

    @Override
    void initFragment() {

    }

    @Override
    void initViews() {
        recyclerView = (RecyclerView) getView(R.id.recyclerView);
        // The model must be a SearchResponse, or this cast throws.
        SearchResponse model = (SearchResponse) getModel();
        albumRecyclerAdapter = new AlbumRecyclerAdapter(context, model.data.playlists);
        // Playlist mode is set without the search flag that the artist tab uses and without the
        // search-all setup of the combined page.
        albumRecyclerAdapter.setPlaylist(true);
        recyclerView.setAdapter(albumRecyclerAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
    }

    @Override
    int getLayout() {
        return R.layout.fragment_search;
    }
}
