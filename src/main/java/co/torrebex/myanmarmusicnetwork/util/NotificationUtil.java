/*
 * Registers the app's two notification channels, download and general, when it is constructed, and
 * builds notifications on the download channel. It wraps a Context so that service lookups go
 * through it. The NotificationManager is looked up on first use and cached in mManager, which
 * createChannels and callers share.
 */
package co.torrebex.myanmarmusicnetwork.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;

/*
 * Helper that creates the app's notification channels and channel-based builders
 * */
public class NotificationUtil extends ContextWrapper {
    /**
     * Channel IDs must stay stable, because the system keys user-changed channel settings by ID.
     */
    public static final String DOWNLOAD_CHANNEL_ID = "co.torrebex.myanmarmusicnetwork.download";
    public static final String DOWNLOAD_CHANNEL = "DOWNLOAD CHANNEL";
    public static final String MMUSIC_CHANNEL_ID = "co.torrebex.myanmarmusicnetwork.mmusicnet";
    public static final String MMUSIC_CHANNEL_NAME = "mMusic CHANNEL";
    private NotificationManager mManager;

    public NotificationUtil(Context base) {
        super(base);

        createChannels();
    }

    /**
     * Runs from the constructor, so each new instance registers both channels again; Android
     * treats re-creating an existing ID as an update and keeps the user's importance setting.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void createChannels() {

        // create download
        NotificationChannel downloadChannel = new NotificationChannel(DOWNLOAD_CHANNEL_ID,
                DOWNLOAD_CHANNEL, NotificationManager.IMPORTANCE_LOW);
        // Low importance makes download notifications silent in the shade, though lights and
        // vibration are enabled on the channel.
        downloadChannel.enableLights(true);
        downloadChannel.enableVibration(true);
        downloadChannel.setLightColor(Color.GREEN);
        downloadChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        getManager().createNotificationChannel(downloadChannel);

        // create mMusic
        NotificationChannel mMusicChannel = new NotificationChannel(MMUSIC_CHANNEL_ID,
                MMUSIC_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);

        mMusicChannel.enableLights(true);
        mMusicChannel.enableVibration(true);
        mMusicChannel.setLightColor(Color.GREEN);
        mMusicChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        getManager().createNotificationChannel(mMusicChannel);
    }

    /**
     * Lazily fetches the NotificationManager once and reuses it after that.
     */
    public NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public Notification.Builder getAndroidChannelNotification(String title, String body) {
        // Builds on the download channel with a system icon; auto-cancel dismisses the
        // notification when it is tapped.
        return new Notification.Builder(getApplicationContext(), DOWNLOAD_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(android.R.drawable.stat_notify_more)
                .setAutoCancel(true);
    }

}
