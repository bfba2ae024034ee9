/*
 * Holds the ArtistCategory list parsed from the artist categories reply.
 */
package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.ArtistCategory;

import java.util.List;

public class ArtistCategoryResponse {
    public List<ArtistCategory> artistCategories;
}
