/*
 * Binds a list of songs to rows that show each song's rank, artists and click count, a favourite
 * icon, a downloaded marker and a three-entry action menu. On every bind the row recomputes the
 * song's isFavourite and isBought flags from the string fields favourites and bought, and
 * album_bought can mark every song as bought. Clicks and menu choices go to listeners that callers
 * set through the setters. When the last row is bound, the bottom-reach listener fires.
 * boughtAlbum, boughtSong and setFavouriteSong change the shared song objects and then refresh, so
 * the next bind redraws the rows from the new values.
 */
package co.torrebex.myanmarmusicnetwork.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.App;
import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.activity.AlbumDetailActivity;
import co.torrebex.myanmarmusicnetwork.listener.BottomReachListener;
import co.torrebex.myanmarmusicnetwork.listener.OnFavClickListener;
import co.torrebex.myanmarmusicnetwork.listener.OnObjectSelectListener;
import co.torrebex.myanmarmusicnetwork.listener.OnSongBuyListener;
import co.torrebex.myanmarmusicnetwork.listener.OnSongDownloadListener;
import co.torrebex.myanmarmusicnetwork.model.Song;
import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;
import co.torrebex.myanmarmusicnetwork.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class TopSongRecyclerAdapter extends RecyclerView.Adapter<TopSongRecyclerAdapter.ViewHolder> {

    @SuppressWarnings("UnusedDeclaration")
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

    /**
     * Callback fields are package-visible and start as null. Only the buy, download and
     * bottom-reach listeners are null-checked before use.
     */
    BottomReachListener bottomReachListener;
    OnObjectSelectListener onOnObjectSelectListener;
    OnSongBuyListener onSongBuyListener;
    OnFavClickListener onFavClickListener;
    OnSongDownloadListener onSongDownloadListener;
    private Context context;
    private List<Song> songList;
    /**
     * Null when the two-argument constructor is used. The value "1" marks every song in the list
     * as bought.
     */
    private String album_bought;

    public TopSongRecyclerAdapter(Context context, List<Song> songList) {
        this.context = context;
        this.songList = songList;
    }

    public TopSongRecyclerAdapter(Context context, List<Song> songList, String bought) {
        this.context = context;
        this.songList = songList;
        album_bought = bought;
    }

    public void setBottomReachListener(BottomReachListener bottomReachListener) {
        this.bottomReachListener = bottomReachListener;
    }

    public void setOnSongBuyListener(OnSongBuyListener onSongBuyListener) {
        this.onSongBuyListener = onSongBuyListener;
    }

    public void setOnFavClickListener(OnFavClickListener onFavClickListener) {
        this.onFavClickListener = onFavClickListener;
    }

    public void setOnSongDownloadListener(OnSongDownloadListener onSongDownloadListener) {
        this.onSongDownloadListener = onSongDownloadListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_song, parent, false);
        return new ViewHolder(view);
    }

    public void setOnOnObjectSelectListener(OnObjectSelectListener onOnObjectSelectListener) {
        this.onOnObjectSelectListener = onOnObjectSelectListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The song is captured as final, so each listener created below acts on this row's song
        // object.
        final Song song = songList.get(position);
        // The rank is 1-based, so position 0 shows "1. " followed by the Myanmar name.
        holder.name.setText((position + 1) + ". " + song.name_mm);
        holder.desc.setText(song.getArtistsString());
        // The view named duration actually shows the song's click count as text.
        holder.duration.setText("" + song.click_count);

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the row position from bind time on the song before handing it to the
                // select listener. That listener is called with no null check, so it must be set
                // before any row is tapped.
                song.listId=position;
                onOnObjectSelectListener.onObjectSelected(song);
            }
        });

        // A null favourites value or "0" means the song is not a favourite. Any other value, such
        // as "1", means it is.
        if(song.favourites==null){
            song.isFavourite=false;
        }
        else if(song.favourites.equals("0")){
            song.isFavourite=false;
        }
        else {
            song.isFavourite=true;
        }
        // Logged-out users always see the empty icon, whatever the favourite state, and tapping it
        // only shows the login prompt.
        if (!UserAccountHelper.getInstance().isLogIn()) {
            holder.favIcon.setImageResource(R.mipmap.like);
            holder.favIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.getInstance().showLoginPrompt(context);
                }
            });
        }
        else if(song.isFavourite){
            holder.favIcon.setImageResource(R.mipmap.like_fill);
            holder.favIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The favourite listener is called with no null check. Setting favourites to
                    // "0" matters because the next bind recomputes isFavourite from that string.
                    // notifyDataSetChanged then rebinds every row, and this one shows the empty
                    // icon.
                    onFavClickListener.removeFavSong(song);
                    songList.get(position).isFavourite=false;
                    song.favourites="0";
                    Log.i("RemoveFavourite",""+songList.get(position).isFavourite);
                    notifyDataSetChanged();
                }
            });
        }
        else {
            holder.favIcon.setImageResource(R.mipmap.like);
            holder.favIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the listener is told here. The icon changes once setFavouriteSong
                    // updates the item and refreshes the list.
                    onFavClickListener.favSong(song);
                }
            });

        }

        // The downloaded marker appears only when Utils.searchFile reports the song as found.
        if (Utils.searchFile(song)) {
            holder.downloadStatus.setVisibility(View.VISIBLE);
        } else {
            holder.downloadStatus.setVisibility(View.GONE);
        }

        // An album-level "1" takes priority. Otherwise only a per-song bought value of "1" counts.
        // Null or any other value leaves the song unbought.
        if(album_bought!=null && album_bought.equals("1")){
            song.isBought =true;
        }
        else if(song.bought!=null && song.bought.equals("1")){
            song.isBought =true;
        }
        else{
            song.isBought =false;
        }

        // Inside this listener, position is the index of the chosen menu entry and hides the row
        // position. The cases follow the order of spinnerArray below.
        AdapterView.OnItemSelectedListener menuListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Entry 0 either buys or downloads, depending on isBought. If the matching
                        // listener is null, nothing happens.
                        if (!song.isBought && onSongBuyListener != null) {
                            onSongBuyListener.songBuy(song);
                        } else if (song.isBought && onSongDownloadListener != null) {
                            onSongDownloadListener.downloadSong(song);
                        }
                        break;
                    case 1:
                        Intent intent = new Intent(context, AlbumDetailActivity.class);
                        intent.putExtra("albumId", song.album_id);
                        context.startActivity(intent);
                        break;
                    case 2:
                        Utils.shareURL(context,"Share this song ("+song.name_mm+")","https://music.example/album/"+song.album_id);
                        break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        // The first entry's label follows isBought, for example "Buy this song (<price name> MMK)"
        // when not bought, or "Download" when bought. Its order must stay in line with the switch
        // cases above.
        ArrayList<String> spinnerArray = new ArrayList<>();
        if (!song.isBought) {
            spinnerArray.add("Buy this song ("+ song.prices.name + " MMK)");
        } else {
            spinnerArray.add("Download");
        }
        spinnerArray.add("Go to album");
        spinnerArray.add("Share");

        // The menu listener goes to the custom spinner adapter together with the spinner, not to
        // the spinner itself.
        CustomSongMenuSpinnerAdapter customSpinnerAdapter = new CustomSongMenuSpinnerAdapter(context, spinnerArray, menuListener,holder.spinnerCustom);
        holder.spinnerCustom.setAdapter(customSpinnerAdapter);
        // The spinner's own selection listener does nothing, so every menu action comes from
        // menuListener.
        holder.spinnerCustom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // With 20 songs, this fires when position 19 is bound. It fires again each time that row
        // is rebound, for example after notifyDataSetChanged.
        if (position == songList.size() - 1 && bottomReachListener != null) {
            bottomReachListener.bottomReach();
        }
    }

    /**
     * After this, every bind sets isBought to true, so each row's first menu entry becomes
     * "Download".
     */
    public void boughtAlbum(){
        album_bought="1";
        notifyDataSetChanged();
    }

    /**
     * Matches by id using equals on the list item's id, so those ids must not be null. Both the
     * string and the flag are set, and the list refreshes once for each match.
     */
    public void boughtSong(Song song) {
        for (int i = 0; i < songList.size(); i++) {
            if (songList.get(i).id.equals(song.id)) {
                songList.get(i).bought="1";
                songList.get(i).isBought = true;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * favourites is always set to "1", but isFavourite is copied from the argument. Because the
     * next bind recomputes isFavourite from favourites, the row shows the filled icon for
     * logged-in users.
     */
    public void setFavouriteSong(Song song) {
        for (int i = 0; i < songList.size(); i++) {
            if (songList.get(i).id.equals(song.id)) {
                songList.get(i).favourites="1";
                songList.get(i).isFavourite = song.isFavourite;
                notifyDataSetChanged();
            }
        }
    }


    @Override
    public int getItemCount() {
        return songList.size();
    }
}
