package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.Album;

import java.util.List;

/**
 * All playlists, wrapped by ApiRequest from the bare list the server sends.
 */
public class PlaylistResponse {
    public List<Album> albums;
}
