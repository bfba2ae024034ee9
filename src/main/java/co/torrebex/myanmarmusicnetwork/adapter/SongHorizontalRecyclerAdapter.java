/*
 * Shows up to ten songs as a numbered list, two songs side by side in each row. Row position p
 * holds songs 2p and 2p+1 of songList, and getItemCount rounds the capped song count up to whole
 * rows, so an odd count leaves the last row's second slot hidden. Binding also writes back to each
 * Song: isFavourite from the favourites string, imageUrl from the album art, and listId when
 * tapped. Tapping either slot opens SongActivity with that song, the full list and the song's
 * index in it.
 */
package co.torrebex.myanmarmusicnetwork.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.activity.SongActivity;
import co.torrebex.myanmarmusicnetwork.listener.OnObjectSelectListener;
import co.torrebex.myanmarmusicnetwork.model.Song;
import co.torrebex.myanmarmusicnetwork.util.FrescoImageResizeHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;

import java.util.List;

public class SongHorizontalRecyclerAdapter extends RecyclerView.Adapter<SongHorizontalRecyclerAdapter.ViewHolder> {

    /**
     * May hold more than ten songs; only the first ten are shown, but the whole list is passed to
     * SongActivity on a tap.
     */
    private List<Song> songList;
    private Context context;

    public SongHorizontalRecyclerAdapter(Context context, List<Song> songList) {
        this.context = context;
        this.songList = songList;
    }

    /**
     * Holds a copy of each slot view for both songs in the row, plus one favourite marker per
     * slot.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final SimpleDraweeView draweeView1,draweeView2;
        public final TextView name1,artist1,name2,artist2;
        public final View view1,view2,favIcon,favIcon2;

        public ViewHolder(View view) {
            super(view);

            mView = view;
            draweeView1 = (SimpleDraweeView) view.findViewById(R.id.thumbnail1);
            draweeView2 = (SimpleDraweeView) view.findViewById(R.id.thumbnail2);
            name1 = (TextView) view.findViewById(R.id.name1);
            artist1 = (TextView) view.findViewById(R.id.desc1);
            name2 = (TextView) view.findViewById(R.id.name2);
            artist2 = (TextView) view.findViewById(R.id.desc2);

            view1 = view.findViewById(R.id.view1);
            view2 = view.findViewById(R.id.view2);

            favIcon = view.findViewById(R.id.favIcon);
            favIcon2 = view.findViewById(R.id.favIcon2);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_song_horizontal, parent, false);

        return new ViewHolder(view);
    }

    OnObjectSelectListener onOnObjectSelectListener;

    public void setOnOnObjectSelectListener(OnObjectSelectListener onOnObjectSelectListener) {
        this.onOnObjectSelectListener = onOnObjectSelectListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // each row shows two songs
        int index = position * 2;

        // For position 3, index is 6, so the left slot shows song 6 numbered 7 and the right slot
        // shows song 7 numbered 8.
        final Song song = songList.get(index);
        // Only the string "1" marks a favourite; null or any other value sets isFavourite to
        // false, overwriting whatever the Song held before.
        if(song.favourites != null && song.favourites.equals("1")){
            song.isFavourite = true;
        }else{
            song.isFavourite = false;
        }

        // Sets the marker's visibility in both cases, so a recycled row never keeps the previous
        // song's marker.
        if (song.isFavourite) {
            holder.favIcon.setVisibility(View.VISIBLE);
        } else {
            holder.favIcon.setVisibility(View.GONE);
        }
        // Numbering is one-based from the song's list index, not from the row position.
        holder.name1.setText((index + 1) + ". " + song.name_mm);
        holder.artist1.setText(song.getArtistsString());

        song.imageUrl = song.getAlbumArt();
        // Loads the left thumbnail with a 100 by 100 resize target.
        new FrescoImageResizeHelper().resize(holder.draweeView1, song.getAlbumArt(), new ResizeOptions(100,100));
        holder.view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // song.listId is set to the song's place in the list, not the adapter position.
                song.listId = index;
                // Starts the activity from the adapter's stored context rather than from the
                // clicked view's.
                SongActivity.startIntent(context, song, songList, song.listId);
            }
        });

        // The second slot is filled only when a next song exists, and hidden otherwise. With an odd
        // count, the last row holds a single song.
        holder.view2.setVisibility(index + 1 < songList.size() ? View.VISIBLE : View.INVISIBLE);
        // Guards the second lookup, because the last row of an odd count has no song at index + 1;
        // with 7 songs, row 3 has index 6, and 7 is not below 7.
        if (index + 1 < songList.size()) {
            final Song song2 = songList.get(index + 1);
            if(song2.favourites != null && song2.favourites.equals("1")){
                song2.isFavourite = true;
            }else{
                song2.isFavourite = false;
            }

            if (song2.isFavourite) {
                holder.favIcon2.setVisibility(View.VISIBLE);
            } else {
                holder.favIcon2.setVisibility(View.GONE);
            }
            // index + 2 is the one-based number of the right slot's song.
            holder.name2.setText((index + 2) + ". " + song2.name_mm);
            holder.artist2.setText(song2.getArtistsString());
            new FrescoImageResizeHelper().resize(holder.draweeView2, song2.getAlbumArt(),new ResizeOptions(100,100));
            song2.imageUrl = song2.getAlbumArt();
            holder.view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As in the left slot, listId is this song's list index, here index + 1.
                    song2.listId = index + 1;
                    SongActivity.startIntent(context, song2, songList, song2.listId);
                }
            });
        }
    }

    /**
     * Caps the count at 10 songs, then rounds half up to rows: 7 songs give 4 rows, 10 give 5, 15
     * are capped to 10 and give 5, and an empty list gives 0.
     */
    @Override
    public int getItemCount() {
        // at most 10 songs, two per row
        int songCount = songList.size() > 10 ?
                10 : songList.size();
        return songCount % 2 == 0 ? songCount / 2 : (songCount + 1) / 2;
    }
}
