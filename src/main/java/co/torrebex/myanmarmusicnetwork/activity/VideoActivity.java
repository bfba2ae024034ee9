/*
 * Plays one video's YouTube clip above a list of videos, both taken from the launching Intent.
 * onCreate starts player initialization on youtube_view and reads the Video extra keyed by
 * Video.class.getName(). The player library then calls back onInitializationSuccess, which cues
 * that video's id, or onInitializationFailure. A recoverable failure shows the library's error
 * dialog tagged with RECOVERY_REQUEST, and onActivityResult re-runs initialization when that
 * request returns. The list is filled from a VideoResponse extra keyed by its class name, and
 * stays blank when that extra is absent.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.VideoRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.errorreport.ACT;
import co.torrebex.myanmarmusicnetwork.model.Video;
import co.torrebex.myanmarmusicnetwork.rest.response.VideoResponse;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class VideoActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Request code given to the error dialog; onActivityResult compares against it to know the
     * result came from that recovery flow.
     */
    private static final int RECOVERY_REQUEST = 1;
    private YouTubePlayerView youTubeView;
    /**
     * Read from the Intent in onCreate; its YouTube id is what the player cues once initialized.
     */
    Video video;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ACT.init(this, ErrorActivity.class);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
        video = (Video) getIntent().getSerializableExtra(Video.class.getName());

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        VideoResponse data = (VideoResponse) getIntent().getSerializableExtra(VideoResponse.class.getName());
        // Without a VideoResponse extra the method returns here, so the RecyclerView gets no
        // adapter or layout manager and shows nothing; the back button and player were already set
        // up above.
        if (data == null)
            return;
        VideoRecyclerAdapter videoRecyclerAdapter = new VideoRecyclerAdapter(this, data.videos, true);
        recyclerView.setAdapter(videoRecyclerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // When wasRestored is true the player is resuming state it restored itself, and cueing
        // again would reset it; otherwise cueVideo loads the clip without starting playback.
        if (!wasRestored) {
            player.cueVideo(video.getYoutubeVideoId());
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // User-recoverable errors get the library's own dialog, whose outcome comes back through
        // onActivityResult; any other error is only reported as a long toast with the result's
        // text.
        if (youTubeInitializationResult.isUserRecoverableError()) {
            youTubeInitializationResult.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            Toast.makeText(this, youTubeInitializationResult.toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // resultCode is not checked, so initialization is retried whatever the user did in the
        // dialog.
        if (requestCode == RECOVERY_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    /**
     * Returns the same player view created in onCreate, so the retry in onActivityResult
     * initializes that view again.
     */
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }

}
