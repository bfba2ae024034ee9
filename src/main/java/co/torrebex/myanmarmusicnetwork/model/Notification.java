/*
 * Holds one notification. Its read flag is kept as a String in is_read.
 */
package co.torrebex.myanmarmusicnetwork.model;

import java.io.Serializable;

public class Notification implements Serializable {
    public String id;
    public String name;
    public String description;
    public String image;
    public String is_read;

    /**
     * Returns the text "null" when image is unset.
     */
    public String getImage() {
        return "" + image;
    }
}
