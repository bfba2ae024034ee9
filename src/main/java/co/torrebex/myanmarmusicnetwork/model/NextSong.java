/*
 * Holds a song list together with buffer and playing positions.
 */
package co.torrebex.myanmarmusicnetwork.model;

import java.io.Serializable;
import java.util.List;

public class NextSong implements Serializable {


    public int bufferPosition, currentPlayingPosition;
    public List<Song> songs;
}
