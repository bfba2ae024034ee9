/*
 * Holds an album's details as Gson decodes them, with its songs, artists and featured artists read
 * from the plural keys "songs", "artists" and "feats". getArtistsString builds a credit line from
 * artist_name_eng and falls back to name_en when needed.
 */
package co.torrebex.myanmarmusicnetwork.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AlbumInfo implements Serializable {

    public String id;
    public String name_eng; // name of the album
    public String name_mm; // name of the album
    public String image; // image url for album
    @SerializedName("songs")
    public List<Song> songList;
    @SerializedName("artists")
    public List<Artist> artists;

    @SerializedName("feats")
    public List<Artist> feats;
    @SerializedName("sub_menu")
    public Song.SubMenu sub_menu;

    public Price prices;
    public boolean isFavourite;

    @SerializedName("view_count")
    public String view_count;
    public String favourites;
    public String bought;

    public Song.SubMenu getSub_menu() {
        return sub_menu;
    }

    /**
     * Prefixing "" makes a null image come back as the text "null".
     */
    public String getImage() {
        return "" + image;
    }

    /**
     * The first pass joins artist_name_eng values with ", ". Featured artists follow " Ft: ",
     * which is added only when feats has at least one entry.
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
        // An empty feats list adds nothing, so an album without features ends with no trailing "
        // Ft: ".
        if (feats != null && feats.size()>0){
            artistsStr = artistsStr + " Ft: ";
            for(Artist artist : feats){
                artistsStr = artistsStr + ((index != 0) ? separator : "") + artist.artist_name_eng;
                index++;
            }
        }

        // Falls back to name_en when the result is empty or holds an unset artist_name_eng ("null").
        if (artistsStr==null || artistsStr.equalsIgnoreCase("") || artistsStr.contains("null")){
            // The rebuild redoes both loops with name_en and keeps the same separators. For
            // example, artists [A(artist_name_eng null, name_en "Ann")] with no feats gives "null"
            // on the first pass and "Ann" after the rebuild. If name_en is also unset, the result
            // stays "null", because there is no further check.
            artistsStr = "";
            index = 0;
            if (artists != null) {
                for (Artist artist : artists) {

                    artistsStr = artistsStr + ((index != 0) ? separator : "") + artist.name_en;
                    index++;
                }
            }
            index = 0;
            if (feats != null && feats.size()>0){
                artistsStr = artistsStr + " Ft: ";
                for(Artist artist : feats){
                    artistsStr = artistsStr + ((index != 0) ? separator : "") + artist.name_en;
                    index++;
                }
            }
        }

        return artistsStr;
    }

}
