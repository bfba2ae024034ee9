/*
 * Robolectric tests that favourite, buy and download from the song player and the album detail
 * screen, and check each result both on screen and in the server's own favourite list. Before each
 * test, setUp logs in a new user and grants storage permissions, and that user's id is reused for
 * every server query and balance change. Dialogs are found through ShadowAlertDialog's latest
 * dialog, so each confirm call must come in the order the screen opens them, for example Buy
 * before Download. After each test, the player started through SongActivityTest is stopped.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.App;
import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.TestSupport;
import co.torrebex.myanmarmusicnetwork.adapter.SongRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.model.Song;
import co.torrebex.myanmarmusicnetwork.model.User;
import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;
import co.torrebex.myanmarmusicnetwork.util.Utils;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import static co.torrebex.myanmarmusicnetwork.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourite, buy and download from the player and an album's list, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class StoreActionsTest {

    /**
     * The account logged in by setUp; its id goes into every getfavourite query and every
     * setBalance call.
     */
    private User user;

    @Before
    public void setUp() {
        TestSupport.server();
        user = TestSupport.logInNewUser(0);
        // Both storage permissions are granted up front, so no download step has to answer a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Waits for a new dialog with this title and taps its positive button. */
    private static void confirm(String title) {
        // The title has to match as well, because after one dialog is tapped it can stay the
        // latest one until the next dialog shows. If no such dialog appears within 5000 ms, the
        // assertion fails.
        assertTrue(TestSupport.idleUntil(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && title.equals(shadowOf(dialog).getTitle().toString());
        }, 5000));
        // This taps the dialog the poll has just matched, since nothing runs between the poll and
        // the tap.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Collects every text under the window's decor view and compares each one whole, waiting up to
     * 5000 ms for a match.
     */
    private static boolean shows(Activity screen, String text) {
        return TestSupport.idleUntil(() -> texts(screen.getWindow().getDecorView()).contains(text), 5000);
    }

    /**
     * Shorthand for checking the "songs" array.
     */
    private boolean isFavourite(String songId) {
        return isFavourite("songs", songId);
    }

    /** Whether the server holds the song or album (kind "songs" or "albums") as a favourite of the user. */
    private boolean isFavourite(String kind, String id) {
        // A new request is made on each call, so when this runs inside idleUntil every poll sees
        // the server's current state. If the array is empty, the method returns false.
        for (JsonElement item : TestSupport.post("api/getfavourite?user_id=" + user.id)
                .getAsJsonObject("data").getAsJsonArray(kind)) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) return true;
        }
        return false;
    }

    /**
     * The Song is stored under its class name as the key, and Utils.searchFile takes it to look
     * for the downloaded file.
     */
    private static Song songOf(Intent intent) {
        return (Song) intent.getSerializableExtra(Song.class.getName());
    }

    @After
    public void tearDown() {
        // Stops the player started by SongActivityTest.play, so playback does not carry over into
        // the next test.
        SongActivityTest.stopPlayer();
    }

    @Test
    public void songIsFavouritedThenUnfavourited() {
        // The first song (index 0) of album 4 is the one the checks below expect as song "8". The
        // first tap adds the favourite and the second removes it.
        SongActivity player = SongActivityTest.play(SongActivityTest.openFromAlbum("4", 0), 60000);
        player.findViewById(R.id.favourite).performClick();
        assertTrue(shows(player, "Successfully added to favourite"));
        assertTrue(isFavourite("8"));
        player.findViewById(R.id.favourite).performClick();
        // The removal is polled rather than checked once, because the server's list only changes
        // after the request returns.
        assertTrue(TestSupport.idleUntil(() -> !isFavourite("8"), 5000));
    }

    @Test
    public void songIsRefusedUnpaidThenBoughtAndDownloaded() {
        // The first song of album 1, "City Lights", costs money, so with the new user's balance
        // the first purchase is refused.
        Intent intent = SongActivityTest.openFromAlbum("1", 0);
        SongActivity player = SongActivityTest.play(intent, 60000);
        player.findViewById(R.id.buy).performClick();
        confirm("Buy \"City Lights\"");
        assertTrue(shows(player, "Not enough balance, please top up"));

        // With a balance of 300, the same tap goes through. A Download dialog then follows the Buy
        // dialog, and the file, the "Downloaded" text and the hidden buy button are all checked.
        TestSupport.setBalance(user.id, 300);
        player.findViewById(R.id.buy).performClick();
        confirm("Buy \"City Lights\"");
        confirm("Download \"City Lights\"");
        assertTrue(TestSupport.idleUntil(() -> Utils.searchFile(songOf(intent)), 5000));
        assertTrue(shows(player, "Downloaded"));
        // Once the song is owned, the buy button is removed from the layout, not just hidden.
        assertEquals(View.GONE, player.findViewById(R.id.buy).getVisibility());
    }

    @Test
    public void freeSongDownloadsWithoutBuying() {
        // The first song of album 4, "Open Sky", downloads straight from the download button, and
        // no Buy dialog comes before it.
        Intent intent = SongActivityTest.openFromAlbum("4", 0);
        SongActivity player = SongActivityTest.play(intent, 60000);
        player.findViewById(R.id.download).performClick();
        confirm("Download \"Open Sky\"");
        assertTrue(TestSupport.idleUntil(() -> Utils.searchFile(songOf(intent)), 5000));
        assertTrue(shows(player, "Downloaded"));
    }

    @Test
    public void aDownloadCutOffMidwayLeavesNoFileAndReportsFailure() throws Exception {
        // Port 0 lets the system pick a free port, and the server only listens on loopback with a
        // backlog of 2.
        try (ServerSocket cut = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
            new Thread(() -> { // answers each request with 1,000 of the 100,000 bytes it announces, then the line drops
                // Up to two connections are served. Any exception ends the thread, including the
                // one thrown when the try-with-resources closes the socket.
                for (int i = 0; i < 2; i++) {
                    try (Socket socket = cut.accept()) {
                        BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                        while (!request.readLine().isEmpty()) ;
                        // The header announces 100,000 bytes, so a client that gets fewer can tell
                        // the body is incomplete.
                        socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
                        socket.getOutputStream().write(new byte[1000]);
                        // The pause gives the client time to read the partial body before the
                        // connection is cut.
                        Thread.sleep(300);
                        // A linger time of 0 makes the close send a reset instead of an orderly
                        // shutdown, so the client sees a broken connection and not a clean end of
                        // stream.
                        socket.setSoLinger(true, 0);
                    } catch (Exception e) {
                        return;
                    }
                }
            }).start();
            // The song is built by hand so its full_file points at the local socket above.
            Song song = new Song();
            song.id = "5";
            song.name_mm = "Long Road";
            song.full_file = "http://127.0.0.1:" + cut.getLocalPort() + "/song.mp3";
            // The download's notification is looked up by song.id.hashCode(). The test waits up to
            // 10 s for it to stop being ongoing, which is when the download has ended.
            App.getInstance().downloadSong(song);
            NotificationManager notifications = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            assertTrue(TestSupport.idleUntil(() -> shadowOf(notifications).getNotification(song.id.hashCode()) != null
                    && !shadowOf(shadowOf(notifications).getNotification(song.id.hashCode())).isOngoing(), 10000));
            assertEquals("Downloaded fail.", shadowOf(shadowOf(notifications).getNotification(song.id.hashCode())).getContentText());
            // After the failure, no partial file may be left where searchFile looks.
            assertFalse(Utils.searchFile(song));
        }
    }

    @Test
    public void albumIsBoughtAndDownloaded() {
        // A balance of 1200 is set so that album 2 can be bought.
        TestSupport.setBalance(user.id, 1200);
        AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class,
                new Intent().putExtra("albumId", "2")).setup().get();
        RecyclerView list = album.findViewById(R.id.songRecyclerView);
        // The test waits for the adapter because the files checked at the end come from its
        // songList.
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter() != null, 5000));
        album.findViewById(R.id.buy).performClick();
        // Both dialog titles are built from the album name shown on screen and not from a fixed
        // string.
        confirm("Buy \"" + ((TextView) album.findViewById(R.id.albumName)).getText() + "\"");
        confirm("Download \"" + ((TextView) album.findViewById(R.id.albumName)).getText() + "\"");
        // A "Download successful" dialog marks the end of the album download. Every song in the
        // adapter's list must then be on disk.
        assertTrue(TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Download successful".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()), 10000));
        for (Song song : ((SongRecyclerAdapter) list.getAdapter()).songList) {
            assertTrue(Utils.searchFile(song));
        }
    }

    @Test
    public void albumAndASongOfItsListAreFavouritedThenUnfavourited() {
        AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class,
                new Intent().putExtra("albumId", "3")).setup().get();
        RecyclerView list = album.findViewById(R.id.songRecyclerView);
        // The first row has to be laid out before its heart can be tapped.
        assertTrue(TestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null, 5000));
        album.findViewById(R.id.favourite).performClick();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favIcon).performClick();
        Song first = ((SongRecyclerAdapter) list.getAdapter()).songList.get(0);
        // Both the local model (favourites becomes "1") and the server must agree: album 3 and
        // song "6", the first row's song, are both listed.
        assertTrue(TestSupport.idleUntil(() -> "1".equals(first.favourites) && isFavourite("albums", "3") && isFavourite("6"), 5000));
        // A second screen for the same album checks that the favourite state is loaded back from
        // the server. It waits until the favourite button has a listener and the first favIcon in
        // the layout shows like_fill.
        AlbumDetailActivity again = Robolectric.buildActivity(AlbumDetailActivity.class,
                new Intent().putExtra("albumId", "3")).setup().get();
        ImageView heart = again.findViewById(R.id.favIcon);
        assertTrue(TestSupport.idleUntil(() -> again.findViewById(R.id.favourite).hasOnClickListeners()
                && shadowOf(heart.getDrawable()).getCreatedFromResId() == R.mipmap.like_fill, 5000));

        // The taps go to the first screen's buttons again, so each toggle is turned off.
        album.findViewById(R.id.favourite).performClick();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favIcon).performClick();
        assertTrue(TestSupport.idleUntil(() -> !isFavourite("albums", "3") && !isFavourite("6"), 5000));
    }

    @Test
    public void favouriteAndBuyAskToLogInFirst() {
        // With no user logged in, both favourite and buy must send the user to login.
        UserAccountHelper.getInstance().logOut();
        AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class,
                new Intent().putExtra("albumId", "3")).setup().get();
        // A click listener on the favourite button means the screen has finished setting up.
        assertTrue(TestSupport.idleUntil(() -> album.findViewById(R.id.favourite).hasOnClickListeners(), 5000));
        for (int button : new int[]{R.id.favourite, R.id.buy}) {
            album.findViewById(button).performClick();
            confirm("Login require");
            // peek waits without consuming the intent. getNextStartedActivity then consumes it, so
            // on the second button's pass the test only sees the new start.
            assertTrue(TestSupport.idleUntil(() -> shadowOf(album).peekNextStartedActivity() != null, 5000));
            assertEquals(LoginActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
