/*
 * Lists comments and lets the signed-in user edit or delete their own comments in place. Each row
 * has two panels. mainContent shows the text and time; commentContent holds an edit box with save
 * and cancel, and edit and cancel swap which panel is visible. A row is the user's own when the
 * comment's user_id equals the profile id from UserAccountHelper; rows of other users get no edit
 * controls. Edits and deletes are only reported to CommentOptionListener. The caller then applies
 * the result through editComment or deleteComment, which match comments by id.
 */
package co.torrebex.myanmarmusicnetwork.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.listener.CommentOptionListener;
import co.torrebex.myanmarmusicnetwork.listener.OnDialogClickListener;
import co.torrebex.myanmarmusicnetwork.listener.OnObjectSelectListener;
import co.torrebex.myanmarmusicnetwork.model.Comment;
import co.torrebex.myanmarmusicnetwork.ui.BinaryDialogBuilder;
import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;

import java.util.List;

public class CommentRecyclerAdapter extends RecyclerView.Adapter<CommentRecyclerAdapter.ViewHolder> {

    private Context context;
    /**
     * Public, and addComment and deleteComment change it in place. It stays the same list object
     * the caller passed in.
     */
    public List<Comment> comments;
    OnObjectSelectListener onOnObjectSelectListener;
    /**
     * Receives edit and delete requests. The delete dialog checks it for null, but save calls it
     * directly, so it must be set before an owner saves an edit.
     */
    CommentOptionListener commentOptionListener;

    public CommentRecyclerAdapter(Context context, List<Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_comment, parent, false);

        return new ViewHolder(itemView);
    }

    public void setOnOnObjectSelectListener(OnObjectSelectListener onOnObjectSelectListener) {
        this.onOnObjectSelectListener = onOnObjectSelectListener;
    }

    public void setCommentOptionListener(CommentOptionListener commentOptionListener) {
        this.commentOptionListener = commentOptionListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Comment comment = comments.get(position);
        // The same body text goes into name, desc and the edit box, so editing starts from the
        // current text.
        holder.name.setText(comment.comment_body);
        holder.desc.setText(comment.comment_body);
        holder.commentBox.setText(comment.comment_body);
        holder.time.setText(comment.getDateString());

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Needs a non-null user_id and a loaded profile. Whether the two ids are equal is what
        // makes a row editable.
        if (comment.user_id.equals(UserAccountHelper.getInstance().getProfileData().id)) {
            holder.edit.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
        } else {
            holder.edit.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.mainContent.setVisibility(View.VISIBLE);
            holder.commentContent.setVisibility(View.GONE);
            return;
        }

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.mainContent.setVisibility(View.GONE);
                holder.commentContent.setVisibility(View.VISIBLE);
            }
        });

        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.mainContent.setVisibility(View.VISIBLE);
                holder.commentContent.setVisibility(View.GONE);
            }
        });

        holder.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Updates the local comment and passes it to the listener only when the box holds
                // at least three characters. Shorter text leaves the comment unchanged and sends
                // nothing. The panels are not switched back here.
                if (holder.commentBox.getText().toString().length() >= 3) {
                    comment.comment_body = holder.commentBox.getText().toString();
                    commentOptionListener.edit(comment);
                    Log.i("Comment_save", "works");
                }
                Log.i("Comment_save", "click");
            }
        });

        holder.commentBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Dims save to 0.3 alpha while the box is empty and restores full opacity once it
            // holds a character. The button stays clickable either way; only the three-character
            // check in save controls the edit.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (holder.commentBox.getText().toString().length() >= 1) {
                    holder.save.setAlpha(1f);
                } else {
                    holder.save.setAlpha(0.3f);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation in a two-button dialog. Only the positive button forwards
                // the comment, and the row remains until the caller calls deleteComment.
                new BinaryDialogBuilder(context, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        if (commentOptionListener != null)
                            commentOptionListener.delete(comment);
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                }).setTitle("Delete comment")
                        .setMessage("Are you sure want to delete your comment on this song?")
                        .setPositiveBtnText("Delete")
                        .show();
            }
        });

        // Sets the first dim state from the text placed in the box above, because a watcher reacts
        // only to later changes.
        if (holder.commentBox.getText().toString().length() >= 1) {
            holder.save.setAlpha(1f);
        } else {
            holder.save.setAlpha(0.3f);
        }
        // The comment's isEditing flag decides which panel a rebound row shows. The edit and
        // cancel buttons change only the views, never this flag.
        if (comment.isEditing) {
            holder.mainContent.setVisibility(View.GONE);
            holder.commentContent.setVisibility(View.VISIBLE);
        } else {
            holder.mainContent.setVisibility(View.VISIBLE);
            holder.commentContent.setVisibility(View.GONE);
        }
    }

    /**
     * Appends at the end and redraws every row.
     */
    public void addComment(Comment comment) {
        comments.add(comment);
        notifyDataSetChanged();
        Log.d("CommentAdapter", "addComment: " + comment.toString());
    }

    /**
     * Copies only the body onto each stored comment with the same id. Other fields of the passed
     * comment are ignored.
     */
    public void editComment(Comment comment) {
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).id.equals(comment.id)) {
                comments.get(i).comment_body = comment.comment_body;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Matches by calling equals on each stored id, so every stored comment needs a non-null id.
     */
    public void deleteComment(Comment comment) {
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).id.equals(comment.id)) {
                comments.remove(i);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Holds both panels of a row. Every id looked up here must exist in rv_comment, because
     * binding uses these views without null checks.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final View commentContent;
        public final View mainContent;
        public final View delete;
        public final TextView name;
        public final TextView desc;
        public final TextView time;
        public final View edit;
        public final EditText commentBox;
        public final View save;
        public final View cancel;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            name = (TextView) view.findViewById(R.id.name);
            time = (TextView) view.findViewById(R.id.time);
            desc = (TextView) view.findViewById(R.id.desc);
            edit = view.findViewById(R.id.edit);
            delete = view.findViewById(R.id.delete);
            mainContent = view.findViewById(R.id.mainContent);
            commentContent = view.findViewById(R.id.commentContent);
            save = view.findViewById(R.id.save);
            cancel = view.findViewById(R.id.cancel);
            commentBox = (EditText) view.findViewById(R.id.commentBox);
        }
    }

}
