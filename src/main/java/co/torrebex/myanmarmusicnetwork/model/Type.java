/*
 * Holds a serializable id and name pair.
 */
package co.torrebex.myanmarmusicnetwork.model;

import java.io.Serializable;

public class Type implements Serializable {
    public String id,name;
}
