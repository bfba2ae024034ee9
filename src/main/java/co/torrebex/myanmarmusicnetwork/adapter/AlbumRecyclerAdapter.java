/*
 * Binds albums into rows showing a resized cover, a name in English or Myanmar and, optionally,
 * the artist names. A tap opens AlbumDetailActivity. Flags set after construction choose the
 * layout (viewArtist), the name language, a three-row cap for search previews and extra playlist
 * extras. Each tap raises the album's view count in memory before the launch. In search mode the
 * tap also hands the shown name to JsonConverter.save. Binding the last list position calls the
 * bottom-reach listener, and callers can respond by appending more albums through addList.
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
import co.torrebex.myanmarmusicnetwork.util.JsonConverter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;

import java.util.List;

public class AlbumRecyclerAdapter extends RecyclerView.Adapter<AlbumRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<Album> albums;
    OnObjectSelectListener onOnObjectSelectListener;
    BottomReachListener bottomReachListener;
    /**
     * Caps the count at six. It is checked before isSearchAll, so it wins when both are set.
     */
    private boolean limitArtist;
    private boolean isSearchAll = false;
    private boolean isEnglish = false;
    private boolean isPlaylist = false;
    /**
     * Public and set directly by callers. When true, each tap also stores the displayed name
     * through JsonConverter.save.
     */
    public boolean search;
    /**
     * Makes onCreateViewHolder pick the layout with an artist line and makes onBindViewHolder fill
     * artistName.
     */
    private boolean viewArtist;

    public AlbumRecyclerAdapter(Context context, List<Album> albums, boolean limitArtist) {
        this.context = context;
        this.albums = albums;
        this.limitArtist = limitArtist;
    }

    public void setPlaylist(boolean playlist) {
        isPlaylist = playlist;
    }

    public AlbumRecyclerAdapter(Context context, List<Album> albumList) {
        this(context, albumList, false);
    }

    public void showEnglish() {
        isEnglish = true;
        notifyDataSetChanged();
    }

    public void setViewArtist(boolean viewArtist) {
        this.viewArtist = viewArtist;
        notifyDataSetChanged();
    }

    public void setBottomReachListener(BottomReachListener bottomReachListener) {
        this.bottomReachListener = bottomReachListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        if (viewArtist) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rv_album_with_artist, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rv_album, parent, false);
        }

        return new ViewHolder(itemView);
    }

    public void setOnOnObjectSelectListener(OnObjectSelectListener onOnObjectSelectListener) {
        this.onOnObjectSelectListener = onOnObjectSelectListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Album album = albums.get(position);
        album.convertIfNeed();
        new FrescoImageResizeHelper().resize(holder.draweeView, album.getImage(), new ResizeOptions(150, 150));
        if (isEnglish) {
            holder.name.setText(album.name_eng);
        } else
            holder.name.setText(album.name_mm);
        // artistName is written only in this mode, so the plain rv_album layout needs no view with
        // that id.
        if (viewArtist) {
            holder.artistName.setText(album.getArtistsString());
        }
        Log.i("AlbumAdapter", ""+album.getImage());
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), AlbumDetailActivity.class);
                intent.putExtra(Album.class.getName(), album);
                Log.i("album.view_count", ""+album.view_count);
                // The count is held as a string. Null or the literal "null" gives "0"; any other
                // value is parsed and increased, so "41" becomes "42". The new value is stored on
                // the album before the playlist extras copy it.
                int temp = 0;
                if (album.view_count != null && !album.view_count.equals("null")) {
                    temp = Integer.parseInt(album.view_count);
                    temp++;
                }
                album.view_count =""+temp;
                intent.putExtra("isPlaylist", isPlaylist);
                // Playlist mode also sends the id, both names, the image and the already increased
                // count as separate extras next to the album object.
                if (isPlaylist) {
                    intent.putExtra("playlistId", album.id);
                    intent.putExtra("name_mm", album.name_mm);
                    intent.putExtra("name_eng", album.name_eng);
                    intent.putExtra("image", album.image);
                    intent.putExtra("view_count", album.view_count);

                }
                view.getContext().startActivity(intent);
                // Runs after startActivity. The saved name follows the same language choice as the
                // row text.
                if (search) {
                    if (isEnglish) {
                        JsonConverter.save(context, album.name_eng);
                    } else
                        JsonConverter.save(context, album.name_mm);
                }
            }
        });

        // Fires every time the last list element is bound, including after scrolling back, so the
        // listener receives repeated calls. With a cap of six or three, this position is bound
        // only when the list is no longer than the cap.
        if (position == albums.size() - 1) {
            if (bottomReachListener != null) {
                bottomReachListener.bottomReach();
            }
        }
    }

    public void setSearchAll() {
        isSearchAll = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (limitArtist) {
            if (albums.size() > 6) {
                return 6;
            } else {
                return albums.size();
            }
        }
        if (isSearchAll) {
            return albums.size() < 3 ? albums.size() : 3;
        }
        return albums.size();
    }

    /**
     * Appends to the list object passed to the constructor, so the caller's list grows as well,
     * and then redraws every row.
     */
    public void addList(List<Album> list) {
        albums.addAll(list);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final SimpleDraweeView draweeView;
        public final TextView name;
        public final TextView artistName;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            draweeView = (SimpleDraweeView) view.findViewById(R.id.thumbnail);
            name = (TextView) view.findViewById(R.id.name);
            artistName = (TextView) view.findViewById(R.id.artistName);
        }
    }

}
