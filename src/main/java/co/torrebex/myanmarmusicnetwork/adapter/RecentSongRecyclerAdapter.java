/*
 * Lists recent songs, one per row, each showing the name, the artists and an album thumbnail. Rows
 * are bound straight from the list given at construction, which the adapter holds by reference, so
 * changes to that list appear only after the owner notifies the adapter. Tapping a row opens
 * SongActivity with the tapped song, the whole list and its position, so playback can move through
 * the same list.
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

public class RecentSongRecyclerAdapter extends RecyclerView.Adapter<RecentSongRecyclerAdapter.ViewHolder> {

    private List<Song> songList;
    private Context context;

    public RecentSongRecyclerAdapter(Context context, List<Song> songList) {
        this.context = context;
        this.songList = songList;
    }

    /**
     * Caches the row's thumbnail, title, artist text and click target so binding avoids repeated
     * findViewById lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final SimpleDraweeView draweeView1;
        public final TextView name1,artist1;
        public final View view1;

        public ViewHolder(View view) {
            super(view);

            mView = view;
            draweeView1 = (SimpleDraweeView) view.findViewById(R.id.thumbnail1);
            name1 = (TextView) view.findViewById(R.id.name1);
            artist1 = (TextView) view.findViewById(R.id.desc1);

            view1 = view.findViewById(R.id.view1);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_song_recent, parent, false);

        return new ViewHolder(view);
    }

    OnObjectSelectListener onOnObjectSelectListener;

    public void setOnOnObjectSelectListener(OnObjectSelectListener onOnObjectSelectListener) {
        this.onOnObjectSelectListener = onOnObjectSelectListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Song song = songList.get(position);
        holder.name1.setText(song.name_mm);
        holder.artist1.setText(song.getArtistsString());

        // Stores the album art URL on the song itself before loading it, so the Song handed to
        // SongActivity already carries imageUrl.
        song.imageUrl = song.getAlbumArt();
        // Requests the thumbnail through the helper with a 150 by 150 resize target.
        new FrescoImageResizeHelper().resize(holder.draweeView1, song.imageUrl, new ResizeOptions(150,150));

        holder.view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time; here it equals the song's index
                // in songList because each row holds exactly one song.
                SongActivity.startIntent(v.getContext(), song, songList, position);
            }
        });
    }

    @Override
    public int getItemCount() {


        return songList.size();
    }
}
