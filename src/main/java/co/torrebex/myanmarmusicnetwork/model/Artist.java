package co.torrebex.myanmarmusicnetwork.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Artist implements Serializable {
    public String id;
    public String name_mm;
    @SerializedName("category")
    public Category category;
    @SerializedName("type")
    public Type type;

    public String name_en;
    public String artist_name_eng, artist_name_mm,artist_image; // names and image of the artist

    public String image;
    public String description;

    /**
     * Each non-null short-name field overwrites its artist_* counterpart, so the short keys win
     * when both are present. A null short field leaves the existing artist_* value as it is.
     */
    public void convertIfNeed(){

        if(name_mm !=null){
            artist_name_mm=name_mm;
        }
        if(name_en !=null){
            artist_name_eng=name_en;
        }
        if(image !=null){
            artist_image=image;
        }
        if(artist_image !=null){
            artist_image=artist_image.replace("","");
        }
    }

}
