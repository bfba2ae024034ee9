package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.Search;

/**
 * searchQuery is the query that was sent, set by ApiRequest.
 */
public class SearchResponse {
    public Search data;
    public String searchQuery;
}
