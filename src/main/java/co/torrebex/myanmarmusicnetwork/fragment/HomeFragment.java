/*
 * Builds the home screen: a banner carousel, rows of albums, playlists, collections, artists,
 * genres, feelings, free albums and top tracks, a list of video categories, and a notification
 * badge. On start, lists cached in the App singleton are wrapped in response objects and passed to
 * the same Otto @Subscribe handlers that later receive fresh network responses, so cached and live
 * data take one path. Each section handler builds an adapter, wires its view-more button and
 * writes its list back to the App cache. A shared counter, reset by callApi, decides when the
 * pull-to-refresh spinner stops. A Handler loop gated by toPlayBanner pages the banner; onPause
 * stops it and onResume restarts it.
 */
package co.torrebex.myanmarmusicnetwork.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.App;
import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.activity.AlbumActivity;
import co.torrebex.myanmarmusicnetwork.activity.AlbumListActivity;
import co.torrebex.myanmarmusicnetwork.activity.ArtistActivity;
import co.torrebex.myanmarmusicnetwork.activity.ArtistCategoryActivity;
import co.torrebex.myanmarmusicnetwork.activity.CollectionActivity;
import co.torrebex.myanmarmusicnetwork.activity.EventActivity;
import co.torrebex.myanmarmusicnetwork.activity.FeelingActivity;
import co.torrebex.myanmarmusicnetwork.activity.FreeAlbumActivity;
import co.torrebex.myanmarmusicnetwork.activity.GenreActivity;
import co.torrebex.myanmarmusicnetwork.activity.NotificationActivity;
import co.torrebex.myanmarmusicnetwork.activity.PlaylistActivity;
import co.torrebex.myanmarmusicnetwork.activity.ProfileActivity;
import co.torrebex.myanmarmusicnetwork.activity.SearchActivity;
import co.torrebex.myanmarmusicnetwork.adapter.AlbumCollectionRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.adapter.AlbumRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.adapter.ArtistRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.adapter.BannerPagerAdapter;
import co.torrebex.myanmarmusicnetwork.adapter.FeelingRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.adapter.GenreRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.adapter.SongHorizontalRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.adapter.TopAlbumRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.adapter.VideoCategoryRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.model.Album;
import co.torrebex.myanmarmusicnetwork.model.AlbumCollection;
import co.torrebex.myanmarmusicnetwork.model.Notification;
import co.torrebex.myanmarmusicnetwork.model.Song;
import co.torrebex.myanmarmusicnetwork.model.VideoCategory;
import co.torrebex.myanmarmusicnetwork.rest.ApiRequest;
import co.torrebex.myanmarmusicnetwork.rest.response.AlbumNewReleaseResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.ArtistResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.BannerResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.CollectionResponseContainer;
import co.torrebex.myanmarmusicnetwork.rest.response.FeelingResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.FreeMusicResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.FreeMusicResponseContainer;
import co.torrebex.myanmarmusicnetwork.rest.response.GenreResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.NotificationResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.SongResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.TopAlbumResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.TopPlaylistResponseContainer;
import co.torrebex.myanmarmusicnetwork.rest.response.VideoCategoryResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.VideoResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.WeeklyTopResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.WeeklyTopResponseContainer;
import co.torrebex.myanmarmusicnetwork.ui.StartSnapHelper;
import co.torrebex.myanmarmusicnetwork.util.FrescoImageResizeHelper;
import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.rd.PageIndicatorView;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Home tab fragment. BaseFragment supplies the context, getView lookups and the initViews,
 * initFragment and getLayout hooks that this class fills in.
 */
public class HomeFragment extends BaseFragment {
    RecyclerView topPlaylistAlbumRecyclerView;
    RecyclerView topAlbumRecyclerView;
    RecyclerView featArtistAlbumRecyclerView;
    RecyclerView newAlbumRecyclerView;
    RecyclerView popularRecyclerView;
    RecyclerView genresRecyclerView;
    RecyclerView collectionAlbumRecyclerView;
    RecyclerView feelingRecyclerView;
    RecyclerView freeRecyclerView;
    ViewPager bannerPager;
    BannerPagerAdapter bannerPagerAdapter;
    /**
     * Created anew by each handled banner response. onResume also uses it, and it is non-null
     * there whenever bannerPagerAdapter is set, because banner() sets both.
     */
    Handler handler;
    PageIndicatorView pageIndicatorView;
    /**
     * Gate for the banner loop: the runnable re-posts itself only while this is true. It is set by
     * banner() and onResume and cleared by onPause.
     */
    boolean toPlayBanner = false;
    AlbumRecyclerAdapter freeAlbumRecyclerAdapter;
    AlbumRecyclerAdapter topPlaylistRecyclerAdapter;
    AlbumRecyclerAdapter albumRecyclerAdapter;
    ArtistRecyclerAdapter artistRecyclerAdapter;
    AlbumCollectionRecyclerAdapter albumCollectionRecyclerAdapter;
    TopAlbumRecyclerAdapter topAlbumRecyclerAdapter;
    GenreRecyclerAdapter genreRecyclerAdapter;
    FeelingRecyclerAdapter feelingRecyclerAdapter;
    SongHorizontalRecyclerAdapter songHorizontalRecyclerAdapter;
    VideoCategoryRecyclerAdapter videoCategoryRecyclerAdapter;

    /**
     * The self-reposting banner tick from the latest banner response. It is kept in a field so
     * that later calls can remove the pending tick before posting a new one.
     */
    Runnable runnable;
    RecyclerView videoRecyclerView;

    View topPlaylistViewMore;
    View newReleaseViewMore;
    View topAlbumViewMore;
    View featureViewMore;
    View collectionViewMore;
    View genreViewMore;
    View feelingViewMore;
    View topTracksViewMore;
    View freeViewMore;

    SwipeRefreshLayout pullToRefresh;

    /**
     * Number of section handlers that have finished since the last callApi. Ten handlers in this
     * class increment it through decideApiFinishCount, and callApi resets it to zero.
     */
    int apiFinishCount = 0;

    TextView notiBadgeTxt;

    /**
     * Looks up every row, view-more button and the badge from the inflated layout, and wires the
     * fixed navigation buttons. Each button starts its activity with a VIEW_TYPE string extra that
     * tells the target screen what to show; the profile button passes no extra.
     */
    @Override
    void initViews() {
        popularRecyclerView = (RecyclerView) getView(R.id.popularRecyclerView);
        newAlbumRecyclerView = (RecyclerView) getView(R.id.newReleasedAlbumRecyclerView);
        topAlbumRecyclerView = (RecyclerView) getView(R.id.topAlbumRecyclerView);
        featArtistAlbumRecyclerView = (RecyclerView) getView(R.id.featArtistRecyclerView);
        topPlaylistAlbumRecyclerView = (RecyclerView) getView(R.id.topPlaylistRecyclerView);
        genresRecyclerView = (RecyclerView) getView(R.id.genresAlbumRecyclerView);
        collectionAlbumRecyclerView = (RecyclerView) getView(R.id.collectionAlbumRecyclerView);
        feelingRecyclerView = (RecyclerView) getView(R.id.feelingRecyclerView);
        freeRecyclerView = (RecyclerView) getView(R.id.freeRecyclerView);

        pageIndicatorView = (PageIndicatorView) getView(R.id.indicator);

        featureViewMore = getView(R.id.featureArtistViewMore);
        newReleaseViewMore = getView(R.id.newReleasedViewMore);
        topAlbumViewMore = getView(R.id.topAlbumViewMore);
        topPlaylistViewMore = getView(R.id.topPlaylistViewMore);
        collectionViewMore = getView(R.id.collectionViewMore);
        genreViewMore = getView(R.id.genreViewMore);
        feelingViewMore = getView(R.id.feelingViewMore);
        topTracksViewMore = getView(R.id.topTracksViewMore);
        freeViewMore = getView(R.id.freeViewMore);

        notiBadgeTxt = (TextView)getView(R.id.notiBadgeTxt);

        getView(R.id.profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProfileActivity.class);
                context.startActivity(intent);
            }
        });

        getView(R.id.album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, AlbumActivity.class);
                intent.putExtra("VIEW_TYPE", "ALBUM");
                context.startActivity(intent);

            }
        });


        getView(R.id.playlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PlaylistActivity.class);
                intent.putExtra("VIEW_TYPE", "PLAYLIST");
                context.startActivity(intent);
            }
        });


        getView(R.id.event).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, EventActivity.class);
                intent.putExtra("VIEW_TYPE", "EVENT");
                context.startActivity(intent);

            }
        });

        getView(R.id.artistCategory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, ArtistCategoryActivity.class);
                intent.putExtra("VIEW_TYPE", "FEELING");
                context.startActivity(intent);

            }
        });

    }


    @Override
    void initFragment() {
        Log.i("HOME_FRAGMENT", "initFragment");
        // Replays each cached list from the App singleton through its handler so the screen fills
        // at once from earlier data. A null cache entry means that section has never loaded, so it
        // is skipped and stays empty until the network response arrives. Each replay also bumps
        // apiFinishCount.
        if (App.getInstance().songArrayList != null){
            // The handler expects the songs nested in a WeeklyTopResponse inside the container.
            // Leaving status null lets the replay pass the status check in getSongResponse.
            WeeklyTopResponseContainer weeklyTopResponseContainer = new WeeklyTopResponseContainer();
            WeeklyTopResponse response = new WeeklyTopResponse();
            response.songs = App.getInstance().songArrayList;
            weeklyTopResponseContainer.weeklyTopResponse = response;
            getSongResponse(weeklyTopResponseContainer);
        }

        if (App.getInstance().newReleaseAlbum != null){
            AlbumNewReleaseResponse response = new AlbumNewReleaseResponse();
            response.albums = App.getInstance().newReleaseAlbum;
            getNewReleaseAlbum(response);
        }

        if (App.getInstance().recommendedAlbum != null){
            TopAlbumResponse response = new TopAlbumResponse();
            response.albums = App.getInstance().recommendedAlbum;
            getTopAlbum(response);
        }

        if (App.getInstance().genre != null) {
            GenreResponse response = new GenreResponse();
            response.genres = App.getInstance().genre;
            genre(response);
        }

        if (App.getInstance().feelings != null) {
            FeelingResponse response = new FeelingResponse();
            response.feelings = App.getInstance().feelings;
            getFeeling(response);
        }

        if (App.getInstance().playlist != null) {
            TopPlaylistResponseContainer topPlaylistResponse = new TopPlaylistResponseContainer();
            topPlaylistResponse.albums = App.getInstance().playlist;
            getTopPlaylist(topPlaylistResponse);
        }

        if (App.getInstance().albumCollections != null) {
            CollectionResponseContainer collectionResponseContainer = new CollectionResponseContainer();
            collectionResponseContainer.albumCollections = App.getInstance().albumCollections;
            collection(collectionResponseContainer);
        }

        if (App.getInstance().artistArrayList != null){
            ArtistResponse response = new ArtistResponse();
            response.artists = App.getInstance().artistArrayList;
            getArtists(response);
        }

        if (App.getInstance().bannerList != null){
            BannerResponse response = new BannerResponse();
            response.banners = App.getInstance().bannerList;
            banner(response);
        }

        if (App.getInstance().freeAlbum != null){
            // Free albums also arrive nested one level deep, so the cache is wrapped twice to
            // match what getFreeAlbums reads.
            FreeMusicResponseContainer response = new FreeMusicResponseContainer();
            FreeMusicResponse freeMusicResponse = new FreeMusicResponse();

            freeMusicResponse.albums = App.getInstance().freeAlbum;
            response.response = freeMusicResponse;
            getFreeAlbums(response);
        }

        new StartSnapHelper().attachToRecyclerView(popularRecyclerView);

        // This must run after the cache replays. Its reset of apiFinishCount to zero discards the
        // increments the replays made, so only live responses count toward stopping the refresh
        // spinner.
        callApi();
        getView(R.id.searchTxt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, SearchActivity.class));
            }
        });

        pullToRefresh = (SwipeRefreshLayout) getView(R.id.pullToRefresh);
        // A pull re-issues every request. The spinner then clears through decideApiFinishCount or
        // getVideos as responses arrive.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callApi();
            }
        });
    }

    public void callApi(){

        // Because the counter is reset here, the threshold in decideApiFinishCount applies per
        // refresh. For example, after a pull, the fourth counted handler to finish stops the
        // spinner, whichever sections those four are.
        apiFinishCount = 0;

        new ApiRequest().albumNewRelease();
        new ApiRequest().topAlbumNewRelease(0);
        new ApiRequest().topPlaylistNewRelease();
        new ApiRequest().collection();
        new ApiRequest().featureArtist();
        new ApiRequest().genre();
        new ApiRequest().banner();
        new ApiRequest().feeling();
        new ApiRequest().freeAlbum(1);
        new ApiRequest().weeklyTopTwenty();
        new ApiRequest().videoCategory();
        // Notifications are only requested for a logged-in user. Otherwise the badge keeps its
        // last state, and onResume hides it.
        if (UserAccountHelper.getInstance().isLogIn()){
            new ApiRequest().notification();
        }
    }

    @Subscribe
    public void notificationResponse(final NotificationResponse notificationResponse){
        // Counts the notifications whose is_read string equals "false", ignoring case. For
        // example, values "false", "true" and "FALSE" give 2. A null list gives 0, and each
        // entry's is_read must be non-null.
        int unreadCount = 0;

        if (notificationResponse.notifications != null){
            for (Notification notification : notificationResponse.notifications){
                if (notification.is_read.equalsIgnoreCase("false")){
                    unreadCount++;
                }
            }
        }

        Log.i("NotificationResponse", "unreadCount : " + unreadCount);

        // The badge is updated only while both the badge view and the notification button can be
        // found. If either is missing, the response is ignored beyond the count.
        if (notiBadgeTxt != null && getView(R.id.notification) != null){
            notiBadgeTxt.setText(unreadCount+"");

            // Each response replaces the click listener, so the button always opens the most
            // recently received notification list.
            getView(R.id.notification).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getContext(), NotificationActivity.class);
                    intent.putExtra(NotificationResponse.class.getName(), notificationResponse);
                    context.startActivity(intent);

                    // Clearing the badge here is only local. The next notification response counts
                    // unread items again and may show it.
                    notiBadgeTxt.setText("0");
                    notiBadgeTxt.setVisibility(View.INVISIBLE);
                }
            });

            if (unreadCount == 0){
                notiBadgeTxt.setVisibility(View.INVISIBLE);
            } else {
                notiBadgeTxt.setVisibility(View.VISIBLE);
            }
        }

    }

    // Stops the refresh indicator once more than three sections have loaded
    private void decideApiFinishCount(){
        apiFinishCount++;

        // The pullToRefresh check matters because replayed or early responses can arrive before
        // initFragment assigns the layout.
        if (apiFinishCount > 3 && pullToRefresh != null){
            pullToRefresh.setRefreshing(false);
        }
    }

    /**
     * Shows the feelings row and wires its view-more button to pass the whole response to
     * FeelingActivity. It counts as finished even when the list is null.
     */
    @Subscribe
    public void getFeeling(final FeelingResponse feelingResponse) {
        if (feelingResponse.feelings != null) {
            feelingRecyclerAdapter = new FeelingRecyclerAdapter(context, feelingResponse.feelings, true);
            feelingRecyclerView.setAdapter(feelingRecyclerAdapter);
            feelingRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            feelingViewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, FeelingActivity.class);
                    intent.putExtra(FeelingResponse.class.getName(), feelingResponse);
                    context.startActivity(intent);
                }
            });
        }

        decideApiFinishCount();
    }

    @Subscribe
    public void getSongResponse(final WeeklyTopResponseContainer songResponse) {

        // The section is skipped only when the server marks status "false", ignoring case. A null
        // status, as in the cache replay, is accepted. Whenever status passes, weeklyTopResponse
        // is read without a null check.
        if (songResponse.status == null || !songResponse.status.equalsIgnoreCase("false")){

            if (songResponse.weeklyTopResponse.songs != null){

                // Most played first
                Collections.sort(songResponse.weeklyTopResponse.songs, new Comparator<Song>() {
                    @Override
                    public int compare(Song song, Song song2) {
                        // Descending by click_count. For example, counts 12 and 30 give
                        // compare(12-song, 30-song) = 30 - 12 = 18, which is positive, so the
                        // 30-play song comes first.
                        return song2.click_count - song.click_count;
                    }
                });

                songHorizontalRecyclerAdapter = new SongHorizontalRecyclerAdapter(context, songResponse.weeklyTopResponse.songs);
                popularRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                popularRecyclerView.setAdapter(songHorizontalRecyclerAdapter);
                // The list was sorted in place, so the cache stores the sorted order. A later
                // replay through this handler sorts it again to the same result.
                App.getInstance().songArrayList = songResponse.weeklyTopResponse.songs;

                topTracksViewMore.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The view-more screen receives the same sorted songs, rewrapped in a
                        // SongResponse, with TOP_SONGS as the view type.
                        Intent intent = new Intent(context, AlbumListActivity.class);
                        SongResponse songResponseContainer = new SongResponse();
                        songResponseContainer.songs = songResponse.weeklyTopResponse.songs;
                        intent.putExtra(SongResponse.class.getName(), songResponseContainer);
                        intent.putExtra("VIEW_TYPE", "TOP_SONGS");

                        startActivity(intent);
                    }
                });
            }

        }

        decideApiFinishCount();
    }

    @Subscribe
    public void getFreeAlbums(final FreeMusicResponseContainer albumResponse) {
        Log.i("HOME_FRAGMENT","AlbumNewReleaseResponse"+(albumResponse.response != null && albumResponse.response.albums != null ? albumResponse.response.albums.size() : 0));

        // Unlike new releases and top albums, an empty free list is accepted: it replaces the
        // adapter with an empty one and overwrites the cache.
        if (albumResponse.response != null && albumResponse.response.albums != null){
            freeAlbumRecyclerAdapter = new AlbumRecyclerAdapter(context, albumResponse.response.albums, true);
            freeAlbumRecyclerAdapter.setViewArtist(true);
            freeRecyclerView.setLayoutManager(new GridLayoutManager(context,3));
            freeRecyclerView.setAdapter(freeAlbumRecyclerAdapter);

            freeViewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Bundles the free albums into an AlbumCollection titled Free Corner. This
                    // mirrors viewMore, but the target is FreeAlbumActivity instead of
                    // AlbumListActivity.
                    Intent intent = new Intent(context, FreeAlbumActivity.class);
                    intent.putExtra("VIEW_TYPE", "ALBUM_INSTANT");
                    AlbumCollection albumCollection = new AlbumCollection();
                    albumCollection.name_mm = "Free Corner";
                    albumCollection.albums = albumResponse.response.albums;
                    intent.putExtra(AlbumCollection.class.getName(), albumCollection);
                    startActivity(intent);
                }
            });

            App.getInstance().freeAlbum = albumResponse.response.albums;
        }
        decideApiFinishCount();
    }

    @Subscribe
    public void getNewReleaseAlbum(final AlbumNewReleaseResponse albumResponse) {
        Log.i("HOME_FRAGMENT","AlbumNewReleaseResponse"+(albumResponse.albums != null ? albumResponse.albums.size() : 0));

        // An empty or null list leaves the previous row, its listener and the cache untouched. The
        // handler still counts as finished.
        if (albumResponse.albums != null && albumResponse.albums.size() > 0) {
            albumRecyclerAdapter = new AlbumRecyclerAdapter(context, albumResponse.albums, true);
            albumRecyclerAdapter.setViewArtist(true);
            newAlbumRecyclerView.setLayoutManager(new GridLayoutManager(context,3));
            newAlbumRecyclerView.setAdapter(albumRecyclerAdapter);

            newReleaseViewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewMore(albumResponse.albums,"New Releases");
                }
            });

            App.getInstance().newReleaseAlbum = albumResponse.albums;
        }
        decideApiFinishCount();

    }

    /**
     * Opens AlbumListActivity on a ready-made album list. The list is wrapped in an
     * AlbumCollection whose name_mm becomes its title, so the screen shows exactly the albums
     * passed in.
     */
    public void viewMore(List<Album> albums,String name_mm){
        Intent intent = new Intent(context, AlbumListActivity.class);
        intent.putExtra("VIEW_TYPE", "ALBUM_INSTANT");
        AlbumCollection albumCollection = new AlbumCollection();
        albumCollection.name_mm = name_mm;
        albumCollection.albums = albums;
        intent.putExtra(AlbumCollection.class.getName(), albumCollection);
        startActivity(intent);
    }

    @Subscribe
    public void getTopAlbum(final TopAlbumResponse albumResponse){
        // Same empty-list rule as new releases. Data saved from here goes to the cache field
        // recommendedAlbum, which initFragment replays back into this handler.
        if (albumResponse.albums != null && albumResponse.albums.size() > 0) {

            topAlbumRecyclerAdapter = new TopAlbumRecyclerAdapter(context,albumResponse.albums, true);
            topAlbumRecyclerAdapter.setViewArtist(true);
            topAlbumRecyclerView.setLayoutManager(new GridLayoutManager(context,3));
            topAlbumRecyclerView.setAdapter(topAlbumRecyclerAdapter);

            topAlbumViewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the loaded albums along with the TOP_ALBUM view type, unlike the
                    // top-playlist button, which sends only its view type.
                    Intent intent = new Intent(context, AlbumListActivity.class);
                    intent.putExtra("VIEW_TYPE", "TOP_ALBUM");
                    AlbumCollection albumCollection = new AlbumCollection();
                    albumCollection.name_mm = "Top Albums Today";
                    albumCollection.albums = albumResponse.albums;
                    intent.putExtra(AlbumCollection.class.getName(), albumCollection);
                    startActivity(intent);
                }
            });

            App.getInstance().recommendedAlbum = albumResponse.albums;
        }
        decideApiFinishCount();

    }

    @Subscribe
    public void getTopPlaylist(final TopPlaylistResponseContainer topPlaylistResponse) {
        Log.i("HOME_FRAGMENT","TopPlaylistResponse"+(topPlaylistResponse.albums != null ? topPlaylistResponse.albums.size() : 0));

        // Both branches call decideApiFinishCount exactly once, so a null list still counts toward
        // stopping the spinner. An empty list is treated like data, giving an empty row and an
        // empty cache.
        if (topPlaylistResponse.albums == null) {

            decideApiFinishCount();
        } else {
            topPlaylistRecyclerAdapter = new AlbumRecyclerAdapter(context,topPlaylistResponse.albums, true);
            // Marks the shared album adapter to render these items as playlists rather than
            // albums.
            topPlaylistRecyclerAdapter.setPlaylist(true);
            topPlaylistAlbumRecyclerView.setLayoutManager(new GridLayoutManager(context,3));
            topPlaylistAlbumRecyclerView.setAdapter(topPlaylistRecyclerAdapter);

            topPlaylistViewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the view type is passed here; the playlists already loaded are not
                    // handed to the next screen.
                    Intent intent = new Intent(context, AlbumListActivity.class);
                    intent.putExtra("VIEW_TYPE", "TOP_PLAYLIST");
                    startActivity(intent);
                }
            });

            App.getInstance().playlist = topPlaylistResponse.albums;
            decideApiFinishCount();
        }
    }

    @Subscribe
    public void collection(final CollectionResponseContainer collectionResponse) {
        Log.i("HOME_FRAGMENT","CollectionResponse"+(collectionResponse.albumCollections != null ? collectionResponse.albumCollections.size() : 0));

        // Same null rule as top playlists: only null skips the row, and the count is taken in
        // either branch.
        if (collectionResponse.albumCollections == null) {

            decideApiFinishCount();
        } else {
            albumCollectionRecyclerAdapter = new AlbumCollectionRecyclerAdapter(context,collectionResponse.albumCollections,true);
            collectionAlbumRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            collectionAlbumRecyclerView.setAdapter(albumCollectionRecyclerAdapter);

            collectionViewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Like top playlists, the view-more button sends only COLLECTION_LIST, not the
                    // loaded collections.
                    Intent intent = new Intent(context, CollectionActivity.class);
                    intent.putExtra("VIEW_TYPE", "COLLECTION_LIST");
                    startActivity(intent);
                }
            });

            App.getInstance().albumCollections = collectionResponse.albumCollections;
            decideApiFinishCount();
        }
    }

    @Subscribe
    public void genre(final GenreResponse genreResponse) {
        Log.i("HOME_FRAGMENT","GenreResponse"+(genreResponse.genres != null ? genreResponse.genres.size() : 0));

        // Null skips the row but still counts. Otherwise the genre row is rebuilt and the full
        // response goes to GenreActivity on view more.
        if (genreResponse.genres == null) {

            decideApiFinishCount();
        } else {
            genreRecyclerAdapter = new GenreRecyclerAdapter(context,genreResponse.genres, true);
            genresRecyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
            genresRecyclerView.setAdapter(genreRecyclerAdapter);

            genreViewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, GenreActivity.class);
                    intent.putExtra("VIEW_TYPE", "GENRE");
                    intent.putExtra(GenreResponse.class.getName(), genreResponse);
                    startActivity(intent);
                }
            });

            App.getInstance().genre = genreResponse.genres;
            decideApiFinishCount();
        }

    }

    @Subscribe
    public void getArtists(final ArtistResponse artistResponse){
        // Featured artists follow the same null rule. The full ArtistResponse is handed to
        // ArtistActivity so it can show the same artists.
        if (artistResponse.artists == null) {

            decideApiFinishCount();
        } else {
            artistRecyclerAdapter = new ArtistRecyclerAdapter(context,artistResponse.artists, true,true);
            featArtistAlbumRecyclerView.setAdapter(artistRecyclerAdapter);
            featArtistAlbumRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

            featureViewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, ArtistActivity.class);
                    intent.putExtra("VIEW_TYPE", "ARTIST");
                    intent.putExtra(ArtistResponse.class.getName(), artistResponse);
                    startActivity(intent);
                }
            });

            App.getInstance().artistArrayList = artistResponse.artists;
            decideApiFinishCount();
        }

    }

    @Subscribe
    public void banner(final BannerResponse bannerResponse) {
        // A null banner list counts as finished but leaves any running carousel and its loop as
        // they were.
        if (bannerResponse.banners == null){

            decideApiFinishCount();
        } else {
            // The pager is looked up on each response. onResume's guard uses this field and
            // bannerPagerAdapter to tell whether a carousel exists.
            bannerPager = (ViewPager) getView(R.id.banner);
            // Uses the child fragment manager because each banner page is a fragment nested in
            // this one.
            bannerPagerAdapter = new BannerPagerAdapter(getChildFragmentManager(),bannerResponse.banners);
            bannerPager.setAdapter(bannerPagerAdapter);
            pageIndicatorView.setViewPager(bannerPager);

            App.getInstance().bannerList = bannerResponse.banners;

            // Each banner response makes a new Handler and a new runnable, after removing the
            // pending tick of the previous loop. Both are stored in fields, which onResume uses
            // later to restart the loop.
            if (handler != null)
                handler.removeCallbacks(runnable);
            handler = new Handler();

            // Advances the banner every five seconds, wrapping to the first page
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Returning here without re-posting ends the loop. Once onPause clears the
                    // flag, at most one already-pending tick runs and then stops.
                    if (!toPlayBanner) return;

                    if (bannerPager != null && bannerResponse.banners != null) {
                        Log.i("bannerPager",bannerPager.getCurrentItem()+" : "+bannerResponse.banners.size());
                        // Wraps using the size of the response captured by this runnable. For
                        // example, with 3 banners and page 2 showing, 2 + 1 = 3 is at least 3, so
                        // the pager goes back to page 0.
                        bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1 >= bannerResponse.banners.size() ? 0 : bannerPager.getCurrentItem() + 1);
                    }

                    handler.postDelayed(runnable, 5000L);
                }
            };

            handler.postDelayed(runnable, 5000L);

            // The flag is set after posting, but the first tick only runs five seconds later, so
            // it sees true unless the fragment pauses first.
            toPlayBanner = true;
            decideApiFinishCount();

        }

    }

    @Subscribe
    public void getVideoCategory(VideoCategoryResponse response) {
        if(response.videoCategories != null){
            videoCategoryRecyclerAdapter = new VideoCategoryRecyclerAdapter(context,response.videoCategories);
            videoRecyclerView = (RecyclerView)getView(R.id.videoRecyclerView);
            videoRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            videoRecyclerView.setAdapter(videoCategoryRecyclerAdapter);

            for (VideoCategory videoCategory : response.videoCategories){
                new ApiRequest().videoWithCategory(videoCategory.id);
            }
        }
    }

    @Subscribe
    public void getVideos(VideoResponse response) {
        if (response.videos != null){
            if (videoCategoryRecyclerAdapter != null){
                videoCategoryRecyclerAdapter.addVideoList(response);
            }
        }
        if (pullToRefresh != null){
            pullToRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts the banner loop only if a banner response has been shown. Before that, banner()
        // starts the loop itself.
        if (bannerPager != null && bannerPagerAdapter != null){
            // A tick still pending from before the pause is removed, so only one loop runs.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 5000L);

            toPlayBanner = true;
        }

        // Runs on every resume, so logging in or out elsewhere takes effect here. For a logged-in
        // user, the badge is refreshed with a new notification request and the avatar is loaded at
        // 100 by 100.
        if (UserAccountHelper.getInstance().isLogIn()){
            getView(R.id.notification).setVisibility(View.VISIBLE);
            getView(R.id.thumbnail).setVisibility(View.VISIBLE);

            new ApiRequest().notification();

            new FrescoImageResizeHelper().resize(getView(R.id.thumbnail), UserAccountHelper.getInstance().getProfileData().profileUrl, new ResizeOptions(100,100));
            getView(R.id.thumbnail).setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().startActivity(new Intent(context, ProfileActivity.class));
                }
            });
        } else {
            // For a guest, both the notification button and the avatar are removed from layout, so
            // a badge from an earlier session is not shown.
            getView(R.id.notification).setVisibility(View.GONE);
            getView(R.id.thumbnail).setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only clears the gate; the pending tick is left posted. It fires once, sees the flag
        // false and stops without paging.
        toPlayBanner = false;
    }

    @Override
    int getLayout() {
        return R.layout.fragment_home;
    }

}
