/*
 * Lists a user's favourites in a RecyclerView: first one row for all favourite songs, then one row
 * per album. The songs list is wrapped once in a SongResponse at construction, and the first row
 * sends that response to FavouriteActivity. Album rows send their Album to AlbumDetailActivity.
 * Both getItemCount and onBindViewHolder rely on row positions being offset by one from the albums
 * list.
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
import co.torrebex.myanmarmusicnetwork.activity.AlbumDetailActivity;
import co.torrebex.myanmarmusicnetwork.activity.FavouriteActivity;
import co.torrebex.myanmarmusicnetwork.listener.OnObjectSelectListener;
import co.torrebex.myanmarmusicnetwork.model.Album;
import co.torrebex.myanmarmusicnetwork.model.Song;
import co.torrebex.myanmarmusicnetwork.rest.response.SongResponse;
import co.torrebex.myanmarmusicnetwork.util.FrescoImageResizeHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;

import java.util.List;

public class FavouriteRecyclerAdapter extends RecyclerView.Adapter<FavouriteRecyclerAdapter.ViewHolder> {

    private List<Album> albums;
    private List<Song> songs;
    private Context context;

    OnObjectSelectListener onOnObjectSelectListener;

    private boolean limitArtist = false;

    /**
     * Built once in the constructor and sent unchanged each time the first row is tapped.
     */
    private SongResponse songResponse;

    public FavouriteRecyclerAdapter(Context context, List<Album> albums, List<Song> songs) {
        this(context, albums, songs, false);
    }

    public FavouriteRecyclerAdapter(Context context, List<Album> albums, List<Song> songs, boolean limitArtist) {
        this.context = context;
        this.albums = albums;
        this.songs = songs;
        this.limitArtist = limitArtist;

        songResponse = new SongResponse();
        // The response holds the same list object, not a copy, so later changes to songs are seen
        // through it.
        songResponse.songs = this.songs;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_favourite, parent, false);
        return new ViewHolder(view);
    }

    public void setOnOnObjectSelectListener(OnObjectSelectListener onObjectSelectListener) {
        this.onOnObjectSelectListener = onObjectSelectListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The first entry opens all favourite songs; the rest are albums
        if (position == 0) {
            // A fixed image URL is used because this row has no album to take a picture from.
            new FrescoImageResizeHelper().resize(holder.draweeView, "https://images.example/favourite/heart.png", new ResizeOptions(150, 150));

            holder.name.setText("All Favourite Songs");
            holder.desc.setText(songs.size() + " Songs");

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // VIEW_TYPE is sent as the string FAVOURITE here, while the genre and feeling
                    // adapters send int values under the same key.
                    Intent intent = new Intent(v.getContext(), FavouriteActivity.class);
                    intent.putExtra("VIEW_TYPE", "FAVOURITE");
                    intent.putExtra(SongResponse.class.getName(), songResponse);
                    v.getContext().startActivity(intent);
                }
            });

        } else {

            // Position 1 binds albums[0], position 2 binds albums[1], and so on.
            final Album album = albums.get(position - 1);

            new FrescoImageResizeHelper().resize(holder.draweeView, album.getImage(), new ResizeOptions(150, 150));

            holder.name.setText(album.name_mm);
            holder.desc.setText(album.songList.size() + " Songs");

            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), AlbumDetailActivity.class);
                    // view_count is stored as a string. Each tap parses it, adds one and writes it
                    // back into the album before the album goes into the intent, so "41" becomes
                    // "42". Every later tap on the same row raises it again.
                    int view_count = Integer.parseInt(album.view_count);
                    view_count++;
                    album.view_count = view_count + "";
                    intent.putExtra(Album.class.getName(), album);
                    v.getContext().startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One row more than the number of albums, for the songs row: 2 albums give 3 rows, and an
        // empty album list still shows the songs row.
        return albums.size() + 1;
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
