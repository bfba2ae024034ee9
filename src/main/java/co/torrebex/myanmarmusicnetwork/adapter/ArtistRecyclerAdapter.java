/*
 * Binds artists into horizontal cards or grid cells with a resized photo and a name, and opens
 * ArtistFeelingGenreActivity on tap. An artist carries two sets of fields, name_en/image and
 * artist_name_eng/artist_image. The second set is used whenever the first is null. The count can
 * be capped for previews. In search mode a tap stores the name. Binding the last element notifies
 * a bottom-reach listener, which callers can answer through addArtist.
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
import co.torrebex.myanmarmusicnetwork.listener.BottomReachListener;
import co.torrebex.myanmarmusicnetwork.listener.OnObjectSelectListener;
import co.torrebex.myanmarmusicnetwork.model.Artist;
import co.torrebex.myanmarmusicnetwork.util.FrescoImageResizeHelper;
import co.torrebex.myanmarmusicnetwork.util.JsonConverter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;

import java.util.List;

public class ArtistRecyclerAdapter extends RecyclerView.Adapter<ArtistRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<Artist> artistList;
    OnObjectSelectListener onOnObjectSelectListener;
    BottomReachListener bottomReachListener;
    /**
     * Caps the count at ten. It is checked before isSearchAll, so it wins when both are set.
     */
    private boolean limitArtist = false;
    private boolean isSearchAll = false;
    /**
     * Fixed at construction. True picks rv_artist_horizontal; false picks rv_album_gnf.
     */
    private boolean isHorizontal = false;
    public boolean search;
    private boolean isEnglish = false;

    public ArtistRecyclerAdapter(Context context, List<Artist> artistList, boolean limitArtist, boolean isHorizontal) {
        this.context = context;
        this.artistList = artistList;
        this.limitArtist = limitArtist;
        this.isHorizontal = isHorizontal;
    }

    /**
     * Delegates through the three-argument constructor, which gives an uncapped, vertical adapter.
     */
    public ArtistRecyclerAdapter(Context context, List<Artist> artistList) {
        this(context, artistList, false);
    }

    public void showEnglish() {
        isEnglish = true;
        notifyDataSetChanged();
    }

    public ArtistRecyclerAdapter(Context context, List<Artist> artistList, boolean limitArtist) {
        this(context, artistList, limitArtist, false);
    }

    public void setBottomReachListener(BottomReachListener bottomReachListener) {
        this.bottomReachListener = bottomReachListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (isHorizontal) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rv_artist_horizontal, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rv_album_gnf, parent, false);
        }

        return new ViewHolder(itemView);
    }

    public void setOnOnObjectSelectListener(OnObjectSelectListener onOnObjectSelectListener) {
        this.onOnObjectSelectListener = onOnObjectSelectListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Artist artist = artistList.get(position);
        // In each branch, both arms of the isEnglish check set the same field. The text therefore
        // depends only on whether name_en is null.
        if (artist.name_en != null) {
            if (isEnglish) {
                holder.name.setText(artist.name_en);
            } else
                holder.name.setText(artist.name_en);
        } else {
            if (isEnglish) {
                holder.name.setText(artist.artist_name_eng);
            } else
                holder.name.setText(artist.artist_name_eng);
        }
        // Falls back to artist_image when image is null. Appending "" turns a null artist_image
        // into the string "null" instead of passing null.
        if (artist.image != null) {
            new FrescoImageResizeHelper().resize(holder.draweeView, artist.image, new ResizeOptions(150, 150));
        } else {
            new FrescoImageResizeHelper().resize(holder.draweeView, artist.artist_image + "", new ResizeOptions(150, 150));
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the activity from the adapter's context rather than the clicked view's.
                // Android needs FLAG_ACTIVITY_NEW_TASK when that context is not an Activity.
                Intent intent = new Intent(context, ArtistFeelingGenreActivity.class);
                intent.putExtra(Artist.class.getName(), artist);
                context.startActivity(intent);
                // The saved search name uses the same null fallback as the displayed text.
                if (search) {
                    if (artist.name_en != null)
                        JsonConverter.save(context, artist.name_en);
                    else
                        JsonConverter.save(context, artist.artist_name_eng);
                }
            }
        });
        // Notifies the listener only when the true last list element is bound. With a cap of ten
        // or three, that happens only for lists within the cap.
        if (position == artistList.size() - 1) {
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
            if (artistList.size() > 10) {
                return 10;
            } else {
                return artistList.size();
            }
        }
        if (isSearchAll) {
            if (artistList.size() > 3) {
                return 3;
            } else
                return artistList.size();
        }
        return artistList.size();
    }

    /**
     * Appends to the caller's list and redraws every row.
     */
    public void addArtist(List<Artist> list) {
        artistList.addAll(list);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final SimpleDraweeView draweeView;
        public final TextView name;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            name = (TextView) view.findViewById(R.id.name);
            draweeView = (SimpleDraweeView) view.findViewById(R.id.thumbnail);
        }
    }

}
