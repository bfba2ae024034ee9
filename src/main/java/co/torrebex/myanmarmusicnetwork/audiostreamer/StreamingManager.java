/*
 * Lists the transport actions a subclass must handle: play a given track, skip either way, pause,
 * seek, stop, and report its last seek position as an int.
 */
package co.torrebex.myanmarmusicnetwork.audiostreamer;

abstract public class StreamingManager{
    abstract public void onPlay(MediaMetaData track);
    abstract public void onSkipToNext();
    abstract public void onSkipToPrevious();
    abstract public void onPause();
    abstract public void onSeekTo(long position);
    abstract public void onStop();
    abstract public int lastSeekPosition();
}
