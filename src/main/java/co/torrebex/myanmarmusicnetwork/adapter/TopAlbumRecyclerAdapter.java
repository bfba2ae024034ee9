/*
 * Shows albums as ranked rows with a resized thumbnail, the name, a one-based rank and,
 * optionally, the artist names, and opens AlbumDetailActivity on tap. Binding the last row calls
 * BottomReachListener so the host can fetch more and append them through addList. limitArtist caps
 * the rows at six. viewArtist picks the row layout in onCreateViewHolder.
 */
package co.torrebex.myanmarmusicnetwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.activity.AlbumDetailActivity;
import co.torrebex.myanmarmusicnetwork.listener.BottomReachListener;
import co.torrebex.myanmarmusicnetwork.listener.OnObjectSelectListener;
import co.torrebex.myanmarmusicnetwork.model.Album;
import co.torrebex.myanmarmusicnetwork.util.FrescoImageResizeHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;

import java.util.List;

public class TopAlbumRecyclerAdapter extends RecyclerView.Adapter<TopAlbumRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<Album> albums;
    OnObjectSelectListener onOnObjectSelectListener;
    BottomReachListener bottomReachListener;
    /**
     * When true, getItemCount shows at most six albums.
     */
    private boolean limitArtist;
    /**
     * Defaults limitArtist to false, so every album is shown.
     */
    public TopAlbumRecyclerAdapter(Context context, List<Album> albums) {
        this(context, albums, false);
    }

    public TopAlbumRecyclerAdapter(Context context, List<Album> albums, boolean limitArtist) {
        this.context = context;
        this.albums = albums;
        this.limitArtist = limitArtist;
    }

    /**
     * Chosen when a holder is created, so a change takes effect for holders inflated after
     * setViewArtist.
     */
    boolean viewArtist ;

    public void setViewArtist(boolean viewArtist) {
        this.viewArtist = viewArtist;
        notifyDataSetChanged();
    }

    public void setBottomReachListener(BottomReachListener bottomReachListener) {
        this.bottomReachListener = bottomReachListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v ;
        if(viewArtist)
         v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_top_album_with_artist, parent, false);
        else
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_top_album, parent, false);
        return new ViewHolder(v);
    }

    public void setOnOnObjectSelectListener(OnObjectSelectListener onObjectSelectListener){
        this.onOnObjectSelectListener = onObjectSelectListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Album album = albums.get(position);
        FrescoImageResizeHelper helper = new FrescoImageResizeHelper();
        // Asks Fresco to decode the image at 150 by 150 pixels.
        helper.resize(holder.draweeView, album.getImage(), new ResizeOptions(150,150));
        holder.name.setText(album.name_mm);
        // The rank is one-based: the first row shows "1".
        holder.count.setText("" + (position + 1));
        if(viewArtist)
            holder.artistName.setText(album.getArtistsString());
        Log.i("AlbumAdapter", album.getImage()+"");
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole Album object travels as the extra, keyed by the class name.
                Intent intent = new Intent(v.getContext(), AlbumDetailActivity.class);
                intent.putExtra(Album.class.getName(), album);
                // The view count is bumped only locally, for example "12" becomes "13". A
                // non-numeric string makes parseInt throw NumberFormatException.
                int viewCount = Integer.parseInt(album.view_count);
                viewCount++;
                album.view_count = viewCount + "";
                v.getContext().startActivity(intent);
            }
        });
        // Fires every time the last row is bound, including rebinds, so the listener may be called
        // more than once for the same end of the list.
        if (position == albums.size() - 1)
            if (bottomReachListener != null)
                bottomReachListener.bottomReach();
    }

    @Override
    public int getItemCount() {

        if(limitArtist){
                // With ten albums this returns 6; with four it returns 4.
                if(albums.size() >6)
                    return 6;
                else
                    return albums.size();
        }else
            return albums.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final SimpleDraweeView draweeView;
        public final TextView name;
        public final TextView count;

        public final TextView artistName;

        public ViewHolder(View view) {
            super(view);
            mView = view;

            draweeView = (SimpleDraweeView) view.findViewById(R.id.thumbnail);
            // itemView is the same view passed to super, so these lookups match the one using
            // view.
            name = (TextView) itemView.findViewById(R.id.name);
            count = (TextView) itemView.findViewById(R.id.count);
            artistName = (TextView) itemView.findViewById(R.id.artistName);
        }

    }

    /**
     * Appends to the list given to the constructor, which the caller also holds.
     */
    public void addList(List<Album> list) {
        this.albums.addAll(list);
        notifyDataSetChanged();
    }
}
