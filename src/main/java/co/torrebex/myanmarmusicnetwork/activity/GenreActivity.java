/*
 * Shows the genres from a GenreResponse in the intent as a three-column grid on the shared album
 * layout, titled "Genre".
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.GenreRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.errorreport.ACT;
import co.torrebex.myanmarmusicnetwork.rest.response.GenreResponse;

public class GenreActivity extends BaseActivity {

    GenreRecyclerAdapter genreRecyclerAdapter;
    RecyclerView recyclerView;

    @Override
    int getLayout() {
        return R.layout.activity_album;
    }

    @Override
    void initUI() {
        ACT.init(this, ErrorActivity.class);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        TextView albumType = (TextView) findViewById(R.id.albumType);
        albumType.setText("Genre");

        // Unlike FeelingActivity, there is no null check here, so the intent must carry a
        // GenreResponse or the next line throws.
        GenreResponse genreResponse = (GenreResponse) getIntent().getSerializableExtra(GenreResponse.class.getName());
        genreRecyclerAdapter = new GenreRecyclerAdapter(this,genreResponse.genres);
        recyclerView.setAdapter(genreRecyclerAdapter);
        // Three genres per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }
}
