/*
 * Runs the album detail, playlist and album list screens against the stub server. Each test starts
 * screens with Screens, waits with settle for the rows or texts the server's answers fill in, and
 * checks what shows, what the server counted, or the intent a tap starts. Screens are closed after
 * each test so that their bus handlers do not answer the next test's posts.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.Screens;
import co.torrebex.myanmarmusicnetwork.TestSupport;
import co.torrebex.myanmarmusicnetwork.adapter.SongRecyclerAdapter;
import co.torrebex.myanmarmusicnetwork.model.Album;
import co.torrebex.myanmarmusicnetwork.model.NextSong;
import co.torrebex.myanmarmusicnetwork.model.Song;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static co.torrebex.myanmarmusicnetwork.Screens.count;
import static co.torrebex.myanmarmusicnetwork.Screens.settle;
import static co.torrebex.myanmarmusicnetwork.Screens.text;
import static co.torrebex.myanmarmusicnetwork.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumDetailActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * Reads the view count the stub server holds for an album, so a test can compare it before and
     * after a screen opens.
     */
    private static int serverViews(String albumId) {
        return TestSupport.get("api/v2/album/" + albumId).get("view_count").getAsInt();
    }

    @Test
    public void albumByIdListsItsSongsAndCountsTheView() {
        int before = serverViews("3");
        Activity detail = Screens.start(AlbumDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity.class).putExtra("albumId", "3"));
        RecyclerView songs = detail.findViewById(R.id.songRecyclerView);
        TextView views = detail.findViewById(R.id.viewCount);
        // Waits for both the two song rows and the screen's own count to show one view more than
        // before the screen opened.
        assertTrue(settle(() -> count(songs) == 2 && views.getText().toString().equals("" + (before + 1))));
        // The server's count must have gone up too, not just the number on screen.
        assertEquals(before + 1, serverViews("3"));
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("River Song", "2 songs", "Ayeyarwady", "Tears")));
    }

    @Test
    public void songMenuGoesToAnArtistPageWhenNeitherTheSongNorItsAlbumNamesOne() {
        Activity screen = Screens.start(FragmentActivity.class, new Intent());
        Song song = new Song("Untitled", null);
        song.bought = "1";
        SongRecyclerAdapter adapter = new SongRecyclerAdapter(screen, Arrays.asList(song));
        adapter.setAlbum(new Album());
        // A plain FrameLayout stands in as the parent, so the row is built and bound with no list
        // around it.
        SongRecyclerAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(screen), 0);
        adapter.onBindViewHolder(row, 0);
        // Clicks the menu's second entry straight from its drop-down view, without opening the
        // spinner; the started intent shows where it leads.
        row.spinnerCustom.getAdapter().getDropDownView(1, null, row.spinnerCustom).performClick();
        assertEquals(ArtistFeelingGenreActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void albumLeftForAnotherAlbumSharesItsOwnOnReturn() {
        Activity first = Screens.start(AlbumDetailActivity.class, new Intent().putExtra("albumId", "3"));
        assertTrue(settle(() -> "River Song".equals(text(first, R.id.albumName))));
        // Only paused, as when another screen opens over it, so the same instance comes back
        // later.
        Screens.controller(first).pause();
        Activity second = Screens.start(AlbumDetailActivity.class, new Intent().putExtra("albumId", "1"));
        assertTrue(settle(() -> "Yangon Nights".equals(text(second, R.id.albumName))));
        // Leaving the second album and resuming the first checks that sharing uses the album 3 the
        // screen shows, not album 1, which loaded last.
        Screens.back(second);
        Screens.controller(first).resume();
        first.findViewById(R.id.share).performClick();
        // shared, from SongActivityTest, reads the text the share started with.
        assertTrue(SongActivityTest.shared(first).endsWith("/album/3"));
    }

    @Test
    public void playlistOpensWithItsSongs() {
        Activity playlists = Screens.start(PlaylistActivity.class, new Intent());
        RecyclerView list = playlists.findViewById(R.id.recyclerView);
        assertTrue(settle(() -> count(list) == 3));
        // Position 2 is the third playlist the server lists; the intent it starts is then opened
        // as the system would.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity detail = Screens.start(shadowOf(playlists).getNextStartedActivity());
        RecyclerView songs = detail.findViewById(R.id.songRecyclerView);
        assertTrue(settle(() -> count(songs) == 4));
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("Road Trip", "4 songs", "Reunion")));
    }

    @Test
    public void albumTappedInTheListOpensAndPlaysAllFromItsFirstSong() {
        Activity albums = Screens.start(AlbumActivity.class, new Intent());
        RecyclerView list = albums.findViewById(R.id.recyclerView);
        assertTrue(settle(() -> count(list) > 0));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = Screens.start(shadowOf(albums).getNextStartedActivity());
        RecyclerView songs = detail.findViewById(R.id.songRecyclerView);
        assertTrue(settle(() -> count(songs) == 3));
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("Yangon Nights", "City Lights", "Monsoon")));

        // Play all must start the player on the album's first song, id "1" at position 0, with the
        // PLAY_ALL flag set.
        detail.findViewById(R.id.playall).performClick();
        Intent player = shadowOf(detail).getNextStartedActivity();
        assertEquals("1", ((Song) player.getSerializableExtra(Song.class.getName())).id);
        assertEquals(0, ((NextSong) player.getSerializableExtra(NextSong.class.getName())).currentPlayingPosition);
        assertTrue(player.getBooleanExtra("PLAY_ALL", false));
    }
}
