package co.torrebex.myanmarmusicnetwork.audiostreamer;

/**
 * What a screen subscribed to AudioStreamingManager hears about the current track.
 */
public interface CurrentSessionCallback {

    void updatePlaybackState(int state);

    void playSongComplete();

    void currentSeekBarPosition(int progress);

    void playCurrent(int indexP, MediaMetaData currentAudio);

    void playNext(int indexP, MediaMetaData currentAudio);

    void playPrevious(int indexP, MediaMetaData currentAudio);

    void onBufferingProgress(int percent);

    void updateMediaInfo(int songLength);
}
