package co.torrebex.myanmarmusicnetwork.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Both "album" and "albums" keys are mapped; either list may stay null.
 */
public class AlbumCollection implements Serializable {

    public String id;
    public String status;
    public String message;
    public String name_eng; // name of the album
    public String name_mm; // name of the album
    public String image; // image url for album
    @SerializedName("album")
    public List<Album> albums;

    @SerializedName("albums")
    public List<Album> _albums;


    /**
     * A null image yields the text "null".
     */
    public String getImage() {
        return "" + image;
    }


}
