/*
 * Holds a page of favourite songs and albums, with a separate total page count for each list.
 */
package co.torrebex.myanmarmusicnetwork.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavouriteData {

    @SerializedName("songs")
    public List<Song> songs;

    @SerializedName("albums")
    public List<Album> albums;

    public int song_totalpage;
    public int album_totalpage;

    /**
     * Returns the larger of the two page totals. For example, 3 song pages and 5 album pages give
     * 5. Equal totals return that shared value.
     */
    public int getCount(){
        if(song_totalpage > album_totalpage){
            return  song_totalpage;
        }
        else
            return album_totalpage;
    }
}
