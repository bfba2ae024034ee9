package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.Album;

import java.util.List;

/**
 * One page of albums. numberPage is the last page; currentPage is the requested page, set by ApiRequest.
 */
public class AlbumResponse {
    public List<Album> albums;
    public int numberPage;
    public int currentPage;
}
