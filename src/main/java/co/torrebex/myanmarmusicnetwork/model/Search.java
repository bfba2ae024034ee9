/*
 * Holds search results grouped by kind: songs, videos, albums, artists and playlists. Playlists
 * are decoded into the Album type, read from the "playlist" key.
 */
package co.torrebex.myanmarmusicnetwork.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Search implements Serializable {

    @SerializedName("song")
    public List<Song> songs;

    @SerializedName("video")
    public List<Video> videos;

    @SerializedName("album")
    public List<Album> albums;

    @SerializedName("artist")
    public List<Artist> artists;

    @SerializedName("playlist")
    public List<Album> playlists;
}
