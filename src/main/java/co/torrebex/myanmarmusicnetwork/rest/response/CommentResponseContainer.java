package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.Comment;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of comments/create: status "200" and the song's comments after the post. Also carries a song's comments
 * to and from CommentActivity. comment_body and comment_parent are the posted values, set by ApiRequest.
 */
public class CommentResponseContainer implements Serializable {
    public String status;
    public String message;
    public List<Comment> comments;
    public String song_id;
    public String comment_body;
    public String comment_parent;
}
