/*
 * Immutable-by-constructor pair of a price id and its name.
 */
package co.torrebex.myanmarmusicnetwork.model;

import java.io.Serializable;

public class Price implements Serializable {
    public String id;
    public String name;

    public Price(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
