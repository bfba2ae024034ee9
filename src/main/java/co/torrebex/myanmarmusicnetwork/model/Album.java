package co.torrebex.myanmarmusicnetwork.model;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Album implements Serializable {

    public String id;
    public String name_eng; // name of the album
    public String name_mm; // name of the album

    public String album_name_eng; // name of the album
    public String album_name_mm; // name of the album

    public String image; // image url for album
    public String album_image; // image url for album

    @SerializedName("song")
    public List<Song> songList;
    @SerializedName("artist")
    public List<Artist> artists;
    @SerializedName("feat")
    public List<Artist> feats;

    @SerializedName("sub_menu")
    public Song.SubMenu sub_menu;

    public Price prices;
    public boolean isFavourite;

    @SerializedName("view_count")
    public String view_count;
    public String favourites;
    public String bought;


    /**
     * Copies the album_* values only when name_mm is unset and album_name_mm is present. Existing
     * name_* values are never overwritten, and name_eng and image are replaced as a group even if
     * the album_* source fields are null.
     */
    public void convertIfNeed(){
        if(name_mm==null){
            if(album_name_mm!=null){
                name_mm=album_name_mm;
                name_eng=album_name_eng;
                image=album_image;
            }
        }
    }

    public Song.SubMenu getSub_menu() {
        return sub_menu;
    }

    /**
     * String concatenation turns a null image into the text "null" rather than returning null.
     */
    public String getImage() {
        return "" + image;
    }

    /**
     * Returns the first listed artist, or null when the list is missing or empty.
     */
    public Artist getArtist(){
        if(artists!=null && artists.size() >=1){
            return artists.get(0);
        }
        return null;
    }

    /**
     * Joins the artist_name_eng of each artist with ", ", then appends " Ft: " and the featured
     * names only when feats is non-empty. For example, artists X and Y with feat Z give "X, Y Ft:
     * Z".
     */
    public String getArtistsString() {
        String separator = ", ";
        String artistsStr = "";
        int index =0;


        if (artists != null)
            for(Artist artist : artists){

                artistsStr = artistsStr + ((index != 0) ? separator : "") + artist.artist_name_eng;
                index++;
            }
        index = 0;
        if (feats != null && feats.size()>0){
            artistsStr = artistsStr + " Ft: ";
            for(Artist artist : feats){
                artistsStr = artistsStr + ((index != 0) ? separator : "") + artist.artist_name_eng;
                index++;
            }
        }


        // Logs the first-pass string, before any fallback to name_en.
        Log.i("artistsStrMM","" + artistsStr);

        // fall back to name_en when the artist_name_eng values are missing
        if (artistsStr==null || artistsStr.equalsIgnoreCase("")
                ||artistsStr.equalsIgnoreCase("null")
                ||artistsStr.equalsIgnoreCase("null, null")
                ||artistsStr.equalsIgnoreCase("null, null, null")
                ||artistsStr.equalsIgnoreCase("null, null, null, null")
                ||artistsStr.equalsIgnoreCase("null, null, null, null, null")
                ||artistsStr.contains("null")) {
            // Concatenation writes an unset artist_name_eng as "null", so one missing name
            // triggers a full rebuild. For example, "X, null" is rebuilt from name_en. A real name
            // containing "null" also triggers the rebuild. Empty lists give "" on both passes.
            artistsStr = "";
            index = 0;
            if (artists != null)
                for(Artist artist : artists){

                    artistsStr = artistsStr + ((index != 0) ? separator : "") + artist.name_en;
                    index++;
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
