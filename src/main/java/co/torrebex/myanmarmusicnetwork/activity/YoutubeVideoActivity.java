/*
 * Plays one fixed YouTube video on the activity_video layout and sets no back-button handler.
 * start launches it with no extras, and onCreate initializes the player view, whose success
 * callback cues the hard-coded id unless the player restored its own state. A recoverable failure
 * shows the library dialog, and its result re-runs initialization.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import co.torrebex.myanmarmusicnetwork.R;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class YoutubeVideoActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private static final int RECOVERY_REQUEST = 1;
    private YouTubePlayerView youTubeView;

    /**
     * Builds a plain explicit Intent with no extras, since the video id is fixed in this class.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, YoutubeVideoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // Skips cueing when the player restored its own state, so the restored video and position
        // are kept.
        if (!wasRestored) {
            player.cueVideo("dmWbC9Ix9ZM");

        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // Recoverable errors show the library dialog, answered in onActivityResult; others only
        // show a long toast with the result's text.
        if (youTubeInitializationResult.isUserRecoverableError()) {
            youTubeInitializationResult.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            Toast.makeText(this, youTubeInitializationResult.toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // resultCode is not checked, so initialization is retried whatever the user chose in the
        // dialog.
        if (requestCode == RECOVERY_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize("YOUR_OTHER_YOUTUBE_API_KEY", this);
        }
    }

    /**
     * Returns the player view from onCreate so the retry initializes that same view.
     */
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }

}
