/*
 * Callback carrying a Song to download; SearchSngFragment confirms, then checks permissions.
 */
package co.torrebex.myanmarmusicnetwork.listener;

import co.torrebex.myanmarmusicnetwork.model.Song;

public interface OnSongDownloadListener {
    void downloadSong(Song song);
}
