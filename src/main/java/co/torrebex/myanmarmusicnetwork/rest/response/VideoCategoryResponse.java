/*
 * Holds the VideoCategory list parsed from the video categories reply.
 */
package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.VideoCategory;

import java.util.List;

public class VideoCategoryResponse {
    public List<VideoCategory> videoCategories;
}
