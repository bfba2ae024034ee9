/*
 * Launch screen that checks the cached force-download version code before anything else runs. A
 * code below 43, including one that is missing or cannot be parsed, waits 2300 ms and then opens
 * Home or the walkthrough depending on the TUTORIAL flag. Otherwise it shows an update dialog in
 * which both buttons finish the activity. onDestroy removes the pending delayed call so navigation
 * does not fire after the screen is gone.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.listener.OnDialogClickListener;
import co.torrebex.myanmarmusicnetwork.ui.BinaryDialogBuilder;
import co.torrebex.myanmarmusicnetwork.util.PrefHelper;

public class SplashActivity extends AppCompatActivity {
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        PrefHelper helper = new PrefHelper(this);

        String remoteVersion =  helper.getValue(PrefHelper.USER_CREDENTIAL.VERSION.toString());

        // This value is written by SettingActivity.getVersion. When it is absent,
        // Integer.parseInt(null) throws NumberFormatException and the code stays 0, so the launch
        // goes ahead normally.
        String remoteVersionCodeStr =  helper.getValue(PrefHelper.USER_CREDENTIAL.FORCE_DOWNLOAD_VERSION_CODE.toString());
        int remoteVersionCode=0;
        try {
            remoteVersionCode = Integer.parseInt(remoteVersionCodeStr);
        }catch (NumberFormatException e){}

        // For example, a cached "42" passes (43 > 42) and a cached "43" is blocked, because 43 >
        // 43 is false.
        if(43 > remoteVersionCode){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                   go();
                }
            },2300);
        }else{
                new BinaryDialogBuilder(this, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        final String appPackageName = getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                        // finish runs whether or not the store opened, so the blocked app never
                        // goes past this screen.
                        finish();
                    }

                    @Override
                    public void onNegativeButtonClick() {
                        finish();
                    }
                })
                        .setTitle("Version Update Require")
                        .setMessage("This version is not supported anymore. For better experiences, please update mMusicNet to latest version ("+remoteVersion+")." )
                        .setPositiveBtnText("Update Now")
                        .setNegativeBtnText("Close")
                        .show();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending go call if the screen is destroyed within the 2300 ms wait.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void go(){
        // When TUTORIAL is true the walkthrough is skipped; otherwise it is shown. In both cases
        // finish removes the splash from the back stack.
        if(new PrefHelper(this).getValueBoolean("TUTORIAL")){
            startActivity(new Intent(SplashActivity.this,HomeActivity.class));
        }else{
            startActivity(new Intent(SplashActivity.this,WalkthroughActivity.class));
        }
        finish();
    }

}
