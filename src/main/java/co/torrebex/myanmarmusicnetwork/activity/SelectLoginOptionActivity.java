/*
 * Presents a login screen over a muted background video that cycles through five raw clips, with
 * buttons that open email login, registration or a Facebook login. For Facebook, fbLogin registers
 * a callback on a new CallbackManager and then either reuses a still-valid current token or starts
 * a login that asks for public_profile and email. onActivityResult hands the login result to that
 * manager. A successful login leads to callGraphRequest, which fetches the profile, turns it into
 * a Bundle through getFacebookData and sends socialLogin. The server's answer comes back through
 * the two Otto @Subscribe handlers. The static profilePic is set in the Graph callback and read in
 * getLoginResponse.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.listener.OnDialogClickListener;
import co.torrebex.myanmarmusicnetwork.rest.ApiRequest;
import co.torrebex.myanmarmusicnetwork.rest.response.EventResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.LoginResponse;
import co.torrebex.myanmarmusicnetwork.ui.BinaryDialogBuilder;
import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.squareup.otto.Subscribe;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectLoginOptionActivity extends BaseActivity {

    /**
     * Stays null until the first fbLogin call and is replaced by a new manager on each call, so
     * onActivityResult must check it before forwarding.
     */
    CallbackManager callbackManager;
    /**
     * Static, so it is shared by every instance; it carries the picture URL across the socialLogin
     * round trip, because getLoginResponse copies it onto the returned user.
     */
    private static String profilePic;
    static AccessToken accessToken;
    static Bundle bFacebookData;

    private ScalableVideoView mVideoView;
    /**
     * Raw clip IDs played in this order; with five entries the index runs 0,1,2,3,4 and then wraps
     * back to 0.
     */
    private int[] video = {R.raw.music_live,R.raw.group_sing,R.raw.guitar_playing,R.raw.music_and_dance,R.raw.drum_playing};
    /**
     * Index into video of the clip now playing; only the completion listener advances it.
     */
    private int currerntVideoIndex = 0;

    @Override
    int getLayout() {
        return R.layout.activity_select_login_option;
    }

    @Override
    void initUI() {
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SelectLoginOptionActivity.this,LoginActivity.class));
            }
        });
        findViewById(R.id.signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SelectLoginOptionActivity.this,RegisterActivity.class));
            }
        });
        findViewById(R.id.fbLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fbLogin();
            }
        });


        mVideoView = (ScalableVideoView) findViewById(R.id.video_view);
        playVideo();
        // The listener drives the loop: each finished clip advances the index and calls playVideo
        // again, so playback runs until the view is gone.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                currerntVideoIndex++;
                // For example, after clip 4 the index becomes 5, which is >= video.length (5), so
                // it resets to 0.
                if(currerntVideoIndex >= video.length){
                    currerntVideoIndex = 0;
                }
                playVideo();
            }
        });
    }

    private void playVideo() {
        try {

            mVideoView.setRawData(video[currerntVideoIndex]);
            mVideoView.setVolume(0f, 0f);
            // start is called from the prepared callback rather than straight after setRawData, so
            // playback begins only once the player is ready.
            mVideoView.prepare(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mVideoView.start();
                }
            });
        } catch (IOException e) {
            // A clip that fails to load only shows a toast; prefixing "" turns a null message into
            // the text "null" instead of throwing.
            Toast.makeText(this,""+e.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    private void fbLogin(){
        // The SDK is initialised and app activation is logged on every tap, before the callback
        // manager is created.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);


        callbackManager = CallbackManager.Factory.create();
        // The callback is registered on the LoginManager singleton against the manager just
        // created, which is the one onActivityResult forwards to.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>(){
            @Override
            public void onSuccess(LoginResult result) {
                Log.i("FB Login","Success : "+result.getAccessToken().getUserId());
                callGraphRequest(result.getAccessToken());
            }
            @Override
            public void onCancel() {
                Log.i("FB Login","Cancel");
            }
            @Override
            public void onError(FacebookException exception) {
                Log.i("FB Login","Exception : "+exception.getMessage());
                // The dialog has a single button and empty handlers; it only reports the SDK's
                // error text.
                new BinaryDialogBuilder(SelectLoginOptionActivity.this, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
                    @Override
                    public void onPositiveButtonClick() {

                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                })
                        .setTitle("Log In Fail")
                        .setMessage("Cannot log in to facebook. "+exception.getLocalizedMessage())
                        .setSingleBtn(true)
                        .show();
            }
        });

        // This local token hides the static field of the same name; callGraphRequest is what
        // stores it there.
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null;
        Log.i("FB Login","isLoggedIn : "+isLoggedIn);
        // There are three cases: no token or an expired token opens the Facebook login prompt,
        // while a valid token skips the prompt and goes straight to the Graph request.
        if(isLoggedIn){
            boolean isExpired = accessToken.isExpired();
            Log.i("FB Login","isExpired : "+isExpired);
            if(isExpired){
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
            }else{
                //already in log in status
                Log.i("FB Login","Already Login : "+accessToken.getUserId());
                callGraphRequest(accessToken);
            }
        }else{
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        }
    }


    @Subscribe
    public void getLoginResponse(LoginResponse res){
        // Closes the progress dialog that callGraphRequest opened before sending socialLogin.
        hideDialog();
        if(res.user!=null){
            // The server user does not carry the Facebook picture, so the one saved in the Graph
            // callback is attached before the account is stored.
            res.user.profileUrl = profilePic;
            UserAccountHelper.getInstance().logIn(res.user);
            Intent intent = new Intent(SelectLoginOptionActivity.this,HomeActivity.class);
            // CLEAR_TASK together with NEW_TASK empties the back stack, so Home becomes the only
            // activity and Back cannot return to this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }else if(res.status.equals("0") && res.message != null){
            Toast.makeText(this, res.message, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void eventResponse(EventResponse res){
        // Only events whose payload is a LoginResponse are handled, so events for other requests
        // on the same bus are ignored here; event types other than FAILURE and NO_RESPONSE just
        // hide the dialog.
        if(res.object!=null && res.object instanceof LoginResponse){
            hideDialog();
            if(res.event == EventResponse.EVENT.FAILURE || res.event == EventResponse.EVENT.NO_RESPONSE)
                new BinaryDialogBuilder(this, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
                    @Override
                    public void onPositiveButtonClick() {

                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                })
                        .setTitle("Log In Fail")
                        .setMessage("Unexpected error occur.")
                        .setSingleBtn(true)
                        .show();
        }
    }


    private void callGraphRequest(final AccessToken accessToken){
        // The token is kept in the static field, and the same final parameter is used inside the
        // async callback for the user ID.
        SelectLoginOptionActivity.accessToken = accessToken;
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                Log.i("LoginActivity", response.toString());
                // A null response object, or a profile that getFacebookData cannot parse, ends
                // with a toast before any progress dialog or server call.
                bFacebookData = object != null ? getFacebookData(object) : null;
                if (bFacebookData == null) {
                    Toast.makeText(SelectLoginOptionActivity.this, "Cannot log in to facebook.", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.i("FB Login","Graph Response : "+bFacebookData.getString("first_name")+" "+bFacebookData.getString("last_name")+" : "+bFacebookData.getString("email")+" : "+accessToken.getUserId());
                profilePic = bFacebookData.getString("profile_pic");
                // The dialog opened here is closed by getLoginResponse or eventResponse when the
                // socialLogin answer arrives.
                showDialog();
                // Sends the Facebook user ID, the email (or "no email" when Facebook gave none)
                // and the first and last names joined by a space.
                new ApiRequest().socialLogin(accessToken.getUserId(),bFacebookData.getString("email"),bFacebookData.getString("first_name")+" "+bFacebookData.getString("last_name"));
            }
        });
        Bundle parameters = new Bundle();
        // These fields decide which keys getFacebookData can find in the response object.
        parameters.putString("fields", "id, first_name, last_name, email, gender, picture");
        request.setParameters(parameters);
        request.executeAsync();
    }
    /**
     * Returns null only when the JSON has no readable id, which makes getString throw; every other
     * field is optional and is copied only when present. The picture is a 400 by 400 Graph URL
     * built from the id, and an empty string is stored if that URL cannot be formed.
     */
    private Bundle getFacebookData(JSONObject object) {
        try {
            Bundle bundle = new Bundle();
            String id = object.getString("id");

            try {
                URL profile_pic = new URL(
                        "https://graph.facebook.com/" + id + "/picture?width=400&height=400");
                Log.i("profile_pic", profile_pic + "");
                bundle.putString("profile_pic", profile_pic.toString());
            } catch (MalformedURLException e) {
                bundle.putString("profile_pic","");
            }
            bundle.putString("idFacebook", id);
            if (object.has("first_name"))
                bundle.putString("first_name", object.getString("first_name"));
            if (object.has("last_name"))
                bundle.putString("last_name", object.getString("last_name"));
            // email is the only optional key given a default, so the socialLogin call in
            // callGraphRequest always has a value for it.
            if (object.has("email"))
                bundle.putString("email", object.getString("email"));
            else
                bundle.putString("email","no email");
            if (object.has("gender"))
                bundle.putString("gender", object.getString("gender"));
            if (object.has("birthday"))
                bundle.putString("birthday", object.getString("birthday"));
            if (object.has("desc")) {
                JSONObject jsonObj = object.getJSONObject("desc");
                String s = jsonObj.getString("query");
                bundle.putString("desc", s);
            }
            return bundle;
        } catch (JSONException e) {
            Log.d("LoginActivity", "Error parsing JSON");
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The manager exists only after the first fbLogin call; forwarding the result is what
        // makes the registered success, cancel or error callback fire.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}
