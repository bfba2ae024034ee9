/*
 * Holds the ResponseData object parsed from this call's reply body.
 */
package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.ResponseData;

public class RemoveFavouriteAlResponse {
    public ResponseData data;
}
