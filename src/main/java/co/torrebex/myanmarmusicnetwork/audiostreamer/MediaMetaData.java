/*
 * Carries one track's id, title, artist, URL, art, duration and play state as plain fields set one
 * by one through setters. AudioStreamingManager keeps the track last passed to onPlay as its
 * current audio, and being Serializable a track can be written out whole.
 */
package co.torrebex.myanmarmusicnetwork.audiostreamer;

import java.io.Serializable;

/**
 * One track for the player. The duration is in seconds, as text.
 */
public class MediaMetaData implements Serializable {

    private String mediaId;
    /**
     * Title and artist are the two fields AudioStreamingManager puts into the player notification.
     */
    private String mediaTitle;
    private String mediaArtist;
    private String mediaUrl;
    private String mediaArt;
    private String mediaDuration;
    private int playState;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public void setMediaTitle(String mediaTitle) {
        this.mediaTitle = mediaTitle;
    }

    public String getMediaArtist() {
        return mediaArtist;
    }

    public void setMediaArtist(String mediaArtist) {
        this.mediaArtist = mediaArtist;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setMediaArt(String mediaArt) {
        this.mediaArt = mediaArt;
    }

    public String getMediaDuration() {
        return mediaDuration;
    }

    public void setMediaDuration(String mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }
}
