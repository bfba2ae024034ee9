/*
 * Tests the screen that lists an artist's, genre's or feeling's songs against the stub server,
 * started fresh before each test and closed after. open() passes the VIEW_TYPE extra, used here as
 * 0 for an artist, 1 for a genre and 2 for a feeling, together with the model itself.
 */
package co.torrebex.myanmarmusicnetwork.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import co.torrebex.myanmarmusicnetwork.R;
import co.torrebex.myanmarmusicnetwork.Screens;
import co.torrebex.myanmarmusicnetwork.TestSupport;
import co.torrebex.myanmarmusicnetwork.model.Artist;
import co.torrebex.myanmarmusicnetwork.model.Feeling;
import co.torrebex.myanmarmusicnetwork.model.Genre;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.Arrays;

import static co.torrebex.myanmarmusicnetwork.Screens.count;
import static co.torrebex.myanmarmusicnetwork.Screens.settle;
import static co.torrebex.myanmarmusicnetwork.Screens.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ArtistFeelingGenreActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * The model goes under its runtime class name as the extra key, for example the fully
     * qualified name of Artist, so the screen finds it by class.
     */
    private static Activity open(int viewType, Serializable item) {
        return Screens.start(ArtistFeelingGenreActivity.class,
                new Intent().putExtra("VIEW_TYPE", viewType).putExtra(item.getClass().getName(), item));
    }

    @Test
    public void artistPageListsEverySongPageAndItsAlbums() {
        Artist artist = new Artist();
        artist.id = "1";
        artist.name_en = "Aung Htet";
        Activity page = open(0, artist);
        RecyclerView songs = page.findViewById(R.id.songRecyclerView);
        RecyclerView albums = page.findViewById(R.id.albumRecyclerView);
        // On the stub server, artist 1 has five songs and two albums.
        assertTrue(settle(() -> count(songs) == 5 && count(albums) == 2));
        // After the first match, the song count must stay at five for another 500 ms.
        assertFalse(settle(500, () -> count(songs) != 5));
        // The header shows the name and the song count, and "Wander" is among the songs.
        assertTrue(texts(page.getWindow().getDecorView()).containsAll(Arrays.asList("Aung Htet", "5 songs", "Wander")));

        TabLayout tabs = page.findViewById(R.id.artistTab);
        // Selecting the second tab must show the album titles in the album list.
        tabs.getTabAt(1).select();
        assertTrue(settle(() -> texts(albums).containsAll(Arrays.asList("Yangon Nights", "Free Spirit"))));
    }

    @Test
    public void genreAndFeelingSongsAreEachTheirOwn() {
        Genre pop = new Genre();
        pop.id = "1";
        pop.name = "Pop";
        Feeling happy = new Feeling();
        happy.id = "1";
        happy.name = "Happy";
        RecyclerView genreSongs = open(1, pop).findViewById(R.id.songRecyclerView);
        assertTrue(settle(() -> count(genreSongs) == 7));
        // The genre screen is closed before the feeling screen opens.
        Screens.closeAll();
        RecyclerView feelingSongs = open(2, happy).findViewById(R.id.songRecyclerView);
        // The genre and the feeling both have id "1", yet they give seven and five songs, so each
        // list comes from its own kind of request.
        assertTrue(settle(() -> count(feelingSongs) == 5));
        assertTrue(texts(feelingSongs).containsAll(Arrays.asList("Open Sky", "Street Talk")));
    }
}
