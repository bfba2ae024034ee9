/*
 * Downloads songs to the public Downloads/Melo folder with progress and result notifications,
 * checks login and store rules before a paid download, and holds app-wide state in static fields.
 * A download starts from startDownload or downAlbum. Each first posts a progress notification
 * through showProgressNotification, then creates a DownloadFileFromURL task that copies the
 * notification builder just made. The task streams the file on a background thread and raises the
 * notification's progress bar. It then swaps the progress entry for a result notification and
 * calls the listener's success. An album downloads one song at a time, each started from the
 * previous song's success callback.
 */
package co.torrebex.myanmarmusicnetwork;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import co.torrebex.myanmarmusicnetwork.activity.HomeActivity;
import co.torrebex.myanmarmusicnetwork.activity.LoginActivity;
import co.torrebex.myanmarmusicnetwork.audiostreamer.MediaMetaData;
import co.torrebex.myanmarmusicnetwork.listener.OnDialogClickListener;
import co.torrebex.myanmarmusicnetwork.model.Album;
import co.torrebex.myanmarmusicnetwork.model.AlbumCollection;
import co.torrebex.myanmarmusicnetwork.model.Artist;
import co.torrebex.myanmarmusicnetwork.model.ArtistCategory;
import co.torrebex.myanmarmusicnetwork.model.Banner;
import co.torrebex.myanmarmusicnetwork.model.Feeling;
import co.torrebex.myanmarmusicnetwork.model.Genre;
import co.torrebex.myanmarmusicnetwork.model.Song;
import co.torrebex.myanmarmusicnetwork.rest.response.FavouriteResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.OrderResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.RecentSongsResponse;
import co.torrebex.myanmarmusicnetwork.ui.BinaryDialogBuilder;
import co.torrebex.myanmarmusicnetwork.util.BusProvider;
import co.torrebex.myanmarmusicnetwork.util.NotificationUtil;
import co.torrebex.myanmarmusicnetwork.util.UnicodeHelper;
import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;
import co.torrebex.myanmarmusicnetwork.util.Utils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * Application subclass whose single instance is kept in mInstance in onCreate, so code that runs
 * after startup can reach these helpers through getInstance.
 */
public class App extends Application {

    public static final String TAG = "App";


    /**
     * Set in onCreate; getInstance returns null before the application has been created.
     */
    private static App mInstance;
    /**
     * Static fields are shared by every caller for the life of the process and are not reset here,
     * except for the defaults given in their declarations.
     */
    public static List<Song> localSongs;
    public static Song currentSong;
    public static MediaMetaData currentMedia;
    public static String forcePath;
    public static List<Song> songList;
    public static boolean isCurrentMusicPaused = false;
    public static boolean isCurrentMusicPlaying = false;
    public static int playedPercent = 0;
    public static int playedPosition = 0;
    public static int playedSongLength = 0;
    public static List<Album> recommendedAlbum;
    public static List<Album> freeAlbum;
    public static List<Album> newReleaseAlbum;


    public static List<Album> playlist;
    public static List<Artist> artistArrayList;
    public static List<ArtistCategory> artistCategories;
    public static List<Song> downloadedSongs;
    public static List<Song> songArrayList;
    public static List<Genre> genre;
    public static List<Feeling> feelings;
    public static List<Banner> bannerList;
    public static List<AlbumCollection> albumCollections;
    public static boolean isUnicode = false;
    public static FavouriteResponse favouriteResponse;
    public static OrderResponse orderResponse;
    public static String imageUrl ;
    public static RecentSongsResponse recentSongsResponse;
    //player state
    public static int playState;
    //shuffle state
    public static int shuffleState;

    /**
     * The notification and notificationBuilder fields are overwritten by each
     * showProgressNotification and showNotification call, and by the tasks' progress updates. For
     * that reason each download task keeps its own builder reference.
     */
    Notification notification;
    NotificationManager notificationManager;
    Notification.Builder notificationBuilder;
    /**
     * Set to the application itself in onCreate; downloadSong shows its success dialog with it.
     */
    public Context context;

    /**
     * Creates the manager on the first call and caches it. On Android O and later it comes from
     * NotificationUtil's getManager; on earlier versions it is the system notification service.
     */
    public NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager = new NotificationUtil(App.this).getManager();
            } else {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
        }
        return notificationManager;
    }

    /**
     * mInstance is assigned first so getInstance works for anything the later setup steps call.
     * isUnicode is computed once here from UnicodeHelper and is not refreshed afterwards.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        mInstance = this;
        BusProvider.getInstance().register(this);
        Fresco.initialize(this);
        context = this;

        isUnicode = new UnicodeHelper(this).isRootUnicode();
        initImageLoader(getApplicationContext());
    }

    /**
     * Static, so it can be called with any context; onCreate passes the application context.
     * ImageLoader.getInstance().init sets up the process-wide image loader.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // NORM_PRIORITY is 5, so image loading threads run at priority 3, below normal work.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes of disk cache; file names are MD5 hashes of the
        // image keys.
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        // LIFO processes the most recently queued image request first, so images just asked for
        // load before older ones.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Synchronized, but it only reads the static field; it does not create an instance.
     */
    public static synchronized App getInstance() {
        return mInstance;
    }

    /**
     * progress receives a whole percent from 0 to 100. success is called after every attempt,
     * failed or not, because onPostExecute always calls it; callers must check the result
     * themselves.
     */
    public interface DownloadManagerListener {
        void progress(int pg);

        void success();
    }

    /**
     * Download for a single song. The listener only logs progress, and a dialog is shown only when
     * Utils.searchFile reports the song after the task ends.
     */
    public void downloadSong(final Song song) {
        App.getInstance().startDownload(song, new DownloadManagerListener() {
            @Override
            public void progress(int pg) {
                Log.i("SongActivity", "" + pg);
            }

            @Override
            public void success() {
                Log.i("SongActivity", "Done");
                if (Utils.searchFile(song)) {
                    new BinaryDialogBuilder(context, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                        }

                        @Override
                        public void onNegativeButtonClick() {
                        }
                    }).setTitle("Download successful").setMessage("\"" + song.name_mm + "\" is successfully downloaded to \"/Download/Melo\" folder in your device.").setPositiveBtnText("Ok").setSingleBtn(true).show();
                }
            }
        });
    }

    /**
     * Downloads songList from position index to the end, one song at a time. A null list or an
     * index at or past the size does nothing. Each next song starts from the previous song's
     * success callback on the main thread; execute returns at once, so the call stack does not
     * grow with the album's length.
     */
    public void downAlbum(final String albumName, final Context context, final List<Song> songList, final int index) {
        if (songList != null) {
            if (index < songList.size()) {
                final Song song = songList.get(index);
                // Must run before the task is constructed, because the task copies
                // notificationBuilder as it is created.
                showProgressNotification(song.id, song.name_mm);
                new DownloadFileFromURL(songList.get(index), new DownloadManagerListener() {
                    @Override
                    public void progress(int pg) {

                    }

                    @Override
                    public void success() {
                        // Records each song's outcome on the Song object itself; the summary below
                        // counts these flags.
                        songList.get(index).isDownloaded = Utils.searchFile(song);
                        if (index + 1 < songList.size()) {
                            downAlbum(albumName, context, songList, index + 1);
                        } else {
                            // Counts over the whole list, so songs before the starting index keep
                            // whatever isDownloaded value they already had. Example: 3 songs where
                            // the second fails gives failNumber 1 and the message "Only 2 songs
                            // ... 1 song fail."
                            int failNumber = 0;
                            for (Song song : songList) {
                                if (!song.isDownloaded) {
                                    failNumber++;
                                }
                            }
                            String title;
                            String message;
                            if (failNumber == 0) {
                                title = "Download successful";
                                message = "All songs from \"" + albumName + "\" is successfully downloaded to \"/download/Melo\" folder in your device.";
                            } else {
                                title = "Download partially successful";
                                message = "Only " + (songList.size() - failNumber) + " songs from \"" + albumName + "\" is successfully downloaded. " + failNumber + " song fail.";
                            }
                            new BinaryDialogBuilder(context, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
                                @Override
                                public void onPositiveButtonClick() {
                                }

                                @Override
                                public void onNegativeButtonClick() {
                                }
                            }).setTitle(title).setMessage(message).setPositiveBtnText("Ok").setSingleBtn(true).show();
                        }
                    }
                }).execute(songList.get(index).full_file);
            }
        }

    }

    /**
     * Posts the progress notification first, so the task's builder field picks up this song's
     * builder. song.full_file is the URL passed to doInBackground.
     */
    public void startDownload(final Song song, final DownloadManagerListener downloadManagerListener) {
        showProgressNotification(song.id, song.name_mm);
        new DownloadFileFromURL(song, downloadManagerListener).execute(song.full_file);
    }

    /**
     * AsyncTask whose first string parameter is the file URL; it reports Integer percents and
     * returns no result. Notifications for a song use song.id.hashCode() as their id, so the
     * progress and result entries replace each other.
     */
    public class DownloadFileFromURL extends AsyncTask<String, Integer, String> {
        Song song;
        int previousProgress = 0;
        DownloadManagerListener downloadManagerListener;
        // The builder that showProgressNotification made for this song just before, so a later
        // download or result notification doesn't change this song's progress entry.
        Notification.Builder builder = notificationBuilder;

        public DownloadFileFromURL(Song song, DownloadManagerListener downloadManagerListener) {
            this.downloadManagerListener = downloadManagerListener;
            this.song = song;
        }

        /**
         * Before starting background thread
         * Show the download progress notification
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses the builder taken at construction, so showProgressNotification must run before
            // the task is created. startDownload and downAlbum both do this.
            builder.setProgress(100, 0, false);
            notification = builder.build();
            // Re-posts under the same id that showProgressNotification used, so it updates that
            // entry instead of adding a new one.
            getNotificationManager().notify(song.id.hashCode(), notification);
            Log.e("AsyncPreExecute: ", "Initializing ...");
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            File file = null;
            try {
                Log.e("AsyncDoInBackground: ", "Starting ...");
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // this will be useful so that you can show a typical 0-100%
                // progress bar
                int lenghtOfFile = connection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream(),
                        8192);

                // Files always go to the public Downloads directory's Melo subfolder, which is
                // created if missing; mkdirs' return value is not checked.
                File direct = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                File meloDir = new File(direct, "Melo");
                if (!meloDir.exists()) {
                    meloDir.mkdirs();
                }

                // Output stream
                String path = meloDir.getAbsolutePath();
                // The directory path and getFullStoragePath() are joined without an added
                // separator, so the separator must come from the song's storage path.
                file = new File(path + song.getFullStoragePath());
                output = new FileOutputStream(file);

                byte data[] = new byte[1024];

                // long, so total * 100 cannot overflow int for large files.
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called; an unknown length (-1) gives none
                    if (lenghtOfFile > 0) {
                        // Example: after 4,096 of 16,384 bytes, 409,600 / 16,384 = 25 percent.
                        publishProgress((int) ((total * 100) / lenghtOfFile));
                    }

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // Any failure (bad URL, network, storage) ends up here; the task still finishes
                // normally, and onPostExecute decides the outcome with Utils.searchFile.
                Log.e("AsyncError: ", e.getMessage());
                // closes the streams and deletes the partial file, so it isn't taken for a song
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (Exception ignored) {
                }
                if (file != null) {
                    file.delete();
                }
            }

            // The return value is always null; onPostExecute does not rely on its argument.
            return null;
        }

        /**
         * Updating progress notification
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            // The listener gets every percent. The notification is only rebuilt when progress has
            // risen by more than 25 points since its last update.
            downloadManagerListener.progress(values[0]);
            Log.i("AsyncProgress", values[0] + "");
            // Example: with updates 10, 26, 30 and 52 and previousProgress 0, the notification
            // changes at 26 (26 > 25) and at 52 (52 - 26 = 26), but not at 10 or 30. This gives at
            // most four visible steps.
            if ((values[0] - previousProgress) > 25) {
                previousProgress = values[0];
                builder.setProgress(100, values[0], false);
                notification = builder.build();
                getNotificationManager().notify(song.id.hashCode(), notification);
            }
        }

        /**
         * After completing background task
         * Replace the progress notification with the download result
         **/
        @Override
        protected void onPostExecute(String file_url) {
            Log.i("AsyncOnPost", "Download Done");
            downloadManagerListener.success();
            // Cancels the ongoing progress entry before posting the result under the same id, so
            // the result appears as a new notification rather than a silent update.
            getNotificationManager().cancel(song.id.hashCode());
            // The same check decides the message here and the dialog in downloadSong, so both
            // agree on success or failure.
            if (Utils.searchFile(song)) {
                App.this.showNotification(song.id, "" + song.name_mm, "Downloaded successfully to /Download/Melo/.");
            } else {
                App.this.showNotification(song.id, "" + song.name_mm, "Downloaded fail.");
            }

        }
    }

    /**
     * Builds an ongoing notification with an empty progress bar and stores its builder in
     * notificationBuilder, where the next DownloadFileFromURL constructed picks it up. The two
     * branches differ only in the channel id that Android O and later require.
     */
    public void showProgressNotification(String id, String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new Notification.Builder(getApplicationContext(), "co.torrebex.myanmarmusicnetwork.download")
                    .setOngoing(true)
                    .setContentTitle(name + "")
                    .setContentText("Downloading ...")
                    .setSmallIcon(R.mipmap.logo)
                    .setAutoCancel(true)
                    .setProgress(100, 0, false);
            notification = notificationBuilder.build();
        } else {
            notificationBuilder = new Notification.Builder(getApplicationContext())
                    .setOngoing(true)
                    .setContentTitle(name + "")
                    .setContentText("Downloading ...")
                    .setSmallIcon(R.mipmap.logo)
                    .setAutoCancel(true)
                    .setProgress(100, 0, false);
            notification = notificationBuilder.build();
        }

        // The id is the hash of the song id; a later showNotification for the same song replaces
        // this entry.
        getNotificationManager().notify(id.hashCode(), notification);
    }

    /**
     * Posts a dismissable notification that opens HomeActivity when tapped. It also replaces
     * notificationBuilder, which running tasks are unaffected by because they hold their own
     * builder.
     */
    public void showNotification(String id, String title, String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent resultIntent = new Intent(App.getInstance(), HomeActivity.class);
            // Request code 0 and no flags, so every result notification uses an equal
            // PendingIntent to HomeActivity.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(App.getInstance(), 0, resultIntent, 0);
            notificationBuilder = new Notification.Builder(getApplicationContext(), "co.torrebex.myanmarmusicnetwork.mmusicnet")
                    .setContentTitle(title)
                    .setContentText(text)
                    .setSmallIcon(R.mipmap.logo)
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true);
            notification = notificationBuilder.build();
        } else {
            Intent resultIntent = new Intent(App.getInstance(), HomeActivity.class);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(App.getInstance(), 0, resultIntent, 0);
            notificationBuilder = new Notification.Builder(getApplicationContext())
                    .setContentTitle(title)
                    .setContentText(text)
                    .setSmallIcon(R.mipmap.logo)
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true);
            notification = notificationBuilder.build();
        }

        getNotificationManager().notify(id.hashCode(), notification);
    }

    /**
     * Two-button dialog; only the positive button does anything, opening LoginActivity with the
     * given context.
     */
    public void showLoginPrompt(final Context context) {
        new BinaryDialogBuilder(context, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
            @Override
            public void onPositiveButtonClick() {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void onNegativeButtonClick() {

            }
        }).setTitle("Login require").setMessage("Please login first to use this feature.").setPositiveBtnText("Login").setNegativeBtnText("Cancel").show();
    }


    /**
     * Returns true when the song may be downloaded. Only an exact "false" for store blocks it,
     * with a dialog. Free songs pass before store is checked: free "true" with store "false" still
     * returns true. Any other values, such as free "false" with store "true", also return true.
     */
    public boolean downloadUnablePrompt(Song song, Context context) {
        // equals is called on the value from getFree(), so the sub menu and its free and store
        // values must not be null.
        if (song.getSub_menu().getFree().equals("true")) {
            Log.i("PlaySongLogic", "Free and download is ok");
            return true;
        }
        if (song.getSub_menu().getStore().equals("false")) {
            Log.i("PlaySongLogic", "Store is false ..");
            new BinaryDialogBuilder(context, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
                @Override
                public void onPositiveButtonClick() {
                }

                @Override
                public void onNegativeButtonClick() {
                }
            }).setTitle("Download not allow").setMessage("You cannot download this song but you can still listen via streaming.").setPositiveBtnText("Ok").setSingleBtn(true).show();
            return false;
        }
        Log.i("PlaySongLogic", "No problem .. song is downloadable");
        return true;
    }

    /**
     * Runs the checks in order: login, then downloadUnablePrompt, then a confirmation dialog, then
     * the storage permission request, and only then the download. Each failed step returns or
     * stops without downloading.
     */
    public void forceDownloadSong(final Song song, final Activity activity) {
        if (!UserAccountHelper.getInstance().isLogIn()) {
            App.getInstance().showLoginPrompt(activity);
            return;
        }

        if (!App.getInstance().downloadUnablePrompt(song, activity)) {
            return;
        } else {
            Utils.searchFile(song);
        }
        // Created before the dialog, but only used if the user presses Download; granting both
        // storage permissions starts downloadSong.
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                Toast.makeText(activity, "Downloading ...", Toast.LENGTH_SHORT).show();
                App.getInstance().downloadSong(song);
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                Toast.makeText(activity, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }

        };
        new BinaryDialogBuilder(activity, BinaryDialogBuilder.DIALOG_VIEW_TYPE.DEFAULT, new OnDialogClickListener() {
            @Override
            public void onPositiveButtonClick() {
                // Requests read and write external storage together; if either is denied,
                // onPermissionDenied lists the denied ones in a toast and nothing is downloaded.
                TedPermission.with(activity)
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .check();
            }

            @Override
            public void onNegativeButtonClick() {

            }
        }).setTitle("Download \"" + song.name_mm + "\"").setMessage("You have successfully bought this song. Would you like to download now?").setPositiveBtnText("Download").setNegativeBtnText("Later").show();
    }

}
