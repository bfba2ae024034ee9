/*
 * Add or remove a Song from favourites; SearchSngFragment sends API requests.
 */
package co.torrebex.myanmarmusicnetwork.listener;

import co.torrebex.myanmarmusicnetwork.model.Song;

public interface OnFavClickListener {
    void favSong(Song song);
    void removeFavSong(Song song);
}
