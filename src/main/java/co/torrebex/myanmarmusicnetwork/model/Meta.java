/*
 * Holds pagination details, with every count and page number kept as a String.
 */
package co.torrebex.myanmarmusicnetwork.model;

import java.io.Serializable;

public class Meta implements Serializable {
    public String current_page;
    public String from;
    public String last_page;
    public String path;
    public String per_page;
    public String to;
    public String total;
}
