package co.torrebex.myanmarmusicnetwork.model;

import java.io.Serializable;

public class ArtistInfo extends Artist implements Serializable {


    /**
     * Hide Artist.name_mm and name_en; transient, so Gson fills the inherited fields, which
     * Artist.convertIfNeed reads.
     */
    public transient String name_mm;

    public transient String name_en;

}
