/*
 * Shows subscription status, expiry, streaming quality and whether an update is available, with
 * entries for editing the profile, changing the password, streaming quality, logging out and
 * subscribing. onResume sends three requests (user info, version, subscription). Their Otto
 * responses store values in PrefHelper or the account and then redraw the matching views. updateUI
 * draws from the stored profile and preferences, so the screen shows the last known values before
 * any answer arrives. initUI must bind the TextViews before updateUI runs, because updateUI and
 * the response handlers write to them.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.listener.OnDialogClickListener;
import co.torrebex.myanmarmusicnetwork.model.Subscription;
import co.torrebex.myanmarmusicnetwork.model.User;
import co.torrebex.myanmarmusicnetwork.rest.ApiRequest;
import co.torrebex.myanmarmusicnetwork.rest.response.LoginResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.SubscribeResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.SubscriptionResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.VersionResponse;
import co.torrebex.myanmarmusicnetwork.ui.BinaryDialogBuilder;
import co.torrebex.myanmarmusicnetwork.util.PrefHelper;
import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;

import com.pd.chocobar.ChocoBar;
import com.squareup.otto.Subscribe;

public class SettingActivity extends BaseActivity {
    TextView versionUpdateTxt;
    TextView subscribeStatus;
    TextView streamingQtyTxt;
    TextView subscribeExp;

    /**
     * One Intent is shared by the edit-profile, change-password and logout handlers; each one
     * overwrites it just before starting an activity.
     */
    Intent in;

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, including the return from EditProfileActivity, so edited data and
        // prices are fetched again; the answers reach the @Subscribe methods below.
        new ApiRequest().getUserInfo(UserAccountHelper.getInstance().getProfileData().id);
        new ApiRequest().version();
        new ApiRequest().subscription();
    }

    @Override
    int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    void initUI() {

        findViewById(R.id.editProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                in = new Intent(SettingActivity.this,EditProfileActivity.class);
                // The three entries open the same activity and differ only in VIEW_TYPE: 0 here, 1
                // for change password and 2 for streaming quality.
                in.putExtra("VIEW_TYPE",0);
                startActivity(in);
            }
        });
        findViewById(R.id.changePassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                in = new Intent(SettingActivity.this,EditProfileActivity.class);
                in.putExtra("VIEW_TYPE",1);
                startActivity(in);
            }
        });
        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BinaryDialogBuilder(SettingActivity.this, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        // Clears the account, then starts Home in a fresh task so this screen and
                        // everything below it leave the back stack.
                        UserAccountHelper.getInstance().logOut();
                        in = new Intent(SettingActivity.this,HomeActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(in);
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                })
                        .setTitle("Log Out")
                        .setMessage("Are you sure want to log out of mMustNet app?")
                        .setPositiveBtnText("Log Out")
                        .setNegativeBtnText("Cancel")
                        .show();
            }
        });


        findViewById(R.id.mPlaySubscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact value "Active" blocks a new subscription with an information
                // dialog; any other value offers to subscribe.
                if(UserAccountHelper.getInstance().getProfileData().subscirbe.equals("Active")){
                    new BinaryDialogBuilder(SettingActivity.this, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                        }
                        @Override
                        public void onNegativeButtonClick() {
                        }
                    })
                            .setTitle("mPlay subscribe")
                            .setMessage("You have already subscribed to mPlay. Please subscribe after your subscription is end." )
                            .setPositiveBtnText("Ok")
                            .setSingleBtn(true)
                            .show();
                }else{
                    // Reads the price that getSubscription cached; if it is null or empty, for
                    // example before the first subscription response, "1500" is used for both the
                    // message and the button label.
                    String price = new PrefHelper(SettingActivity.this).getValue(PrefHelper.USER_CREDENTIAL.SUBSCRIPTION_AMT.toString());
                    price = (price == null || price.isEmpty()) ? "1500" : price;
                    new BinaryDialogBuilder(SettingActivity.this, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            Toast.makeText(SettingActivity.this, "Subscribing to mPlay ...", Toast.LENGTH_SHORT).show();
                            // The outcome comes back in getSubscribeResponse.
                            new ApiRequest().subscribe();
                        }
                        @Override
                        public void onNegativeButtonClick() {
                        }
                    })
                            .setTitle("mPlay subscribe")
                            .setMessage("Are you sure want to subscribe to mPlay? This will cost " + price + " MMK." )
                            .setPositiveBtnText("Subscribe (" + price + " MMK)")
                            .setNegativeBtnText("Not now")
                            .show();
                }
            }
        });

        findViewById(R.id.streamingQty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this,EditProfileActivity.class);
                intent.putExtra("VIEW_TYPE",2);
                startActivity(intent);
            }
        });

        // These are bound before updateUI because it writes to all four of them.
        subscribeStatus = (TextView)findViewById(R.id.subscribeStatus);
        streamingQtyTxt= (TextView)findViewById(R.id.streamingStatus);
        subscribeExp = (TextView)findViewById(R.id.subscribeExp);
        versionUpdateTxt = (TextView) findViewById(R.id.versionUpdateTxt);
        updateUI();
    }



    @Subscribe
    public void getVersion(VersionResponse res){
        if(res.data!=null){
            // The version name is shown in the update label, and SplashActivity reads the
            // force-download code on the next launch to decide whether to block the app.
            new PrefHelper(this).setValue(PrefHelper.USER_CREDENTIAL.VERSION.toString(),res.data.version_no);
            new PrefHelper(this).setValue(PrefHelper.USER_CREDENTIAL.VERSION_CODE.toString(),res.data.version_code);
            new PrefHelper(this).setValue(PrefHelper.USER_CREDENTIAL.FORCE_DOWNLOAD_VERSION_CODE.toString(),res.data.force_download);
            updateVersion();
        }
    }
    @Subscribe
    public void getSubscription(SubscriptionResponse res){
        if(res.data!=null){
            // The price feeds the subscribe dialog, and the cached expiry lets updateUI show a
            // date on later visits before this response arrives.
            new PrefHelper(this).setValue(PrefHelper.USER_CREDENTIAL.SUBSCRIPTION_AMT.toString(),res.data.price);
            new PrefHelper(this).setValue(PrefHelper.USER_CREDENTIAL.SUBSCRIPTION_EXP.toString(),res.data.expired_date);
            subscribeExp.setText(res.data.getDateString());
        }
    }
    @Subscribe
    public void getSubscribeResponse(SubscribeResponse res){
        // Only status "200" counts as success: the label turns Active, user info is fetched again
        // so the stored profile follows, and a dialog and a toast confirm. Any other status,
        // including null, shows an orange ChocoBar with the server message appended when there is
        // one.
        if(res.status !=null && res.status.equals("200")){
            subscribeStatus.setText("Active");
            subscribeStatus.setTextColor(Color.parseColor("#34be74"));
            new ApiRequest().getUserInfo(UserAccountHelper.getInstance().getProfileData().id);
            new BinaryDialogBuilder(this, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
                @Override
                public void onPositiveButtonClick() {
                }
                @Override
                public void onNegativeButtonClick() {
                }
            })
                    .setTitle("mPlay subscribe")
                    .setMessage("Successfully subscribed to mPlay for 30 days! Thank you for using mMusicNet.")
                    .setPositiveBtnText("Done")
                    .setSingleBtn(true)
                    .show();
            Toast.makeText(SettingActivity.this,"Successfully subscribed to mPlay for 30 days!",Toast.LENGTH_SHORT).show();

        }else
            ChocoBar.builder().setActivity(this).setText("Unable to subscribe. "+(res.message != null ? res.message : "")).setDuration(-1).orange().show();

        }

    @Subscribe
    public void getProfileDate(LoginResponse res){
        // An answer that arrives after a logout has no user to show.
        if(res.user!=null && UserAccountHelper.getInstance().isLogIn()){
            // The fresh profile is merged into the stored account before the whole screen is
            // redrawn from it.
            UserAccountHelper.getInstance().update(res.user);
            updateUI();
        }
    }
    public void updateUI(){
        User user = UserAccountHelper.getInstance().getProfileData();
        // The status text comes from the static User.getStreamingStatus, and the colour is chosen
        // on the same value: one colour for "Active" and another for anything else.
        subscribeStatus.setText(User.getStreamingStatus());
        if(User.getStreamingStatus().equals("Active")){
            subscribeStatus.setTextColor(Color.parseColor("#34be74"));
        }else{
            subscribeStatus.setTextColor(Color.parseColor("#ED5769"));
        }
        // Quality "256" shows High Quality, any other non-null value shows Low Quality, and a null
        // value leaves "-".
        String status = "-";
        if(user.streaming_quality!=null){
            status = user.streaming_quality.equals("256")?"High Quality":"Low Quality";
        }
        streamingQtyTxt.setText(status);
        String liveExp = new PrefHelper(this).getValue(PrefHelper.USER_CREDENTIAL.SUBSCRIPTION_EXP.toString());
        if(liveExp!=null){
            // The cached expiry string is put into a throwaway Subscription only to reuse
            // getDateString for the display format.
            SubscriptionResponse sub = new SubscriptionResponse();
            sub.data = new Subscription();
            sub.data.expired_date=liveExp;
            subscribeExp.setText(sub.data.getDateString());
        }else{
            subscribeExp.setText("-");
        }
        updateVersion();
    }

    /**
     * The update label depends only on the cached remote version code. A missing value becomes
     * "0", and text that cannot be parsed leaves 0. Only codes above 43 show it: a cached "44"
     * shows the label, while "43" or "abc" hide it.
     */
    public void updateVersion(){
        PrefHelper helper = new PrefHelper(this);
        String remoteVersion =  helper.getValue(PrefHelper.USER_CREDENTIAL.VERSION.toString());
        String remoteVersionCodeStr =  helper.getValue(PrefHelper.USER_CREDENTIAL.VERSION_CODE.toString());
        remoteVersionCodeStr = remoteVersionCodeStr ==null?"0":remoteVersionCodeStr;
        int remoteVersionCode=0;
        try {
            remoteVersionCode = Integer.parseInt(remoteVersionCodeStr);
        }catch (NumberFormatException e){
        }

        if(remoteVersionCode>43){
            versionUpdateTxt.setText("Update Available ("+remoteVersion+")");
            versionUpdateTxt.setVisibility(View.VISIBLE);
            versionUpdateTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String appPackageName = getPackageName();
                    try {
                        // The store app is tried first through a market: URI; if nothing handles
                        // that, the ActivityNotFoundException falls back to the store's web page.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            });
        }else{
            // INVISIBLE hides the label but still keeps its space in the layout.
            versionUpdateTxt.setVisibility(View.INVISIBLE);
        }

    }
}
