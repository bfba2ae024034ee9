// Stand-in for the YouTube Android Player API's YouTubePlayerView (the player is not rebuilt): initialize
// reports success with a player that shows the id of the cued video, with no network.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final TextView mVideoLabel;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mVideoLabel = new TextView(context);
        mVideoLabel.setTextColor(Color.WHITE);
        mVideoLabel.setGravity(Gravity.CENTER);
        addView(mVideoLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new YouTubePlayer() {
                    @Override
                    public void cueVideo(String videoId) {
                        mVideoLabel.setText("YouTube video " + videoId);
                    }
                }, false);
            }
        });
    }
}
