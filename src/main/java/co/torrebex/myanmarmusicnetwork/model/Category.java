/*
 * Plain record pairing a category id with its name.
 */
package co.torrebex.myanmarmusicnetwork.model;

import java.io.Serializable;

public class Category implements Serializable {

    public String id;
    public String name;

}
