/*
 * Shows a titled list of videos passed in by the launching Intent. The title comes from the "NAME"
 * string extra and the items from a VideoResponse extra keyed by its class name; the back button
 * just finishes the screen. It has no player and loads no further pages.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.VideoRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.errorreport.ACT;
import co.torrebex.myanmarmusicnetwork.rest.response.VideoResponse;

public class VideoDetailActivity extends AppCompatActivity {
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ACT.init(this, ErrorActivity.class);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        String VideoType = getIntent().getStringExtra("NAME");
        TextView VideoTypeText = (TextView) findViewById(R.id.VideoType);
        // A missing "NAME" extra yields null, which setText shows as empty text.
        VideoTypeText.setText(VideoType);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        VideoResponse data = (VideoResponse) getIntent().getSerializableExtra(VideoResponse.class.getName());
        // With no VideoResponse extra the list gets no adapter and stays blank, while the title
        // and back button still work.
        if (data == null)
            return;
        VideoRecyclerAdapter videoRecyclerAdapter = new VideoRecyclerAdapter(this, data.videos, true);
        recyclerView.setAdapter(videoRecyclerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
}
