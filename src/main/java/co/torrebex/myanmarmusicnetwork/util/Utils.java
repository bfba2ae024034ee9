package co.torrebex.myanmarmusicnetwork.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.model.Song;

import java.io.File;

public class Utils {

    /**
     * The folder App's download writes to: Download/Melo.
     */
    private static File getDownloadFile(Song song) {
        File meloDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Melo");
        return new File(meloDir.getAbsolutePath() + song.getFullStoragePath());
    }

    /**
     * Whether the song was downloaded, i.e. its file is at Download/Melo + its storage path.
     */
    public static boolean searchFile(Song song) {
        return getDownloadFile(song).exists();
    }

    private static boolean isHighQuality() {
        return "256".equals(UserAccountHelper.getInstance().getProfileData().streaming_quality);
    }

    /**
     * What to play: the song's forced local path, else its downloaded file, else the stream URL
     * for the user's streaming quality ("256" streams the full file, anything else the low one).
     * The downloaded file is given as an encoded file:// URI, as SongActivity escapes spaces in
     * every answer but a forced path.
     */
    public static String getFile(Song song) {
        if (song.forcePath != null) {
            return song.forcePath;
        }
        if (searchFile(song)) {
            return Uri.fromFile(getDownloadFile(song)).toString();
        }
        return isHighQuality() ? song.full_file : song.full_lowFile;
    }

    public static String getSongQuality() {
        return isHighQuality() ? "High Quality" : "Low Quality";
    }

    public static int getSongQualityBg() {
        return isHighQuality() ? R.drawable.streaming_active_bg : R.drawable.streaming_inactive_bg;
    }

    public static void shareURL(Context context, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        context.startActivity(Intent.createChooser(intent, title));
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * For example "2 hours ago", counted from now.
     */
    public static String getRelativeDate(long time) {
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
