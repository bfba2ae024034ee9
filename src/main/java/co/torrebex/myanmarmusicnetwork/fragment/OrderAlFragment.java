/*
 * Shows the purchased albums of the fragment's OrderResponse model as a three-column grid in the
 * shared order layout.
 */
package co.torrebex.myanmarmusicnetwork.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.AlbumRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.rest.response.OrderResponse;

public class OrderAlFragment extends BaseFragment {
    RecyclerView recyclerView;
    AlbumRecyclerAdapter albumRecyclerAdapter;

    @Override
    void initViews() {
        recyclerView = (RecyclerView) getView(R.id.recyclerView);

        // The model must be an OrderResponse with non-null data, or the cast or the field access
        // fails; its albums list is handed to the adapter as is.
        OrderResponse orderResponse = (OrderResponse) getModel();
        albumRecyclerAdapter = new AlbumRecyclerAdapter(context, orderResponse.data.albums);
        recyclerView.setAdapter(albumRecyclerAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
    }

    @Override
    int getLayout() {
        return R.layout.fragment_order;
    }

    @Override
    void initFragment() {

    }
}
