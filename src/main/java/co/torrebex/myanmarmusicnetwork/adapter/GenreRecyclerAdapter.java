/*
 * Shows Genre objects as image tiles in a RecyclerView, and tapping one opens
 * ArtistFeelingGenreActivity with the Genre and VIEW_TYPE 1. The limitArtist flag is fixed at
 * construction and controls two things: it switches to the horizontal tile layout and caps the row
 * count at six. So the two always change together.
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
import co.torrebex.myanmarmusicnetwork.model.Genre;
import co.torrebex.myanmarmusicnetwork.util.FrescoImageResizeHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;

import java.util.List;

public class GenreRecyclerAdapter extends RecyclerView.Adapter<GenreRecyclerAdapter.ViewHolder> {

    private List<Genre> genres;
    private Context context;

    OnObjectSelectListener onOnObjectSelectListener;

    /**
     * The two-argument constructor leaves it false, which shows every genre in the default tile
     * layout.
     */
    boolean limitArtist = false;

    public GenreRecyclerAdapter(Context context, List<Genre> genres) {
        this(context, genres, false);
    }

    public GenreRecyclerAdapter(Context context, List<Genre> genres, boolean limitArtist) {
        this.context = context;
        this.genres = genres;
        this.limitArtist = limitArtist;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The viewType argument is ignored, so every holder uses the layout chosen by limitArtist.
        if (limitArtist) {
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
        final Genre genre = genres.get(position);

        // Decoded at 150x150, matching the feeling tiles that share these layouts.
        new FrescoImageResizeHelper().resize(holder.draweeView, genre.getImage(), new ResizeOptions(150, 150));

        holder.name.setText(genre.name);

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), ArtistFeelingGenreActivity.class);
                // Keyed by the Genre class name, so the receiving activity must read it under that
                // key.
                intent.putExtra(Genre.class.getName(), genre);
                // The int 1 goes with the Genre extra. FeelingRecyclerAdapter sends 2 to the same
                // activity with a Feeling extra.
                intent.putExtra("VIEW_TYPE", 1);
                v.getContext().startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Only the visible count is capped: 8 genres show 6 tiles and 5 show all 5. Without
        // limitArtist, all 8 show.
        if (limitArtist) {
            if (genres.size() > 6) {
                return 6;
            } else {
                return genres.size();
            }
        }
        return genres.size();
    }

    /**
     * Caches the root view, thumbnail and name so binding skips repeated view lookups.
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
