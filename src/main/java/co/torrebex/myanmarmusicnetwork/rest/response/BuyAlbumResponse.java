package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.ResponseData;

/**
 * data.status is "200" when bought, "401" when already bought; any other status carries a message.
 */
public class BuyAlbumResponse {
    public ResponseData data;
}
