/*
 * Declares what a playback engine offers: callers drive it with play, start, pause, seekTo and
 * stop, read back its state, connection and stream position, and get events back through the
 * single Callback passed to setCallback.
 */
package co.torrebex.myanmarmusicnetwork.audiostreamer;

public interface PlaybackListener {
    public static interface Callback {
        void onCompletion();
        void onPlaybackStatusChanged(int state);
        void onError(String error);
        /**
         * Takes the song length in milliseconds, as MediaPlayer reports it once prepared.
         */
        void updateMediaInfo(int songLength);
        void setCurrentMediaId(String mediaId);
        void onBufferingProgress(int percent);
    }

    public void play(MediaMetaData media);
    public void start();
    public void pause();
    public void seekTo(int position);


    public boolean isPlaying();

    public void stop(boolean  notifyListener);

    public void setState(int state);

    public int getState();

    public boolean isConnected();

    public int getCurrentStreamPosition();

    public void setCurrentStreamPosition(int pos);

    public void updateLastKnownStreamPosition();

    public void setCallback(Callback callback);

    void setCurrentMediaId(String mediaId);

    String getCurrentMediaId();

}
