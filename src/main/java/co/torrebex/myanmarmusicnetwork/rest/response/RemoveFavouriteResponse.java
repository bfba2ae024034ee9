/*
 * Carries the ResponseData object parsed from a remove-favourite reply body.
 */
package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.ResponseData;

public class RemoveFavouriteResponse {
    public ResponseData data;
}
