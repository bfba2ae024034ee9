/*
 * Plain record for a banner with an image, a link, a description and a typed target.
 */
package co.torrebex.myanmarmusicnetwork.model;

public class Banner {
    public String id;

    public String name;
    public String image;
    public String type_id;
    public String type;
    public String link;
    public String desc;

    /**
     * Returns the text "null" when image is unset.
     */
    public String getImage(){
        return ""+image;
    }
}
