/*
 * Plain record for one ad: its id, image URL, and a type with its type id.
 */
package co.torrebex.myanmarmusicnetwork.model;

import java.io.Serializable;

public class Ads implements Serializable {
    public String id;
    public String image; // image url
    public String type_id;
    public String type;
}
