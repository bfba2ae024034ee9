package co.torrebex.myanmarmusicnetwork.model;

import java.io.Serializable;

public class ArtistInfo extends Artist implements Serializable {


    /**
     * Hides Artist.name_mm and name_en; Artist.convertIfNeed reads the inherited fields, not
     * these.
     */
    public String name_mm;

    public String name_en;

}
