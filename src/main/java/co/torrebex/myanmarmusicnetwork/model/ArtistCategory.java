/*
 * Holds an artist category together with paging state for loading its artists.
 */
package co.torrebex.myanmarmusicnetwork.model;

import java.io.Serializable;
import java.util.List;

public class ArtistCategory implements Serializable {
    public String id;
    public String name;

    /**
     * Static, so this one list is shared by every ArtistCategory instance.
     */
    public static List<Artist> artistList;

    public int currentPage;
    public boolean pause=false;
    public boolean done;
}
