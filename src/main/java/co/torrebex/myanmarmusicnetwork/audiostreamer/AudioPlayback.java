/*
 * play either resumes a paused player for the same media id, or releases any old player and
 * prepares a new one asynchronously, reporting STATE_BUFFERING. When preparation ends, onPrepared
 * reports the duration, seeks to any saved position and starts, reporting STATE_PLAYING.
 * currentPosition carries the position across buffering, stop and errors. Each path that drops the
 * player goes through release.
 */
package co.torrebex.myanmarmusicnetwork.audiostreamer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import java.io.IOException;

/**
 * The MediaPlayer behind AudioStreamingManager: streams a URL or plays a file (MediaPlayer takes
 * http URLs, file:// URIs and plain paths alike) and reports buffering, the duration and the
 * PlaybackStateCompat states; the end of a track is reported as STATE_STOPPED.
 */
public class AudioPlayback implements PlaybackListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

    private final Context context;
    private MediaPlayer mediaPlayer;
    /**
     * While the state is STATE_BUFFERING the player is still preparing, so start, seekTo and
     * getCurrentStreamPosition leave it alone and use currentPosition.
     */
    private int state = PlaybackStateCompat.STATE_NONE;
    private int currentPosition;
    private String currentMediaId;
    private Callback callback;

    public AudioPlayback(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void play(MediaMetaData media) {
        boolean mediaChanged = !TextUtils.equals(media.getMediaId(), currentMediaId);
        // The same id while paused with a live player only resumes. A new id, or the same id in
        // any other case, builds a new player from position 0.
        if (!mediaChanged && state == PlaybackStateCompat.STATE_PAUSED && mediaPlayer != null) {
            start();
            return;
        }
        currentMediaId = media.getMediaId();
        currentPosition = 0;
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        try {
            mediaPlayer.setDataSource(media.getMediaUrl());
            mediaPlayer.prepareAsync();
            setState(PlaybackStateCompat.STATE_BUFFERING);
        } catch (IOException | RuntimeException e) {
            release();
            state = PlaybackStateCompat.STATE_ERROR;
            if (callback != null) callback.onError(e.getMessage());
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null && state != PlaybackStateCompat.STATE_BUFFERING) {
            mediaPlayer.start();
            setState(PlaybackStateCompat.STATE_PLAYING);
        }
    }

    @Override
    public void pause() {
        // The state becomes PAUSED even when nothing was playing, so a later play with the same id
        // can resume an existing player.
        if (isPlaying()) {
            mediaPlayer.pause();
            currentPosition = mediaPlayer.getCurrentPosition();
        }
        setState(PlaybackStateCompat.STATE_PAUSED);
    }

    @Override
    public void seekTo(int position) {
        // The position is stored first, so a seek made while buffering is applied by onPrepared.
        currentPosition = position;
        if (mediaPlayer != null && state != PlaybackStateCompat.STATE_BUFFERING) {
            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void stop(boolean notifyListener) {
        // The position is saved before release nulls the player, so getCurrentStreamPosition keeps
        // returning it after stop.
        updateLastKnownStreamPosition();
        release();
        state = PlaybackStateCompat.STATE_STOPPED;
        if (notifyListener && callback != null) callback.onPlaybackStatusChanged(state);
    }

    @Override
    public void setState(int state) {
        this.state = state;
        if (callback != null) callback.onPlaybackStatusChanged(state);
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public int getCurrentStreamPosition() {
        return mediaPlayer != null && state != PlaybackStateCompat.STATE_BUFFERING ? mediaPlayer.getCurrentPosition() : currentPosition;
    }

    @Override
    public void setCurrentStreamPosition(int pos) {
        currentPosition = pos;
    }

    @Override
    public void updateLastKnownStreamPosition() {
        currentPosition = getCurrentStreamPosition();
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setCurrentMediaId(String mediaId) {
        currentMediaId = mediaId;
    }

    @Override
    public String getCurrentMediaId() {
        return currentMediaId;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The state is set before start but announced after it, so listeners hear PLAYING once
        // playback has begun.
        if (callback != null) callback.updateMediaInfo(mp.getDuration());
        if (currentPosition > 0) mp.seekTo(currentPosition);
        state = PlaybackStateCompat.STATE_PLAYING;
        mp.start();
        if (callback != null) callback.onPlaybackStatusChanged(state);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A finished track restarts at 0 and is reported through onCompletion, not
        // onPlaybackStatusChanged.
        currentPosition = 0;
        release();
        state = PlaybackStateCompat.STATE_STOPPED;
        if (callback != null) callback.onCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        release();
        state = PlaybackStateCompat.STATE_ERROR;
        if (callback != null) callback.onError("MediaPlayer error " + what + " (" + extra + ")");
        // Returning true marks the error as handled, so MediaPlayer does not then call
        // onCompletion.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (callback != null) callback.onBufferingProgress(percent);
    }

    private void release() {
        if (mediaPlayer != null) {
            // Setting the field to null makes the isPlaying, start and seekTo checks treat the
            // player as gone until play builds a new one.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
