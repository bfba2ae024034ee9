/*
 * Builds the account screen: a logged-out user sees a prompt with login and register buttons,
 * while a logged-in user sees three shortcut tiles, a favourites list and a purchase summary.
 * getLayout and initViews branch on the same login flag, so views are looked up only in the layout
 * that was inflated. Favourites and order history are first drawn from responses cached on App,
 * then requested again. getFavourites and getOrderHistory are Otto subscribers that render any
 * response with non-null data and write it back to that cache.
 */
package co.torrebex.myanmarmusicnetwork.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.App;
import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.activity.LoginActivity;
import co.torrebex.myanmarmusicnetwork.activity.MeSongActivity;
import co.torrebex.myanmarmusicnetwork.activity.PurchasedHistoryActivity;
import co.torrebex.myanmarmusicnetwork.activity.RegisterActivity;
import co.torrebex.myanmarmusicnetwork.adapter.FavouriteRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.model.Album;
import co.torrebex.myanmarmusicnetwork.model.Song;
import co.torrebex.myanmarmusicnetwork.rest.ApiRequest;
import co.torrebex.myanmarmusicnetwork.rest.response.FavouriteResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.OrderResponse;
import co.torrebex.myanmarmusicnetwork.util.FrescoImageResizeHelper;
import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class MeFragment extends BaseFragment {
    RecyclerView favouriteRecyclerView;

    FavouriteRecyclerAdapter favouriteRecyclerAdapter;

    /**
     * Assigned only in the logged-in branch of initViews, so they stay null when the prompt layout
     * is shown; getOrderHistory checks both before use.
     */
    TextView purchaseDesc;
    View purchasedHistoryContainer;

    @Override
    int getLayout() {
        // Chooses the inflated layout. initViews repeats this test and must agree with it, because
        // the two layouts hold different view ids (the tiles and favouriteRecyclerView versus
        // login and register).
        return UserAccountHelper.getInstance().isLogIn() ? R.layout.fragment_me : R.layout.fragment_prompt_login;
    }

    @Override
    void initFragment() {

    }

    @Override
    void initViews() {
        if (UserAccountHelper.getInstance().isLogIn()) {
            // Each tile gets a remote cover image requested at 100 by 100 pixels through Fresco
            // ResizeOptions.
            FrescoImageResizeHelper frescoImageResizeHelper =
                    new FrescoImageResizeHelper();
            frescoImageResizeHelper.resize(getView(R.id.onMyDevice),
                    "https://images.unsplash.com/photo-1505740420928-5e560c06d30e?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=2550&q=80",
                    new ResizeOptions(100, 100));

            FrescoImageResizeHelper frescoImageResizeHelper2 =
                    new FrescoImageResizeHelper();
            frescoImageResizeHelper2.resize(getView(R.id.offlineSongs),
                    "https://images.unsplash.com/photo-1511367734837-f2956f0d8020?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=2494&q=80",
                    new ResizeOptions(100, 100));


            FrescoImageResizeHelper frescoImageResizeHelper3 =
                    new FrescoImageResizeHelper();
            frescoImageResizeHelper3.resize(getView(R.id.recentSongs),
                    "https://images.unsplash.com/photo-1420161900862-9a86fa1f5c79?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=900&q=60",
                    new ResizeOptions(100, 100));
            // Looked up before the cached favourites are rendered, because getFavourites sets its
            // adapter on this field.
            favouriteRecyclerView = (RecyclerView) getView(R.id.favouriteRecyclerView);
            if (App.getInstance().favouriteResponse != null) {
                getFavourites(App.getInstance().favouriteResponse);
            }

            ArrayList<Album> albums = new ArrayList<>();
            ArrayList<Song> songs = new ArrayList<>();

            // The request is made even when a cached response was just shown, so the list can be
            // refreshed with current data.
            ApiRequest apiRequest = new ApiRequest();
            apiRequest.getFavourites(1, songs, albums);

            // The three tiles open the same MeSongActivity and differ only in the integer extra
            // under key "ME": 0 for onMyDevice, 1 for offlineSongs, 2 for recentSongs.
            getView(R.id.onMyDevice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent me = new Intent(context, MeSongActivity.class);
                    me.putExtra("ME", 0);
                    context.startActivity(me);
                }
            });

            getView(R.id.offlineSongs).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent me = new Intent(context, MeSongActivity.class);
                    me.putExtra("ME", 1);
                    context.startActivity(me);
                }
            });

            getView(R.id.recentSongs).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent me = new Intent(context, MeSongActivity.class);
                    me.putExtra("ME", 2);
                    context.startActivity(me);
                }
            });


            // Looked up before the cached order history is rendered, because getOrderHistory
            // writes to these views.
            purchaseDesc = (TextView) getView(R.id.purchaseDesc);
            purchasedHistoryContainer = getView(R.id.purchasedHistoryContainer);

            if (App.getInstance().orderResponse != null) {
                getOrderHistory(App.getInstance().orderResponse);
            }

            ApiRequest apiRequest2 = new ApiRequest();
            apiRequest2.getOrderHistory();
        } else {
            getView(R.id.login).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, LoginActivity.class));
                }
            });
            getView(R.id.register).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, RegisterActivity.class));
                }
            });
        }
    }

    /**
     * Runs as an Otto subscriber and also directly from initViews with the cached response. A
     * response with null data is ignored and does not replace the cache; otherwise a new adapter
     * over its albums and songs replaces the previous one.
     */
    @Subscribe
    public void getFavourites(FavouriteResponse favouriteResponse) {
        if (favouriteResponse.data != null) {
            App.getInstance().favouriteResponse = favouriteResponse;
            favouriteRecyclerAdapter = new FavouriteRecyclerAdapter(context, favouriteResponse.data.albums, favouriteResponse.data.songs);
            favouriteRecyclerView.setAdapter(favouriteRecyclerAdapter);
            favouriteRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    @Subscribe
    public void getOrderHistory(final OrderResponse orderResponse) {
        // A response with null data changes nothing. Otherwise the summary is built as two lines,
        // a null list counting as zero: for example, 2 albums and a null song list give "Purchase
        // albums - 2\nPurchase songs - 0".
        if (orderResponse.data != null) {
            App.getInstance().orderResponse = orderResponse;
            String content = "";
            if (orderResponse.data.albums != null) {
                content += "Purchase albums - " + orderResponse.data.albums.size();
                if (orderResponse.data.albums.size() > 0) {
                    new FrescoImageResizeHelper().resize(getView(R.id.latestPurchaseItemThumbs), orderResponse.data.albums.get(0).getImage(), new ResizeOptions(150, 150));
                }
            } else {
                content += "Purchase albums - " + 0;
            }
            content += "\n";
            // The song thumbnail goes into the same view as the album thumbnail and is requested
            // after it, so when both lists are non-empty the first song's album art is the one
            // requested last.
            if (orderResponse.data.songs != null) {
                content += "Purchase songs - " + orderResponse.data.songs.size();
                if (orderResponse.data.songs.size() > 0) {
                    new FrescoImageResizeHelper().resize(getView(R.id.latestPurchaseItemThumbs), orderResponse.data.songs.get(0).getAlbumArt(), new ResizeOptions(150, 150));
                }
            } else {
                content += "Purchase songs - " + 0;
            }

            if (purchaseDesc != null) {
                purchaseDesc.setText(content);
            }

            if (purchasedHistoryContainer != null) {
                // Each call replaces the listener, so a click opens PurchasedHistoryActivity with
                // the most recently received response; the response goes in as an extra keyed by
                // its class name, which requires OrderResponse to be Parcelable or Serializable.
                purchasedHistoryContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PurchasedHistoryActivity.class);
                        intent.putExtra(OrderResponse.class.getName(), orderResponse);
                        context.startActivity(intent);
                    }
                });
            }
        }
    }
}
