/*
 * Callbacks for editing or deleting a given Comment, one per action.
 */
package co.torrebex.myanmarmusicnetwork.listener;

import co.torrebex.myanmarmusicnetwork.model.Comment;

public interface CommentOptionListener {

    void edit(Comment comment);
    void delete(Comment comment);
}
