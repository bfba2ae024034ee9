/*
 * Binds a list of Event objects to event cards in a RecyclerView. Each card loads its thumbnail at
 * 200x200 through FrescoImageResizeHelper and shows the name, location and date range. Tapping a
 * card opens EventDetailActivity with the whole Event as an extra. When limitArtist is set, only
 * the first six events are shown.
 */
package co.torrebex.myanmarmusicnetwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.activity.EventDetailActivity;
import co.torrebex.myanmarmusicnetwork.listener.OnObjectSelectListener;
import co.torrebex.myanmarmusicnetwork.model.Event;
import co.torrebex.myanmarmusicnetwork.util.FrescoImageResizeHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;

import java.util.List;

public class EventRecyclerAdapter extends RecyclerView.Adapter<EventRecyclerAdapter.ViewHolder> {

    private List<Event> events;
    private Context context;

    OnObjectSelectListener onOnObjectSelectListener;

    /**
     * When true, getItemCount caps the visible rows at six, but the list itself is not trimmed.
     */
    private boolean limitArtist = false;

    public EventRecyclerAdapter(Context context, List<Event> events) {
        // Defaults to showing every event.
        this(context, events, false);
    }

    public EventRecyclerAdapter(Context context, List<Event> events, boolean limitArtist) {
        this.context = context;
        this.events = events;
        this.limitArtist = limitArtist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_event, parent, false);
        return new ViewHolder(view);
    }

    public void setOnOnObjectSelectListener(OnObjectSelectListener onObjectSelectListener) {
        this.onOnObjectSelectListener = onObjectSelectListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Event e = events.get(position);

        // Requests a 200x200 decode, larger than the 150x150 used by the genre, feeling and
        // favourite adapters.
        new FrescoImageResizeHelper().resize(holder.draweeView, e.getImage(), new ResizeOptions(200, 200));

        holder.name.setText(e.name);
        holder.location.setText(e.location);
        // Dates appear as stored, with no formatting, so a start value S and an end value E show
        // as "S / E".
        holder.time.setText(e.start_date + " / " + e.end_date);


        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), EventDetailActivity.class);
                // The extra key is the Event class name, so EventDetailActivity must read it back
                // under that same key.
                intent.putExtra(Event.class.getName(), e);
                v.getContext().startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        // Only the row count is capped: 10 events show 6 rows, while 4 events show all 4.
        if (limitArtist) {
            if (events.size() > 6) {
                return 6;
            } else {
                return events.size();
            }
        }
        return events.size();
    }

    /**
     * Looks up the card's views once per holder, so binding only sets their contents.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final SimpleDraweeView draweeView;
        public final TextView name;
        public final TextView time;
        public final TextView location;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            draweeView = (SimpleDraweeView) view.findViewById(R.id.thumbnail);
            name = (TextView) view.findViewById(R.id.name);
            time = (TextView) view.findViewById(R.id.time);
            location = (TextView) view.findViewById(R.id.location);
        }
    }
}
