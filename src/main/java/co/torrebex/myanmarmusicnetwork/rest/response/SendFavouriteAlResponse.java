/*
 * Holds the ResponseData object parsed from this favourite call's reply body.
 */
package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.ResponseData;

public class SendFavouriteAlResponse {
    public ResponseData data;
}
