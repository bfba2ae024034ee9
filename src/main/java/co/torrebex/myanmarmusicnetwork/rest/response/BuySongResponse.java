package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.ResponseData;
import co.torrebex.myanmarmusicnetwork.model.Song;

/**
 * data.status is "200" when bought, "401" when already bought; any other status carries a message.
 * song is the caller's Song, attached by ApiRequest.
 */
public class BuySongResponse {
    public ResponseData data;
    public Song song;
}
