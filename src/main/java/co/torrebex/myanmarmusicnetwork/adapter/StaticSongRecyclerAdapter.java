/*
 * Shows songs as simple rows with a name set in a font loaded from assets, plus a downloaded
 * marker. Row taps are forwarded to an OnObjectSelectListener. getFilter searches only the Myanmar
 * name, always starting from originalSongList, and publishResults swaps the displayed songList.
 */
package co.torrebex.myanmarmusicnetwork.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.listener.OnFavClickListener;
import co.torrebex.myanmarmusicnetwork.listener.OnObjectSelectListener;
import co.torrebex.myanmarmusicnetwork.listener.OnSongBuyListener;
import co.torrebex.myanmarmusicnetwork.listener.OnSongDownloadListener;
import co.torrebex.myanmarmusicnetwork.model.Song;
import co.torrebex.myanmarmusicnetwork.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class StaticSongRecyclerAdapter extends RecyclerView.Adapter<StaticSongRecyclerAdapter.ViewHolder> implements Filterable {

    private Context context;
    /**
     * originalSongList is the unfiltered source for searches; songList is what is shown, and it
     * starts as the same list object.
     */
    public List<Song> originalSongList;
    private List<Song> songList;


    private String album_bought;

    OnObjectSelectListener onOnObjectSelectListener;
    OnSongBuyListener onSongBuyListener;
    OnFavClickListener onFavClickListener;
    OnSongDownloadListener onSongDownloadListener;

    private Song.SubMenu subMenu;

    /**
     * Both list fields refer to the caller's list until a non-empty search replaces songList.
     */
    public StaticSongRecyclerAdapter(Context context, List<Song> songList) {
        this.context = context;
        this.songList = songList;
        originalSongList = this.songList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_static_song, parent, false);
        return new ViewHolder(v);
    }

    public void setOnOnObjectSelectListener(OnObjectSelectListener onObjectSelectListener) {
        this.onOnObjectSelectListener = onObjectSelectListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Song song = songList.get(position);

        /* remove .mp3 in song name */
        song.name_mm = song.name_mm.replace(".mp3","");

        // The ".mp3" strip above writes into the song model itself, so the filter and the listener
        // also see the shortened name. For example, "Song.mp3" becomes "Song".
        holder.name.setText(song.name_mm);

        /* Set Font */
        Typeface josefinSans = Typeface.createFromAsset(context.getAssets(), "fonts/josefinsans/JosefinSans-Regular.ttf");
        // The typeface is created from assets again on every bind before it is applied.
        holder.name.setTypeface(josefinSans);

        // Utils.searchFile decides whether the downloaded marker is visible.
        if (Utils.searchFile(song)) {
            holder.downloadStatus.setVisibility(View.VISIBLE);
        } else {
            holder.downloadStatus.setVisibility(View.GONE);
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the bound position on the song before the listener receives it.
                song.listId = position;
                // No null check is made, so setOnOnObjectSelectListener must be called before any
                // row is tapped.
                onOnObjectSelectListener.onObjectSelected(song);
            }
        });
    }

    @Override
    public int getItemCount() {
            // Counts the displayed list, which is the filtered one after a non-empty search.
            return songList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String search = charSequence.toString();
                // A worker thread runs this; songList is replaced only in publishResults.
                List<Song> filteredList = originalSongList;

                // An empty query hands back originalSongList itself, which restores every row.
                if (search.isEmpty()) {
                    Log.i("onTextChanged", "Empty");
                } else {
                    filteredList = new ArrayList<>();
                    for (Song song : originalSongList) {
                        // Only the Myanmar name is matched, either lowercased or as typed; artists
                        // and the English name are ignored.
                        if (song.name_mm.toLowerCase().contains(search.toLowerCase()) || song.name_mm.contains(charSequence)) {
                            filteredList.add(song);
                        }
                    }
                }
                Log.i("onTextChanged", "Searching : " + charSequence);

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                Log.i("onTextChanged", "Delivered result");

                // Replaces only the displayed reference; originalSongList is untouched.
                songList = (ArrayList<Song>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up the row views once so that each bind can reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView name;
        public final TextView desc;
        public final TextView duration;
        public final Spinner spinnerCustom;
        public final ImageView favIcon;
        public final TextView downloadStatus;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            name = (TextView) view.findViewById(R.id.name);
            desc = (TextView) view.findViewById(R.id.desc);
            duration = (TextView) view.findViewById(R.id.duration);
            spinnerCustom = (Spinner) view.findViewById(R.id.spinnerCustom);
            favIcon = (ImageView) view.findViewById(R.id.favIcon);
            downloadStatus = (TextView) view.findViewById(R.id.downloadStatus);

        }

    }
}
