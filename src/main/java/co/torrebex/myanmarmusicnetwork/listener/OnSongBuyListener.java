/*
 * Callback carrying the Song a user chose to buy.
 */
package co.torrebex.myanmarmusicnetwork.listener;

import co.torrebex.myanmarmusicnetwork.model.Song;

public interface OnSongBuyListener {
    void songBuy(Song song);
}
