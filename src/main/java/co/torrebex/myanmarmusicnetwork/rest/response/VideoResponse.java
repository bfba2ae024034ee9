package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.Meta;
import co.torrebex.myanmarmusicnetwork.model.Video;

import java.io.Serializable;
import java.util.List;

/**
 * Videos. meta pages the by-category list; videoCatId is the requested category id, set by ApiRequest.
 */
public class VideoResponse implements Serializable {
    public List<Video> videos;
    public Meta meta;
    public String videoCatId;
}
