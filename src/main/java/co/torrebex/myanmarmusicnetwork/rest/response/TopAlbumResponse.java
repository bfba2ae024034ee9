package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.Album;

import java.util.List;

/**
 * Top albums, wrapped by ApiRequest from the bare list the server sends.
 */
public class TopAlbumResponse {
    public List<Album> albums;
}
