package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.Album;

import java.util.List;

/**
 * New-release albums, wrapped by ApiRequest from the bare list the server sends.
 */
public class AlbumNewReleaseResponse {
    public List<Album> albums;
}
