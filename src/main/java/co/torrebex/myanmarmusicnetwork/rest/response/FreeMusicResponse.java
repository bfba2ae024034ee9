package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.Album;

import java.util.List;

/**
 * One page of free albums; total_page is the last page.
 */
public class FreeMusicResponse {
    public List<Album> albums;
    public int current_page;
    public int total_page;
}
