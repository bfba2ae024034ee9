/*
 * Holds the songs and albums of an order, decoded from "songs" and "albums".
 */
package co.torrebex.myanmarmusicnetwork.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderData implements Serializable {


    @SerializedName("songs")
    public List<Song> songs;

    @SerializedName("albums")
    public List<Album> albums;

}
