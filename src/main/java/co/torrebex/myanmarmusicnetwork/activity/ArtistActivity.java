/*
 * Shows featured artists in a three-column grid, taking them from an ArtistResponse passed as a
 * Serializable intent extra keyed by its class name. It makes no request and reuses the album list
 * layout for its recyclerView and title.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.ArtistRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.errorreport.ACT;
import co.torrebex.myanmarmusicnetwork.rest.response.ArtistResponse;

public class ArtistActivity extends BaseActivity {
    RecyclerView recyclerView;
    ArtistRecyclerAdapter artistRecyclerAdapter;

    @Override
    void initUI() {
        ACT.init(this, ErrorActivity.class);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        TextView albumType = (TextView) findViewById(R.id.albumType);
        albumType.setText("Featured Artist");

        // The extra must hold an ArtistResponse, since artists is read from it right away.
        ArtistResponse artistResponse = (ArtistResponse) getIntent().getSerializableExtra(ArtistResponse.class.getName());
        artistRecyclerAdapter = new ArtistRecyclerAdapter(this, artistResponse.artists);
        recyclerView.setAdapter(artistRecyclerAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

    }

    @Override
    int getLayout() {
        return R.layout.activity_album;
    }

}
