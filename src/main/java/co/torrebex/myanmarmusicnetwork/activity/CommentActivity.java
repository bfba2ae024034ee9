/*
 * Shows a song's comments from the CommentResponseContainer passed in the intent and keeps them in
 * step with the server. Sending, editing and deleting each show the progress dialog and start an
 * ApiRequest. The answers come back through the @Subscribe methods, which hide the dialog and then
 * either update the adapter or show the server's message. When the screen finishes, the container
 * read from the intent is handed back as the result.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import co.torrebex.myanmarmusicnetwork.App;
import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.adapter.CommentRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.listener.CommentOptionListener;
import co.torrebex.myanmarmusicnetwork.model.Comment;
import co.torrebex.myanmarmusicnetwork.rest.ApiRequest;
import co.torrebex.myanmarmusicnetwork.rest.response.CommentResponseContainer;
import co.torrebex.myanmarmusicnetwork.rest.response.DeleteCommentResponseContainer;
import co.torrebex.myanmarmusicnetwork.rest.response.EventResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.UpdateCommentResponseContainer;
import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * A song's comments: lists them, posts a new one and edits or deletes the user's own. The updated
 * comments go back to the caller under the key they came with.
 */
public class CommentActivity extends BaseActivity implements CommentOptionListener {

    /**
     * The container read from the intent: its song_id is sent with each new comment, and this same
     * object is returned in finish.
     */
    CommentResponseContainer info;
    CommentRecyclerAdapter adapter;
    EditText newComment;

    @Override
    int getLayout() {
        return R.layout.activity_comment;
    }

    @Override
    void initUI() {
        info = (CommentResponseContainer) getIntent().getSerializableExtra(CommentResponseContainer.class.getName());
        // A song with no comments may arrive with a null list; this gives the adapter an empty
        // list instead of null.
        if (info.comments == null) {
            info.comments = new ArrayList<>();
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.commentRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentRecyclerAdapter(this, info.comments);
        adapter.setCommentOptionListener(this);
        recyclerView.setAdapter(adapter);

        newComment = (EditText) findViewById(R.id.newComment);
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String body = newComment.getText().toString().trim();
                // The login check comes first, so a logged-out user gets the login prompt even
                // with an empty box. A logged-in user who typed only spaces gets nothing, since
                // the body is trimmed to empty.
                if (!UserAccountHelper.getInstance().isLogIn()) {
                    App.getInstance().showLoginPrompt(CommentActivity.this);
                } else if (body.length() > 0) {
                    showDialog();
                    new ApiRequest().comment(body, null, userId(), info.song_id);
                }
            }
        });
    }

    private String userId() {
        return UserAccountHelper.getInstance().getProfileData().id;
    }

    @Override
    public void edit(Comment comment) {
        showDialog();
        new ApiRequest().editComment(comment);
    }

    @Override
    public void delete(Comment comment) {
        showDialog();
        new ApiRequest().deleteComment(comment, userId());
    }

    @Subscribe
    public void getCommentResponse(CommentResponseContainer response) {
        hideDialog();
        // The status is compared as the string "200". On success the whole list is replaced by the
        // server's list, which is taken as the full current set, and the input box is cleared.
        if ("200".equals(response.status)) {
            adapter.comments.clear();
            adapter.comments.addAll(response.comments);
            adapter.notifyDataSetChanged();
            newComment.setText("");
        } else {
            Toast.makeText(this, "" + response.message, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void getUpdateCommentResponse(UpdateCommentResponseContainer response) {
        hideDialog();
        if ("200".equals(response.status)) {
            response.comment.isEditing = false;
            adapter.editComment(response.comment);
        } else {
            Toast.makeText(this, "" + response.message, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void getDeleteCommentResponse(DeleteCommentResponseContainer response) {
        hideDialog();
        if ("200".equals(response.status)) {
            adapter.deleteComment(response.comment);
        } else {
            Toast.makeText(this, "" + response.message, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void eventResponse(EventResponse response) {
        // A failure tied to any of this screen's three request types gets the same toast after the
        // dialog is hidden.
        if (response.object instanceof CommentResponseContainer || response.object instanceof UpdateCommentResponseContainer
                || response.object instanceof DeleteCommentResponseContainer) {
            hideDialog();
            Toast.makeText(this, "Could not reach the server. Please try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void finish() {
        // The result is set here, not in a back handler, so the caller gets RESULT_OK and the
        // container whenever finish is called, including by the default Back press.
        Intent data = new Intent();
        data.putExtra(CommentResponseContainer.class.getName(), info);
        setResult(RESULT_OK, data);
        super.finish();
    }
}
