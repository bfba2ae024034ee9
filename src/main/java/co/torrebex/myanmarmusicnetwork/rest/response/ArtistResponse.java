package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.Artist;
import co.torrebex.myanmarmusicnetwork.model.Meta;

import java.io.Serializable;
import java.util.List;

/**
 * Artists. meta pages the by-category list; artistCategory is the requested category id, set by ApiRequest.
 */
public class ArtistResponse implements Serializable {
    public List<Artist> artists;
    public Meta meta;
    public String artistCategory;
}
