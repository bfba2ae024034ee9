package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.AlbumCollection;

import java.util.List;

/**
 * Album collections, wrapped by ApiRequest from the bare list the server sends.
 */
public class CollectionResponseContainer {
    public List<AlbumCollection> albumCollections;
}
