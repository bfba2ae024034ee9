/*
 * Shows Feeling objects as image tiles in a RecyclerView. Each tile opens
 * ArtistFeelingGenreActivity with its Feeling and VIEW_TYPE 2. The force flag controls two things
 * together: it selects the horizontal tile layout instead of the default one, and it caps the list
 * at six rows.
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
import co.torrebex.myanmarmusicnetwork.activity.ArtistFeelingGenreActivity;
import co.torrebex.myanmarmusicnetwork.listener.OnObjectSelectListener;
import co.torrebex.myanmarmusicnetwork.model.Feeling;
import co.torrebex.myanmarmusicnetwork.util.FrescoImageResizeHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;

import java.util.List;

public class FeelingRecyclerAdapter extends RecyclerView.Adapter<FeelingRecyclerAdapter.ViewHolder> {

    private List<Feeling> feelings;
    private Context context;

    OnObjectSelectListener onOnObjectSelectListener;

    /**
     * Set only at construction. Both onCreateViewHolder and getItemCount read it, so the layout
     * and the row cap always change together.
     */
    private boolean force = false;

    public FeelingRecyclerAdapter(Context context, List<Feeling> feelings, boolean force) {
        this.context = context;
        this.feelings = feelings;
        this.force = force;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // The viewType argument is ignored, so every holder gets the same layout, chosen by force
        // alone.
        if (force) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rv_album_gnf_horizontal, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rv_album_gnf, parent, false);
        }

        return new ViewHolder(view);
    }

    public void setOnOnObjectSelectListener(OnObjectSelectListener onObjectSelectListener) {
        this.onOnObjectSelectListener = onObjectSelectListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Feeling feeling = feelings.get(position);

        new FrescoImageResizeHelper().resize(holder.draweeView, feeling.getImage(), new ResizeOptions(150, 150));

        holder.name.setText(feeling.name);

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ArtistFeelingGenreActivity.class);
                // Keyed by the Feeling class name, so the receiving activity must read it under
                // that key.
                intent.putExtra(Feeling.class.getName(), feeling);
                // The int 2 goes with the Feeling extra. GenreRecyclerAdapter sends 1 with a Genre
                // extra to the same activity.
                intent.putExtra("VIEW_TYPE", 2);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // With force set, 9 feelings show 6 tiles and 4 feelings show all 4. Otherwise every
        // feeling is shown.
        if (force) {
            if (feelings.size() > 6) {
                return 6;
            } else {
                return feelings.size();
            }
        }
        return feelings.size();
    }

    /**
     * Holds the tile's root view, thumbnail and name, looked up once when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final SimpleDraweeView draweeView;
        public final TextView name;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            draweeView = (SimpleDraweeView) view.findViewById(R.id.thumbnail);
            name = (TextView) view.findViewById(R.id.name);
        }
    }
}
