/*
 * Binds album collections into list rows or grid cells, each showing a resized thumbnail and the
 * Myanmar-language name, and opens AlbumListActivity for the tapped collection. The constructor
 * fixes the backing list and whether the row count is capped. isGrid() changes the layout only for
 * holders created after it is called. A tap passes the whole collection, the view type
 * "COLLECTION" and the collection id.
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
import co.torrebex.myanmarmusicnetwork.activity.AlbumListActivity;
import co.torrebex.myanmarmusicnetwork.listener.OnObjectSelectListener;
import co.torrebex.myanmarmusicnetwork.model.AlbumCollection;
import co.torrebex.myanmarmusicnetwork.util.FrescoImageResizeHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;

import java.util.List;

public class AlbumCollectionRecyclerAdapter extends RecyclerView.Adapter<AlbumCollectionRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<AlbumCollection> albumCollections;
    OnObjectSelectListener onOnObjectSelectListener;
    /**
     * When true, getItemCount caps the visible rows at six.
     */
    private boolean limitArtist = false;
    /**
     * Read only in onCreateViewHolder, so it affects holders inflated after it is set and not ones
     * already created.
     */
    private boolean isGrid = false;

    public AlbumCollectionRecyclerAdapter(Context context, List<AlbumCollection> albumCollections, boolean limitArtist) {
        this.context = context;
        this.albumCollections = albumCollections;
        this.limitArtist = limitArtist;
    }

    public AlbumCollectionRecyclerAdapter(Context context, List<AlbumCollection> albumList) {
        this(context, albumList, false);
    }

    /**
     * Can only switch grid mode on. The flag is never cleared in this class, so there is no way
     * back to the list layout.
     */
    public void isGrid() {
        isGrid = true;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The list layout is always inflated first and is replaced in grid mode. Both layouts must
        // contain the thumbnail and name ids that the ViewHolder looks up.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_album_collection, parent, false);
        if (isGrid) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rv_album_collection_grid, parent, false);
        }

        return new ViewHolder(itemView);
    }

    public void setOnOnObjectSelectListener(OnObjectSelectListener onOnObjectSelectListener) {
        this.onOnObjectSelectListener = onOnObjectSelectListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final AlbumCollection albumCollection = albumCollections.get(position);
        // Requests the image decoded at 150 by 150 through the helper instead of at full size.
        new FrescoImageResizeHelper().resize(holder.draweeView, albumCollection.getImage(), new ResizeOptions(150, 150));
        holder.name.setText(albumCollection.name_mm);

        // Each bind sets a new listener and replaces the previous one. A recycled holder therefore
        // opens the collection now at its position.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), AlbumListActivity.class);
                intent.putExtra(AlbumCollection.class.getName(), albumCollection);
                intent.putExtra("VIEW_TYPE", "COLLECTION");
                intent.putExtra("collectionId", albumCollection.id);

                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: with limitArtist set, 9 collections give 6 rows and 4 give 4. Without it, the
        // full size is returned.
        if (limitArtist) {
            if (albumCollections.size() > 6) {
                return 6;
            } else {
                return albumCollections.size();
            }
        }
        return albumCollections.size();
    }

    /**
     * Keeps the root view and both child views, so binding does not search the layout again.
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
