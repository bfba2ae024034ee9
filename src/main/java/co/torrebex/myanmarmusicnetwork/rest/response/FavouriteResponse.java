/*
 * Carries the FavouriteData object parsed from the favourites reply body.
 */
package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.FavouriteData;

public class FavouriteResponse {
    public FavouriteData data;
}
