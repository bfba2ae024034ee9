/*
 * Holds a redeem option with an image resource id, a name and a selection flag.
 */
package co.torrebex.myanmarmusicnetwork.model;

/**
 * The constructor sets all three fields, and isSelected can be changed afterwards because it is
 * public.
 */
public class Redeem {
    public  int imageResource;
    public  String name;
    public  boolean isSelected;

    public Redeem(int imageResource,String name,boolean isSelected) {
        this.imageResource = imageResource;
        this.name = name;
        this.isSelected=isSelected;
    }
}
