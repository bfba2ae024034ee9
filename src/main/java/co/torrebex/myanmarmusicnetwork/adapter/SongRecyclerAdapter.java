/*
 * Binds songs into RecyclerView rows that show a name, artists, duration, a favourite icon, a
 * downloaded marker and a three-entry menu spinner. On every bind the song's isFavourite and
 * isBought flags are recomputed from its string fields, the adapter-wide album_bought and the
 * adapter-wide subMenu. Because of that, mutators such as boughtAlbum, boughtSong and
 * setFavouriteSong only change those inputs and then call notifyDataSetChanged. Row taps and menu
 * picks go to listeners the host sets, or start the album and artist screens directly. getFilter
 * narrows the displayed songList, always searching from originalSongList.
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.App;
import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.activity.AlbumDetailActivity;
import co.torrebex.myanmarmusicnetwork.activity.ArtistFeelingGenreActivity;
import co.torrebex.myanmarmusicnetwork.listener.OnFavClickListener;
import co.torrebex.myanmarmusicnetwork.listener.OnObjectSelectListener;
import co.torrebex.myanmarmusicnetwork.listener.OnSongBuyListener;
import co.torrebex.myanmarmusicnetwork.listener.OnSongDownloadListener;
import co.torrebex.myanmarmusicnetwork.model.Album;
import co.torrebex.myanmarmusicnetwork.model.Artist;
import co.torrebex.myanmarmusicnetwork.model.Song;
import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;
import co.torrebex.myanmarmusicnetwork.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SongRecyclerAdapter extends RecyclerView.Adapter<SongRecyclerAdapter.ViewHolder> implements Filterable {

    private Context context;
    /**
     * songList is what the rows show and may be replaced by publishResults; originalSongList is
     * the unfiltered source every search starts from, and both begin as the same list object.
     */
    public List<Song> songList;
    public List<Song> originalSongList;
    /**
     * When true, getItemCount caps the visible rows at three.
     */
    private boolean isSearchAll = false;
    /**
     * Selects the English name and artist fields; showEnglish sets it and nothing here resets it.
     */
    private boolean isEnglish = false;
    /**
     * Adapter-wide sub menu; if its getFree returns "true", every song binds as bought.
     */
    private Song.SubMenu subMenu;

    /**
     * "1" makes every row bind as bought, whatever the song's own fields say.
     */
    private String album_bought;
    /**
     * Chooses the second menu entry: "Go to album" when true, "Go to artist" otherwise.
     */
    private boolean isAlbum = false;

    /**
     * The row tap calls onOnObjectSelectListener without a null check, and a logged-in favourite
     * tap does the same with onFavClickListener, so both must be set before rows can be tapped.
     * The buy and download listeners are checked for null.
     */
    OnObjectSelectListener onOnObjectSelectListener;
    /**
     * Used only as the fallback artist source when a song has no artist of its own.
     */
    private Album album;
    OnSongBuyListener onSongBuyListener;
    OnFavClickListener onFavClickListener;
    OnSongDownloadListener onSongDownloadListener;

    /**
     * Leaves album_bought and subMenu null, so a song counts as bought only through its own bought
     * flag or its own free sub_menu.
     */
    public SongRecyclerAdapter(Context context, List<Song> songList) {
        this.context = context;
        this.songList = songList;
        originalSongList = songList;
    }

    public SongRecyclerAdapter(Context context, List<Song> songList, String album_bought, Song.SubMenu subMenu) {
        this.context = context;
        this.songList = songList;
        this.album_bought = album_bought;
        this.subMenu = subMenu;
        originalSongList = songList;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public void showEnglish() {
        this.isEnglish = true;
        notifyDataSetChanged();
    }

    public void setOnSongBuyListener(OnSongBuyListener songBuyListener) {
        this.onSongBuyListener = songBuyListener;
    }

    public void setOnFavClickListener(OnFavClickListener favClickListener) {
        this.onFavClickListener = favClickListener;
    }

    public void setOnSongDownloadListener(OnSongDownloadListener songDownloadListener) {
        this.onSongDownloadListener = songDownloadListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_song, parent, false);
        return new ViewHolder(v);
    }

    public void setOnOnObjectSelectListener(OnObjectSelectListener onObjectSelectListener) {
        this.onOnObjectSelectListener = onObjectSelectListener;
    }

    /**
     * Overload of setAlbum(Album) that sets the menu mode instead of the fallback album.
     */
    public void setAlbum(boolean value) {
        isAlbum = value;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Song song = songList.get(position);

        if (isEnglish)
            holder.name.setText(song.name_eng);
        else
            holder.name.setText(song.name_mm);

        if (isEnglish)
            holder.desc.setText(song.getArtistsStringEng());
        else
            holder.desc.setText(song.getArtistsString());

        holder.duration.setText("" + song.duration);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the bound position on the song before it is handed to the listener.
                song.listId = position;
                onOnObjectSelectListener.onObjectSelected(song);
            }
        });

        // A null or "0" favourites string means not a favourite; any other value, such as "1",
        // means a favourite.
        if (song.favourites == null) {
            song.isFavourite = false;
        } else {
            if (song.favourites.equals("0")) {
                song.isFavourite = false;
            } else {
                song.isFavourite = true;
            }
        }

        // When logged out, the icon is always the empty one and a tap only shows the login prompt,
        // whatever the song's favourite state.
        if (!UserAccountHelper.getInstance().isLogIn()) {
            holder.favIcon.setImageResource(R.mipmap.like);
            holder.favIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    App.getInstance().showLoginPrompt(context);
                }
            });
        } else {
            if (song.isFavourite) {
                holder.favIcon.setImageResource(R.mipmap.like_fill);
                holder.favIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Setting favourites to "0" matters because the next bind, triggered by
                        // notifyDataSetChanged, recomputes isFavourite from that string and so
                        // shows the empty icon.
                        onFavClickListener.removeFavSong(song);
                        songList.get(position).isFavourite = false;
                        song.favourites = "0";
                        Log.i("RemoveFavourite", songList.get(position).isFavourite + "");
                        notifyDataSetChanged();
                    }
                });

            } else {
                holder.favIcon.setImageResource(R.mipmap.like);
                holder.favIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Adding only notifies the listener; the icon changes once the host calls
                        // setFavouriteSong.
                        onFavClickListener.favSong(song);
                    }
                });
            }
        }

        // Utils.searchFile decides whether the row shows the downloaded marker.
        if (Utils.searchFile(song)) {
            holder.downloadStatus.setVisibility(View.VISIBLE);
        } else {
            holder.downloadStatus.setVisibility(View.GONE);
        }

        // A song counts as bought if its album is bought, it was bought itself, or it is free
        if (album_bought != null && album_bought.equals("1")) {
            // The checks run in order and the first match wins. For example, with album_bought
            // null, bought "0", sub_menu null and subMenu.getFree() returning "true", the fourth
            // branch marks the song bought.
            song.isBought = true;
        } else if (song.bought != null && song.bought.equals("1")) {
            song.isBought = true;
        } else if (song.sub_menu != null && song.sub_menu.getFree().equals("true"))
            song.isBought = true;
        else if (this.subMenu != null && this.subMenu.getFree().equals("true"))
            song.isBought = true;
        else
            song.isBought = false;

        // This listener is handed to CustomSongMenuSpinnerAdapter rather than to the spinner. Its
        // position parameter shadows the row position and indexes menuList: 0 is buy or download,
        // 1 is go to album or artist, 2 is share.
        AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Entry 0 follows the isBought value computed above; if the matching
                        // listener is null, nothing happens.
                        if (!song.isBought && onSongBuyListener != null) {
                            onSongBuyListener.songBuy(song);
                        } else if (song.isBought && onSongDownloadListener != null)
                            onSongDownloadListener.downloadSong(song);
                        break;
                    case 1:
                        // Go to artist/album
                        if (isAlbum) {
                            // The album screen receives only the album id, under the "albumId"
                            // extra.
                            Intent intent = new Intent(context, AlbumDetailActivity.class);
                            intent.putExtra("albumId", song.album_id);
                            context.startActivity(intent);
                        } else {
                            Intent artistIntent = new Intent(context, ArtistFeelingGenreActivity.class);
                            Log.i("GO_TO_ARTIST", (song.getArtist() == null) + ", ");
                            Artist artist = song.getArtist();
                            // When the song has no artist, the artist of the album set through
                            // setAlbum(Album) is used after convertIfNeed. If both are missing, a
                            // null artist is passed as the extra.
                            if (artist == null) {
                                if (album != null) {
                                    artist = album.getArtist();
                                    if (artist != null)
                                        artist.convertIfNeed();

                                }
                            }
                            artistIntent.putExtra(Artist.class.getName(), artist);

                            context.startActivity(artistIntent);
                        }
                        break;
                    case 2:
                        // The share title always uses the Myanmar name, and the shared link is
                        // built from the song's album_id.
                        String title = "Share this song (" + song.name_mm + ")";
                        String albumUrl = "https://music-store.example/album/" + song.album_id;
                        Utils.shareURL(context, title, albumUrl);

                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        // Labels are added in the same order as the switch cases above, so reordering them breaks
        // the mapping.
        ArrayList<String> menuList = new ArrayList<>();


        if (!song.isBought) {
            // The price label is taken from song.prices.name.
            menuList.add("Buy this song (" + song.prices.name + " MMK)");
        } else {
            menuList.add("Download");
        }

        if (isAlbum) {
            menuList.add("Go to album");
        } else {
            menuList.add("Go to artist");
        }
        menuList.add("Share");

        CustomSongMenuSpinnerAdapter customAdapter = new CustomSongMenuSpinnerAdapter(context, menuList, listener, holder.spinnerCustom);
        //set spinner adapter
        holder.spinnerCustom.setAdapter(customAdapter);

        // A no-op listener on the spinner itself; the real handling is the listener passed to the
        // custom adapter.
        holder.spinnerCustom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Appends to whichever list is currently displayed; after a non-empty search, that is the
     * filtered copy rather than originalSongList.
     */
    public void addSongs(List<Song> list) {
        songList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Every row rebinds as bought and offers "Download" instead of a price.
     */
    public void boughtAlbum() {
        album_bought = "1";
        notifyDataSetChanged();
    }

    /**
     * Matches songs by id and sets bought to "1", so the flag survives the recomputation on the
     * next bind.
     */
    public void boughtSong(Song song) {
        for (int i = 0; i < songList.size(); i++) {
            if (songList.get(i).id.equals(song.id)) {
                songList.get(i).bought = "1";
                songList.get(i).isBought = true;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * favourites is set to "1", which the next bind turns into a filled icon whatever isFavourite
     * holds.
     */
    public void setFavouriteSong(Song song) {
        for (int i = 0; i < songList.size(); i++) {
            if (songList.get(i).id.equals(song.id)) {
                songList.get(i).favourites = "1";
                songList.get(i).isFavourite = song.isFavourite;
                notifyDataSetChanged();
            }
        }
    }

    public void setSearchAll() {
        isSearchAll = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With five songs this returns 3; with two songs it returns 2.
        if (isSearchAll)
            return songList.size() < 3 ? songList.size() : 3;
        else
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

                // An empty query returns originalSongList itself, which restores the full list.
                if (search.isEmpty()) {
                    Log.i("onTextChanged", "Empty");
                } else {
                    filteredList = new ArrayList<>();
                    for (Song song : originalSongList) {
                        // A song matches if the query occurs in its Myanmar or English name or in
                        // either artist string, compared lowercased or exactly as typed. For
                        // example, "love" matches an English name "Love Song".
                        if (song.name_mm.toLowerCase().contains(search.toLowerCase()) || song.name_mm.contains(charSequence) ||
                                song.name_eng.toLowerCase().contains(search.toLowerCase()) || song.name_eng.contains(charSequence) ||
                                song.getArtistsString().toLowerCase().contains(search.toLowerCase()) || song.getArtistsString().contains(charSequence)
                                || song.getArtistsStringEng().toLowerCase().contains(search.toLowerCase()) || song.getArtistsStringEng().contains(charSequence)) {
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

                // Only the displayed reference changes; originalSongList stays as it was.
                songList = (ArrayList<Song>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up the row's views once so that binds reuse them.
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
