/*
 * Runs the app's playback through one shared instance: play, pause, seek and stop calls go to an
 * AudioPlayback, and its status, buffering, length and completion events come back here and are
 * forwarded to at most one subscribed CurrentSessionCallback. Each status change is recorded in
 * mLastPlaybackState, starts or stops a main-thread task that reports the play position every
 * second, and rebuilds or cancels the player notification. With no subscriber, events only update
 * that state and the notification.
 */
package co.torrebex.myanmarmusicnetwork.audiostreamer;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import co.torrebex.myanmarmusicnetwork.App;
import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.util.NotificationUtil;

/**
 * The one player of the app: drives an AudioPlayback and tells the subscribed screen what happens.
 * The screen keeps the song list, so a skip is handed to it. While a track plays or is paused the
 * player notification shows; its tap runs the PendingIntent set with setPendingIntentAct.
 */
public class AudioStreamingManager extends StreamingManager implements PlaybackListener.Callback {

    /**
     * Used for both notify and cancel, so each update replaces the one player notification and a
     * cancel removes it.
     */
    private static final int NOTIFICATION_ID = 412;
    /**
     * Milliseconds, as postDelayed takes them: 1000 means one position report per second.
     */
    private static final long PROGRESS_UPDATE_INTERVAL = 1000;
    private static AudioStreamingManager instance;

    private final Context context;
    private final PlaybackListener playback;
    /**
     * Bound to the main looper, so the progress task and its seek-bar callbacks run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CurrentSessionCallback currentSessionCallback;
    private MediaMetaData currentAudio;
    private boolean showPlayerNotification;
    private PendingIntent pendingIntent;
    /**
     * Holds a PlaybackStateCompat constant, 0 (STATE_NONE) until the first change;
     * updateNotification decides from it.
     */
    public int mLastPlaybackState;

    private final Runnable updateProgressTask = new Runnable() {
        @Override
        public void run() {
            if (currentSessionCallback != null) {
                currentSessionCallback.currentSeekBarPosition(playback.getCurrentStreamPosition());
            }
            // Checked after the report, so a final position still goes out once playback has just
            // stopped, and the chain then ends.
            if (playback.isPlaying()) {
                handler.postDelayed(this, PROGRESS_UPDATE_INTERVAL);
            }
        }
    };

    private AudioStreamingManager(Context context) {
        // The application context is kept, so this long-lived object holds no screen alive.
        this.context = context.getApplicationContext();
        playback = new AudioPlayback(this.context);
        playback.setCallback(this);
    }

    /**
     * Synchronized so two threads cannot build two instances; only the first caller's context is
     * ever used.
     */
    public static synchronized AudioStreamingManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioStreamingManager(context);
        }
        return instance;
    }

    public void subscribesCallBack(CurrentSessionCallback callback) {
        currentSessionCallback = callback;
    }

    public void unSubscribeCallBack() {
        currentSessionCallback = null;
    }

    /**
     * Drops the callback only while it is the subscribed one, so that a closing player does not
     * drop the player opened after it.
     */
    public void unSubscribeCallBack(CurrentSessionCallback callback) {
        if (currentSessionCallback == callback) {
            currentSessionCallback = null;
        }
    }

    public MediaMetaData getCurrentAudio() {
        return currentAudio;
    }

    public boolean isPlaying() {
        return playback.isPlaying();
    }

    public void setShowPlayerNotification(boolean showPlayerNotification) {
        this.showPlayerNotification = showPlayerNotification;
    }

    public void setPendingIntentAct(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    /**
     * Reports the position now, then every second while playing.
     */
    public void scheduleSeekBarUpdate() {
        // Removing first makes repeated calls restart one chain instead of adding a second one
        // that would report twice a second.
        handler.removeCallbacks(updateProgressTask);
        handler.post(updateProgressTask);
    }

    @Override
    public void onPlay(MediaMetaData track) {
        // Stored before playing, so the notification and the skip callbacks refer to the new
        // track.
        currentAudio = track;
        playback.play(track);
    }

    @Override
    public void onSkipToNext() {
        // Index 0 and the current track are passed; with no subscriber a skip does nothing.
        if (currentSessionCallback != null) currentSessionCallback.playNext(0, currentAudio);
    }

    @Override
    public void onSkipToPrevious() {
        if (currentSessionCallback != null) currentSessionCallback.playPrevious(0, currentAudio);
    }

    @Override
    public void onPause() {
        playback.pause();
    }

    @Override
    public void onSeekTo(long position) {
        playback.seekTo((int) position);
    }

    @Override
    public void onStop() {
        playback.stop(true);
    }

    @Override
    public int lastSeekPosition() {
        return playback.getCurrentStreamPosition();
    }

    @Override
    public void onCompletion() {
        // The subscriber hears of the end first; STOPPED then halts the progress task and, being
        // neither playing nor paused, cancels the notification.
        if (currentSessionCallback != null) currentSessionCallback.playSongComplete();
        onPlaybackStatusChanged(PlaybackStateCompat.STATE_STOPPED);
    }

    @Override
    public void onPlaybackStatusChanged(int state) {
        mLastPlaybackState = state;
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            scheduleSeekBarUpdate();
        } else {
            handler.removeCallbacks(updateProgressTask);
        }
        updateNotification();
        if (currentSessionCallback != null) currentSessionCallback.updatePlaybackState(state);
    }

    @Override
    public void onError(String error) {
        // Concatenation turns a null message into the text null instead of passing null to Log.
        Log.e("AudioStreamingManager", "" + error);
        // Handled as a status change, so the progress task stops and the notification is
        // cancelled.
        onPlaybackStatusChanged(PlaybackStateCompat.STATE_ERROR);
    }

    @Override
    public void updateMediaInfo(int songLength) {
        if (currentSessionCallback != null) currentSessionCallback.updateMediaInfo(songLength);
    }

    @Override
    public void setCurrentMediaId(String mediaId) {
        playback.setCurrentMediaId(mediaId);
    }

    @Override
    public void onBufferingProgress(int percent) {
        if (currentSessionCallback != null) currentSessionCallback.onBufferingProgress(percent);
    }

    private void updateNotification() {
        // Example: PAUSED with a current track and the flag on shows a notification the user can
        // swipe away, while STOPPED or ERROR cancels it; the flag and the PendingIntent only take
        // effect at the next state change.
        boolean show = showPlayerNotification && currentAudio != null
                && (mLastPlaybackState == PlaybackStateCompat.STATE_PLAYING || mLastPlaybackState == PlaybackStateCompat.STATE_PAUSED);
        if (!show) {
            App.getInstance().getNotificationManager().cancel(NOTIFICATION_ID);
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationUtil.MMUSIC_CHANNEL_ID)
                .setContentTitle(currentAudio.getMediaTitle())
                .setContentText(currentAudio.getMediaArtist())
                .setSmallIcon(R.mipmap.logo)
                .setContentIntent(pendingIntent)
                .setOngoing(mLastPlaybackState == PlaybackStateCompat.STATE_PLAYING);
        App.getInstance().getNotificationManager().notify(NOTIFICATION_ID, builder.build());
    }
}
