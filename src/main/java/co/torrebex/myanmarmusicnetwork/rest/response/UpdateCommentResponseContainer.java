package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.Comment;

/**
 * status "200" when the caller's own comment was changed. comment is the edited Comment, set by ApiRequest.
 */
public class UpdateCommentResponseContainer {
    public String status;
    public String message;
    public Comment comment;
}
