package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.Comment;

/**
 * status "200" when the caller's own comment was deleted. comment is the deleted Comment, set by ApiRequest.
 */
public class DeleteCommentResponseContainer {
    public String status;
    public String message;
    public Comment comment;
}
