package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.Album;

import java.util.List;

/**
 * Recommended playlists, wrapped by ApiRequest from the bare list the server sends.
 */
public class TopPlaylistResponseContainer {
    public List<Album> albums;
}
