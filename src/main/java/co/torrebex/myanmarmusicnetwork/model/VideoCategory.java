/*
 * Groups videos under a category id and name; videos starts as an empty list, not null.
 */
package co.torrebex.myanmarmusicnetwork.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoCategory implements Serializable {
    public String id, name;
    public List<Video> videos = new ArrayList<>();
}
