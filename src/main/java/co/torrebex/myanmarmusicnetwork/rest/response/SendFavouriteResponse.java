package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.ResponseData;
import co.torrebex.myanmarmusicnetwork.model.Song;

/**
 * song is the caller's Song, attached by ApiRequest.
 */
public class SendFavouriteResponse {
    public ResponseData data;
    public Song song;
}
