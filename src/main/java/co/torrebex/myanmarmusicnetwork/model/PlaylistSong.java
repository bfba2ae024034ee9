/*
 * Holds a playlist's songs, read from the "data" key, together with its artists, featured artists,
 * view count and sub menu. getArtistsString turns the artists and feats into a single credit line.
 */
package co.torrebex.myanmarmusicnetwork.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PlaylistSong implements Serializable {
    @SerializedName("view_count")
    public String view_count;

    @SerializedName("artists")
    public List<Artist> artists;

    @SerializedName("feats")
    public List<Artist> feats;

    @SerializedName("data")
    public List<Song> songList;

    @SerializedName("sub_menu")
    public Song.SubMenu sub_menu;

    public Song.SubMenu getSub_menu() {
        return sub_menu;
    }

    /**
     * Joins artist_name_eng values with ", ", and adds " Ft: " and the feats names only when feats
     * is non-empty.
     */
    public String getArtistsString() {
        String separator = ", ";
        String artistsStr = "";
        int index =0;
        index = 0;
        if (artists != null) {
            for (Artist artist : artists) {

                artistsStr = artistsStr + ((index != 0) ? separator : "") + artist.artist_name_eng;
                index++;
            }
        }
        index = 0;
        if (feats != null && feats.size()>0){
            artistsStr = artistsStr + " Ft: ";
            for(Artist artist : feats){
                artistsStr = artistsStr + ((index != 0) ? separator : "") + artist.artist_name_eng;
                index++;
            }
        }

        // artistsStr starts as "" and only grows, so it is never null here. The rebuild from
        // name_en runs only when the whole string equals "null", ignoring case. For example, a
        // single artist with an unset artist_name_eng and no feats gives "null" and is rebuilt.
        // Two such artists give "null, null", which is returned as it is.
        if (artistsStr==null || artistsStr.equalsIgnoreCase("null")) {
            artistsStr = "";
            index = 0;
            if (artists != null) {
                for (Artist artist : artists) {

                    artistsStr = artistsStr + ((index != 0) ? separator : "") + artist.name_en;
                    index++;
                }
            }
            index = 0;
            if (feats != null && feats.size() > 0) {
                artistsStr = artistsStr + " Ft: ";
                for (Artist artist : feats) {
                    artistsStr = artistsStr + ((index != 0) ? separator : "") + artist.name_en;
                    index++;
                }
            }
        }

        return artistsStr;
    }
}
