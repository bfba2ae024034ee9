/*
 * Binds a list of Notification models to rows of rv_notification. Each row shows a downsized
 * thumbnail, the name and the description as plain text. The list is kept as given, so its size
 * and order are what the view shows. Each row opens NotificationDetailActivity with its
 * notification as an extra.
 */
package co.torrebex.myanmarmusicnetwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.activity.NotificationDetailActivity;
import co.torrebex.myanmarmusicnetwork.model.Notification;
import co.torrebex.myanmarmusicnetwork.util.FrescoImageResizeHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;

import java.util.List;

/**
 * One row per notification, unread ones on the panel colour; a tap opens its detail.
 */
public class NotificationRecyclerAdapter extends RecyclerView.Adapter<NotificationRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<Notification> notifications;

    public NotificationRecyclerAdapter(Context context, List<Notification> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Notification notification = notifications.get(position);
        // Fresco's ResizeOptions asks for the image to be decoded at about 100 by 100, which is
        // enough for a thumbnail.
        new FrescoImageResizeHelper().resize(holder.draweeView, notification.getImage(), new ResizeOptions(100, 100));
        holder.name.setText(notification.name);
        // Concatenating with an empty string hands fromHtml a String even when the description is
        // null; the markup is then turned into text and trimmed.
        holder.desc.setText(Html.fromHtml("" + notification.description).toString().trim());
        // Only an is_read of "false", in any letter case, gets the panel colour. "true", null or
        // anything else sets 0, a fully transparent colour, so a recycled row loses any earlier
        // highlight.
        holder.mView.setBackgroundColor("false".equalsIgnoreCase(notification.is_read) ? ContextCompat.getColor(context, R.color.panel) : 0);
        // A new listener is set on every bind, so a recycled row opens the notification now bound
        // to it, not the one it showed before.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), NotificationDetailActivity.class);
                intent.putExtra(Notification.class.getName(), notification);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final SimpleDraweeView draweeView;
        public final TextView name;
        public final TextView desc;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            draweeView = (SimpleDraweeView) view.findViewById(R.id.thumbnail);
            name = (TextView) view.findViewById(R.id.name);
            desc = (TextView) view.findViewById(R.id.desc);
        }
    }
}
