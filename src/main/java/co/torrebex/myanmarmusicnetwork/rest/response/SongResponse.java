/*
 * Holds the Song list parsed from the reply; Serializable, so it can be passed whole.
 */
package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.Song;

import java.io.Serializable;
import java.util.List;

public class SongResponse implements Serializable {
    public List<Song> songs;
}
