/*
 * Shows a signed-in user's profile screen or, when there is no session, a login and register
 * prompt, with the layout and initFragment both following the same login check. For a signed-in
 * user, initFragment wires buttons to other screens and sends REST requests for profile,
 * favourites, order history, recent songs, version and subscription. The replies come back as
 * response objects to the @Subscribe handlers below, which fill lists and labels and keep some
 * results in App statics and preferences. updateUI and updateVersion read back the preferences
 * written by getSubscription and getVersion, so labels show whatever was last stored, even before
 * the newest replies arrive.
 */
package co.torrebex.myanmarmusicnetwork.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.torrebex.myanmarmusicnetwork.App;
import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.activity.EditProfileActivity;
import co.torrebex.myanmarmusicnetwork.activity.HomeActivity;
import co.torrebex.myanmarmusicnetwork.activity.LoginActivity;
import co.torrebex.myanmarmusicnetwork.activity.MyProfileDetailActivity;
import co.torrebex.myanmarmusicnetwork.activity.PurchasedHistoryActivity;
import co.torrebex.myanmarmusicnetwork.activity.RedeemActivity;
import co.torrebex.myanmarmusicnetwork.activity.RegisterActivity;
import co.torrebex.myanmarmusicnetwork.activity.SettingActivity;
import co.torrebex.myanmarmusicnetwork.activity.TnCSupportActivity;
import co.torrebex.myanmarmusicnetwork.adapter.FavouriteRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.adapter.RecentSongRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.listener.OnDialogClickListener;
import co.torrebex.myanmarmusicnetwork.model.Album;
import co.torrebex.myanmarmusicnetwork.model.Song;
import co.torrebex.myanmarmusicnetwork.model.Subscription;
import co.torrebex.myanmarmusicnetwork.model.User;
import co.torrebex.myanmarmusicnetwork.rest.ApiRequest;
import co.torrebex.myanmarmusicnetwork.rest.response.FavouriteResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.LoginResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.OrderResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.RecentSongsResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.SubscribeResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.SubscriptionResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.VersionResponse;
import co.torrebex.myanmarmusicnetwork.ui.BinaryDialogBuilder;
import co.torrebex.myanmarmusicnetwork.util.FrescoImageResizeHelper;
import co.torrebex.myanmarmusicnetwork.util.PrefHelper;
import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.pd.chocobar.ChocoBar;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class ProfileFragment extends BaseFragment {

    RecentSongRecyclerAdapter recentSongRecyclerAdapter;
    FavouriteRecyclerAdapter favouriteRecyclerAdapter;
    View purchasedHistoryContainer;
    TextView name, remainedAmountTxt, streamingQualityTxt, streamingStatusLabel, streamingStatus, streamingStatusInvisible, purchaseDesc;
    RecyclerView recentRecyclerView, favouriteRecyclerView;
    Spinner spinnerCustom;
    AdapterView.OnItemSelectedListener onItemSelectedListener;
    /**
     * Shared Intent field that several click handlers overwrite. Each handler assigns it right
     * before starting an activity, so no handler depends on an earlier value.
     */
    Intent in;
    /**
     * Stays false until the spinner listener has run once. That first call only sets this flag, so
     * a selection reported when the spinner is first laid out opens nothing.
     */
    boolean menuInstantiate = false;
    TextView uuidTxt;

    TextView subscribeStatus;
    TextView streamingQtyTxt;

    TextView subscribeExp;

    TextView versionUpdateTxt;

    @Override
    int getLayout() {
        // initFragment checks the same login state, so the views it looks up belong to the layout
        // chosen here.
        return UserAccountHelper.getInstance().isLogIn() ? R.layout.fragment_profile : R.layout.fragment_prompt_login;
    }

    @Override
    public void onResume() {
        super.onResume();
        new ApiRequest().getUserInfo(UserAccountHelper.getInstance().getProfileData().id);
        new ApiRequest().version();
        new ApiRequest().subscription();
    }

    @Override
    void initFragment() {
        if (UserAccountHelper.getInstance().isLogIn()) {

            spinnerCustom = (Spinner) getView(R.id.spinnerCustom);
            recentRecyclerView = (RecyclerView) getView(R.id.recentRecyclerView);
            favouriteRecyclerView = (RecyclerView) getView(R.id.favouriteRecyclerView);
            uuidTxt = (TextView) getView(R.id.uuidTxt);

            String profileUrl = UserAccountHelper.getInstance().getProfileData().profileUrl;

            // Without a stored profile URL a fixed default image is loaded instead. Both cases are
            // decoded at 100x100.
            if (null != profileUrl) {
                new FrescoImageResizeHelper().resize(getView(R.id.profile), profileUrl, new ResizeOptions(100, 100));
            } else {
                new FrescoImageResizeHelper().resize(getView(R.id.profile), "https://wallimpex.com/data/out/608/material-wallpapers-9665755.png", new ResizeOptions(100, 100));
            }

            getView(R.id.profile).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, MyProfileDetailActivity.class));
                }
            });


            // The reply comes back as a LoginResponse and is handled by getProfileDate.
            new ApiRequest().getUserInfo(UserAccountHelper.getInstance().getProfileData().id);

            onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // A null view returns before menuInstantiate is touched, so the first-call
                    // skip is still pending.
                    if (view == null)
                        return;
                    // The selected view's tag must be an Integer, and it is shifted to a
                    // zero-based index. For example, tag 1 gives 0 (edit profile), 2 gives 1
                    // (change password) and 3 gives 2 (log out). Any other value matches no case
                    // and does nothing.
                    int menuId = ((Integer) view.getTag()).intValue() - 1;

                    Log.i("menuId", menuId + "");
                    if (menuInstantiate) {
                        switch (menuId) {
                            case 0:
                                Intent in = new Intent(context, EditProfileActivity.class);
                                in.putExtra("VIEW_TYPE", 0);
                                startActivity(in);
                                break;
                            case 1:
                                Intent in1 = new Intent(context, EditProfileActivity.class);
                                in1.putExtra("VIEW_TYPE", 1);
                                startActivity(in1);
                                break;
                            case 2:
                                UserAccountHelper.getInstance().logOut();
                                Intent intent = new Intent(context, HomeActivity.class);
                                // CLEAR_TASK together with NEW_TASK starts HomeActivity as the
                                // root of a fresh task, so Back cannot return to this signed-in
                                // screen after logout.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                break;
                        }
                    } else
                        menuInstantiate = true;

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            };

            getView(R.id.setting).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, SettingActivity.class);
                    startActivity(in);
                }
            });
            // Opens the same editor as the streamingQty view further down. VIEW_TYPE 2 picks the
            // streaming quality form, while 0 and 1 pick profile and password.
            getView(R.id.streamingQuality).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, EditProfileActivity.class);
                    in.putExtra("VIEW_TYPE", 2);
                    startActivity(in);
                }
            });

            getView(R.id.topup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, RedeemActivity.class);
                    // Started through the host activity, so the result with request code 300 goes
                    // to the activity's onActivityResult, not to this fragment's.
                    getActivity().startActivityForResult(in, 300);
                }
            });
            getView(R.id.subscribe).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The price comes from the preference that getSubscription stores. If that
                    // preference is missing or empty, the dialog shows "1500" instead, giving for
                    // example "Subscribe (1500 MMK)".
                    String price = new PrefHelper(context).getValue(PrefHelper.USER_CREDENTIAL.SUBSCRIPTION_AMT.toString());
                    price = (price == null || price.isEmpty()) ? "1500" : price;
                    new BinaryDialogBuilder(context, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            Toast.makeText(context, "Subscribing to " + getString(R.string.melo_premium) + " ...", Toast.LENGTH_SHORT).show();
                            // The reply is handled in getSubscribeResponse.
                            new ApiRequest().subscribe();
                        }

                        @Override
                        public void onNegativeButtonClick() {

                        }
                    }).setTitle("Subscribe to " + getString(R.string.melo_premium))
                            .setMessage("Are you sure want to subscribe to " + getString(R.string.melo_premium) + "? This will cost " + price + " MMK.")
                            .setPositiveBtnText("Subscribe (" + price + " MMK)")
                            .setNegativeBtnText("Not now").show();
                }
            });

            // These lists start empty. The FavouriteResponse handler builds its adapter from the
            // response's own albums and songs, not from these lists.
            ArrayList<Album> albumArrayList = new ArrayList<>();
            ArrayList<Song> songArrayList = new ArrayList<>();
            new ApiRequest().getFavourites(1,
                    songArrayList,
                    albumArrayList);
            // The two replies land in getOrderHistory and getSongResponse. They may arrive in any
            // order, since each handler touches its own views.
            new ApiRequest().getOrderHistory();
            new ApiRequest().recentSongs();


            rootView.findViewById(R.id.editProfile).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    in = new Intent(context, EditProfileActivity.class);
                    in.putExtra("VIEW_TYPE", 0);
                    startActivity(in);
                }
            });

            rootView.findViewById(R.id.changePassword).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    in = new Intent(context, EditProfileActivity.class);
                    in.putExtra("VIEW_TYPE", 1);
                    startActivity(in);
                }
            });

            rootView.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Logout from this button asks for confirmation first. The spinner path logs
                    // out at once.
                    new BinaryDialogBuilder(context, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            UserAccountHelper.getInstance().logOut();

                            in = new Intent(context, HomeActivity.class);
                            // Same flags as the spinner logout, so HomeActivity starts in a new
                            // task with the old one cleared.
                            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(in);


                        }

                        @Override
                        public void onNegativeButtonClick() {

                        }
                    }).setTitle("Log Out")
                            .setMessage("Are you sure want to log out of Melo app?")
                            .setPositiveBtnText("Log Out")
                            .setNegativeBtnText("Cancel").show();
                }
            });

            // Shows the same priced confirmation dialog as the subscribe button above, with the
            // same fallback price and the same request.
            rootView.findViewById(R.id.mPlaySubscribe).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String price = new PrefHelper(context).getValue(PrefHelper.USER_CREDENTIAL.SUBSCRIPTION_AMT.toString());
                    price = (price == null || price.isEmpty()) ? "1500" : price;
                    new BinaryDialogBuilder(context, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            Toast.makeText(context, "Subscribing to " + getString(R.string.melo_premium) + " ...", Toast.LENGTH_SHORT).show();
                            new ApiRequest().subscribe();
                        }

                        @Override
                        public void onNegativeButtonClick() {

                        }
                    }).setTitle("Subscribe to " + getString(R.string.melo_premium))
                            .setMessage("Are you sure want to subscribe to " + getString(R.string.melo_premium) + "? This will cost " + price + " MMK.")
                            .setPositiveBtnText("Subscribe (" + price + " MMK)")
                            .setNegativeBtnText("Not now").show();
                }
            });

            rootView.findViewById(R.id.streamingQty).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, EditProfileActivity.class);
                    in.putExtra("VIEW_TYPE", 2);
                    startActivity(in);
                }
            });


            // These views may be absent from the layout. They are looked up here and every later
            // use checks them for null.
            subscribeStatus = (TextView) rootView.findViewById(R.id.subscribeStatus);
            streamingQtyTxt = (TextView) rootView.findViewById(R.id.streamingQtyTxt);

            subscribeExp = (TextView) rootView.findViewById(R.id.subscribeExp);

            versionUpdateTxt = (TextView) rootView.findViewById(R.id.versionUpdateTxt);


            // Fills the screen from the cached profile before the server reply arrives. It uses
            // uuidTxt and the views looked up just above, so this call has to stay after those
            // lookups.
            updateUI(UserAccountHelper.getInstance().getProfileData());

            getView(R.id.tnc).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent tncIntent = new Intent(getContext(), TnCSupportActivity.class);
                    // TYPE picks the page TnCSupportActivity shows: 0 here for terms, 1 for
                    // support and 2 for about below.
                    tncIntent.putExtra("TYPE", 0);
                    getContext().startActivity(tncIntent);

                }
            });
            getView(R.id.support).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent tncIntent = new Intent(getContext(), TnCSupportActivity.class);
                    tncIntent.putExtra("TYPE", 1);
                    getContext().startActivity(tncIntent);
                }
            });
            getView(R.id.about).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent tncIntent = new Intent(getContext(), TnCSupportActivity.class);
                    tncIntent.putExtra("TYPE", 2);
                    getContext().startActivity(tncIntent);
                }
            });

        } else {
            // The prompt layout only offers these two ways into an account.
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

    @Override
    void initViews() {
        // updateUI writes to these views without null checks, so it relies on this lookup having
        // run first.
        name = (TextView) getView(R.id.name);
        remainedAmountTxt = (TextView) getView(R.id.remainedAmountTxt);
        streamingQualityTxt = (TextView) getView(R.id.streamingQualityTxt);
        streamingStatus = (TextView) getView(R.id.streamingStatus);
        streamingStatusLabel = (TextView) getView(R.id.streamingStatusLabel);
        streamingStatusInvisible = (TextView) getView(R.id.streamingStatusInvisible);
        purchaseDesc = (TextView) getView(R.id.purchaseDesc);
        purchasedHistoryContainer = getView(R.id.purchasedHistoryContainer);
    }


    @Subscribe
    public void getSubscribeResponse(SubscribeResponse res) {
        // The status is compared as a string. A null status, or any code other than "200", takes
        // the failure branch. In both branches the server message is appended right after the
        // fixed sentence.
        if (null != res.status && res.status.equals("200")) {
            // Fetches the user again so the balance and streaming status labels change after a
            // successful subscription. The new data comes in through getProfileDate.
            new ApiRequest().getUserInfo(UserAccountHelper.getInstance().getProfileData().id);
            new BinaryDialogBuilder(context, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
                @Override
                public void onPositiveButtonClick() {

                }

                @Override
                public void onNegativeButtonClick() {

                }
            }).setTitle(getString(R.string.melo_premium) + " subscribe")
                    .setMessage("Successfully subscribed to " + getString(R.string.melo_premium) + " for 30 days! Thank you for using Melo.")
                    .setPositiveBtnText("Done")
                    .setSingleBtn(true).show();

            ChocoBar.builder().setActivity(getActivity()).setText("Successfully subscribed." + res.message).setDuration(-1).green().show();

        } else {
            ChocoBar.builder().setActivity(getActivity()).setText("Unable to subscribe." + res.message).setDuration(-1).orange().show();
        }

    }

    @Subscribe
    public void getFavourites(FavouriteResponse favouriteResponse) {
        // A reply with no data leaves the current favourites list as it was. The response is kept
        // in App.favouriteResponse for use elsewhere.
        if (null != favouriteResponse.data) {
            App.favouriteResponse = favouriteResponse;
            favouriteRecyclerAdapter = new FavouriteRecyclerAdapter(context, favouriteResponse.data.albums, favouriteResponse.data.songs);
            favouriteRecyclerView.setAdapter(favouriteRecyclerAdapter);
            favouriteRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    @Subscribe
    public void getOrderHistory(final OrderResponse orderResponse) {
        // Builds a two-line summary where a null list counts as zero. For example, 2 albums and a
        // null song list give "Purchase albums - 2\nPurchase songs - 0".
        if (null != orderResponse.data) {
            App.orderResponse = orderResponse;
            String purchaseDescTxt = "";
            if (null != orderResponse.data.albums) {
                purchaseDescTxt = purchaseDescTxt + ("Purchase albums - " + orderResponse.data.albums.size());
                if (orderResponse.data.albums.size() > 0) {
                    // The album thumbnail is requested first and the song art second, into the
                    // same view. When both lists are non-empty, the later song request targets the
                    // same image.
                    new FrescoImageResizeHelper().resize(getView(R.id.latestPurchaseItemThumbs), orderResponse.data.albums.get(0).getImage(), new ResizeOptions(150, 150));
                }
            } else {
                purchaseDescTxt = purchaseDescTxt + ("Purchase albums - 0");
            }
            purchaseDescTxt = purchaseDescTxt + "\n";
            if (null != orderResponse.data.songs) {
                purchaseDescTxt = purchaseDescTxt + ("Purchase songs - " + orderResponse.data.songs.size());
                if (orderResponse.data.songs.size() > 0) {
                    new FrescoImageResizeHelper().resize(getView(R.id.latestPurchaseItemThumbs), orderResponse.data.songs.get(0).getAlbumArt(), new ResizeOptions(150, 150));
                }
            } else {
                purchaseDescTxt = purchaseDescTxt + ("Purchase songs - 0");
            }

            purchaseDesc.setText(purchaseDescTxt);
            // The listener is replaced on every reply. It captures the final orderResponse and
            // passes it whole as an extra keyed by the class name, which putExtra accepts only for
            // a Serializable or Parcelable value.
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


    @Subscribe
    public void getSongResponse(RecentSongsResponse responseSongs) {

        // A null song list keeps the previous list. Otherwise a new adapter is laid out as one
        // horizontal row.
        if (null != responseSongs.songs) {
            App.recentSongsResponse = responseSongs;
            recentSongRecyclerAdapter = new RecentSongRecyclerAdapter(context, responseSongs.songs);
            recentRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recentRecyclerView.setAdapter(recentSongRecyclerAdapter);
        }

    }

    @Subscribe
    public void getVersion(VersionResponse res) {
        if (null != res.data) {
            // All three values are stored as preferences, and updateVersion then reads the version
            // number and code back from there.
            new PrefHelper(context).setValue(PrefHelper.USER_CREDENTIAL.VERSION.toString(), res.data.version_no);
            new PrefHelper(context).setValue(PrefHelper.USER_CREDENTIAL.VERSION_CODE.toString(), res.data.version_code);
            new PrefHelper(context).setValue(PrefHelper.USER_CREDENTIAL.FORCE_DOWNLOAD_VERSION_CODE.toString(), res.data.force_download);
            updateVersion();
        }
    }

    @Subscribe
    public void getSubscription(SubscriptionResponse res) {
        if (null != res.data) {
            // The stored price feeds both subscribe dialogs, and updateUI reads the expiry date
            // again. The login-prompt layout has no expiry view to fill.
            new PrefHelper(context).setValue(PrefHelper.USER_CREDENTIAL.SUBSCRIPTION_AMT.toString(), res.data.price);
            new PrefHelper(context).setValue(PrefHelper.USER_CREDENTIAL.SUBSCRIPTION_EXP.toString(), res.data.expired_date);
            if (subscribeExp != null) {
                subscribeExp.setText(res.data.getDateString());
            }
        }
    }

    @Subscribe
    public void getProfileDate(LoginResponse response) {
        // An answer that arrives after a logout has no user to show.
        if (response.user != null && UserAccountHelper.getInstance().isLogIn()) {
            // The stored profile is updated first, so later getProfileData calls, such as the id
            // used in onResume, see the new user.
            UserAccountHelper.getInstance().update(response.user);
            updateUI(response.user);
        }
    }


    /**
     * Copies the user onto the labels. "256" maps to "High Quality", any other non-null value maps
     * to "Low Quality", and null maps to "-". The streaming status comes from static User methods
     * rather than from the user passed in. The same status drives the button background and the
     * subscribeStatus color, with one color for "Active" and another for any other status.
     */
    private void updateUI(User user) {

        name.setText(user.name);
        remainedAmountTxt.setText(user.remained_amount + " MMK");
        if (null != user.uuid) {
            uuidTxt.setText("MELO ID : " + user.uuid);
        }
        String quality = "-";
        if (user.streaming_quality != null) {
            quality = user.streaming_quality.equals("256") ? "High Quality" : "Low Quality";
        }

        ArrayList<String> items = new ArrayList<>();
        items.add("Edit Profile");
        items.add("Change Password");
        items.add("Log Out");

        streamingQualityTxt.setText(quality);
        streamingStatusLabel.setText(quality);
        streamingStatus.setText(User.getStreamingStatus());
        streamingStatusInvisible.setText(User.getStreamingStatus());
        getView(R.id.streamingBtn).setBackgroundResource(User.getStreamingStatusBg());

        if (subscribeStatus != null) {
            subscribeStatus.setText(User.getStreamingStatus());
        }
        if (User.getStreamingStatus().equals("Active")) {
            if (subscribeStatus != null) {
                subscribeStatus.setTextColor(Color.parseColor("#34be74"));
            }
        } else {
            if (subscribeStatus != null) {
                subscribeStatus.setTextColor(Color.parseColor("#ED5769"));
            }
        }

        if (null != streamingQtyTxt) {
            streamingQtyTxt.setText(quality);
        }

        // The expiry date is read back from preferences and wrapped in a temporary Subscription,
        // so getDateString formats it the same way getSubscription does. No stored date shows "-".
        String subscribeExpiredDate = new PrefHelper(context).getValue(PrefHelper.USER_CREDENTIAL.SUBSCRIPTION_EXP.toString());
        if (null != subscribeExpiredDate) {
            SubscriptionResponse sp = new SubscriptionResponse();
            sp.data = new Subscription();
            sp.data.expired_date = subscribeExpiredDate;
            if (subscribeExp != null) {
                subscribeExp.setText(sp.data.getDateString());
            }
        } else {
            if (subscribeExp != null) {
                subscribeExp.setText("-");
            }
        }
        // Called at the end so the update label also reflects the stored version every time the
        // profile is redrawn.
        updateVersion();
    }


    /**
     * Decides from the stored version code whether to show the update prompt. A missing or
     * unparsable code becomes 0, so the prompt stays hidden. For example, "45" parses to 45, which
     * is above 43, so the prompt shows, while "abc" becomes 0 and hides it.
     */
    public void updateVersion() {
        PrefHelper prefHelper = new PrefHelper(context);
        String versionNo = prefHelper.getValue(PrefHelper.USER_CREDENTIAL.VERSION.toString());
        String versionCode = prefHelper.getValue(PrefHelper.USER_CREDENTIAL.VERSION_CODE.toString());
        if (versionCode == null)
            versionCode = "0";

        int versionCodeInt = 0;
        try {
            versionCodeInt = Integer.parseInt(versionCode);
        } catch (NumberFormatException e) {

        }

        // Parsing happens before this check, but nothing is changed when the layout has no update
        // label.
        if (null == versionUpdateTxt)
            return;

        if(versionCodeInt > 43){
            versionUpdateTxt.setText("Update Available (" + versionNo + ")");
            versionUpdateTxt.setVisibility(View.VISIBLE);
            versionUpdateTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String appPackageName = context.getPackageName();
                    try {
                        // Tries the store app through the market scheme first. If no app handles
                        // it, startActivity throws ActivityNotFoundException and the web page for
                        // the same package opens instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            });
        }else{
            // INVISIBLE rather than GONE keeps the label's space in the layout.
            versionUpdateTxt.setVisibility(View.INVISIBLE);
        }


    }
}
