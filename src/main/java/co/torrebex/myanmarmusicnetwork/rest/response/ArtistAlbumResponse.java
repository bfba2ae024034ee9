/*
 * Holds the list of Album objects parsed from an artist's albums reply.
 */
package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.Album;

import java.util.List;

public class ArtistAlbumResponse {
    public List<Album> albums;
}
