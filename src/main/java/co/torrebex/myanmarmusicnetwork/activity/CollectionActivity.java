/*
 * Loads the album collections once when the screen is built and shows them two per row. A progress
 * dialog covers the wait. The list answer replaces the dialog with an adapter, and a failure event
 * for the same request type hides it and shows a toast.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.AlbumCollectionRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.errorreport.ACT;
import co.torrebex.myanmarmusicnetwork.rest.ApiRequest;
import co.torrebex.myanmarmusicnetwork.rest.response.CollectionResponseContainer;
import co.torrebex.myanmarmusicnetwork.rest.response.EventResponse;

import com.squareup.otto.Subscribe;

/**
 * Lists every album collection in a grid; a tap opens the collection in AlbumListActivity.
 */
public class CollectionActivity extends BaseActivity {

    RecyclerView recyclerView;

    @Override
    int getLayout() {
        return R.layout.activity_collection;
    }

    @Override
    void initUI() {
        ACT.init(this, ErrorActivity.class);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        showDialog();
        // The answer arrives later through a @Subscribe method, so the dialog shown above is
        // hidden there, not here.
        new ApiRequest().collection();
    }

    @Subscribe
    public void collection(CollectionResponseContainer response) {
        hideDialog();
        AlbumCollectionRecyclerAdapter adapter = new AlbumCollectionRecyclerAdapter(this, response.albumCollections);
        adapter.isGrid();
        recyclerView.setAdapter(adapter);
    }

    @Subscribe
    public void eventResponse(EventResponse response) {
        // EventResponse answers for other requests reach every registered subscriber of that type,
        // so only those carrying a CollectionResponseContainer belong to this screen.
        if (response.object instanceof CollectionResponseContainer) {
            hideDialog();
            Toast.makeText(this, "Could not load the collections. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }
}
