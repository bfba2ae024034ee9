package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.Song;

import java.util.List;

/**
 * One page of an artist's songs. numberPage is the last page; page is the requested page, set by ApiRequest.
 */
public class SongArtistResponse {
    public List<Song> songs;
    public int numberPage;
    public int page;
}
