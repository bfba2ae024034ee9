/*
 * Shows the feelings carried in a FeelingResponse extra as a three-column grid on the shared album
 * layout, titled "Feeling". The Otto handler for EventResponse is empty, so request events change
 * nothing on this screen.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.FeelingRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.errorreport.ACT;
import co.torrebex.myanmarmusicnetwork.rest.response.EventResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.FeelingResponse;

import com.squareup.otto.Subscribe;

public class FeelingActivity extends BaseActivity {

    FeelingRecyclerAdapter feelingRecyclerAdapter;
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
        albumType.setText("Feeling");

        FeelingResponse feelingResponse = (FeelingResponse) getIntent().getSerializableExtra(FeelingResponse.class.getName());
        // If the extra or its list is missing, setup stops here: the title is already set, but the
        // RecyclerView gets no adapter or layout manager and stays empty.
        if (feelingResponse == null || feelingResponse.feelings == null) return;
        feelingRecyclerAdapter = new FeelingRecyclerAdapter(this, feelingResponse.feelings,false);
        recyclerView.setAdapter(feelingRecyclerAdapter);
        // Three items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Subscribe
    public void eventResponse(EventResponse response) {

    }
}
