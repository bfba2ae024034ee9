/*
 * Holds a genre's id, name and image URL for display.
 */
package co.torrebex.myanmarmusicnetwork.model;

import java.io.Serializable;

public class Genre implements Serializable {

    public String id;
    public String name;

    public String image; // image url

    /**
     * Returns the text "null" when no image is set.
     */
    public String getImage() {
        return "" + image;
    }

}
