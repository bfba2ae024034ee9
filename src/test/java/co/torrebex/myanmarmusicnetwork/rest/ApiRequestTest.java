package co.torrebex.myanmarmusicnetwork.rest;

import co.torrebex.myanmarmusicnetwork.TestSupport;
import co.torrebex.myanmarmusicnetwork.model.Album;
import co.torrebex.myanmarmusicnetwork.model.Song;
import co.torrebex.myanmarmusicnetwork.model.User;
import co.torrebex.myanmarmusicnetwork.rest.response.AlbumResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.BuySongResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.EventResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.FavouriteResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.LoginResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.RemoveFavouriteResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.SearchResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.SendFavouriteResponse;
import co.torrebex.myanmarmusicnetwork.util.BusProvider;

import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** ApiRequest -> stub server -> bus round trips for the rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    private final List<Object> posted = new ArrayList<>();
    private final Object subscriber = new Object() {
        @Subscribe public void on(LoginResponse answer) { posted.add(answer); }
        @Subscribe public void on(BuySongResponse answer) { posted.add(answer); }
        @Subscribe public void on(SendFavouriteResponse answer) { posted.add(answer); }
        @Subscribe public void on(RemoveFavouriteResponse answer) { posted.add(answer); }
        @Subscribe public void on(FavouriteResponse answer) { posted.add(answer); }
        @Subscribe public void on(SearchResponse answer) { posted.add(answer); }
        @Subscribe public void on(AlbumResponse answer) { posted.add(answer); }
        @Subscribe public void on(EventResponse answer) { posted.add(answer); }
    };

    @Before
    public void setUp() {
        TestSupport.server();
        BusProvider.getInstance().register(subscriber);
    }

    @After
    public void tearDown() {
        BusProvider.getInstance().unregister(subscriber);
    }

    /** Waits for the next answer posted on the bus, which must be of this type. */
    private <T> T next(Class<T> type) {
        assertTrue(TestSupport.idleUntil(() -> !posted.isEmpty(), 5000));
        return type.cast(posted.remove(0));
    }

    private static Song song(String id) {
        Song song = new Song();
        song.id = id;
        return song;
    }

    @Test
    public void loginAcceptsTheRightPasswordOnly() {
        new ApiRequest().login("demo@example.com", "demo1234");
        assertEquals("1", next(LoginResponse.class).user.id);

        new ApiRequest().login("demo@example.com", "wrong");
        LoginResponse refused = next(LoginResponse.class);
        assertNull(refused.user);
        assertEquals("Invalid email or password", refused.message);
    }

    @Test
    public void buyIsRefusedUnpaidThenPaidThenAlreadyBought() {
        User user = TestSupport.logInNewUser(0);
        new ApiRequest().buySong(song("5"));
        BuySongResponse refused = next(BuySongResponse.class);
        assertTrue(!"200".equals(refused.data.status) && !"401".equals(refused.data.status));

        TestSupport.server().setBalance(user.id, 100000);
        new ApiRequest().buySong(song("5"));
        assertEquals("200", next(BuySongResponse.class).data.status);
        new ApiRequest().buySong(song("5"));
        assertEquals("401", next(BuySongResponse.class).data.status);
    }

    @Test
    public void favouriteIsAddedAndRemoved() {
        TestSupport.logInNewUser(0);
        new ApiRequest().sendFavourite(song("5"), "song");
        assertEquals("200", next(SendFavouriteResponse.class).data.status);
        new ApiRequest().getFavourites(1, new ArrayList<Song>(), new ArrayList<Album>());
        assertEquals("5", next(FavouriteResponse.class).data.songs.get(0).id);

        new ApiRequest().removeFavourite("5", "song");
        assertEquals("200", next(RemoveFavouriteResponse.class).data.status);
        new ApiRequest().getFavourites(1, new ArrayList<Song>(), new ArrayList<Album>());
        assertTrue(next(FavouriteResponse.class).data.songs.isEmpty());
    }

    @Test
    public void searchFindsByNameAndCarriesItsQuery() {
        new ApiRequest().search("sun");
        SearchResponse found = next(SearchResponse.class);
        assertEquals("sun", found.searchQuery);
        assertEquals(1, found.data.songs.size());
        assertEquals("10", found.data.songs.get(0).id);
    }

    @Test
    public void aPagedListEndsOnItsLastPage() {
        new ApiRequest().album(3);
        AlbumResponse last = next(AlbumResponse.class);
        assertEquals(3, last.currentPage);
        assertEquals(3, last.numberPage);
        assertEquals(1, last.albums.size());
    }

    @Test
    public void aFailedCallPostsFailure() {
        new ApiRequest().albumInfo(null);
        EventResponse failed = next(EventResponse.class);
        assertEquals(EventResponse.EVENT.FAILURE, failed.event);
        assertTrue(failed.object instanceof Album);
    }
}
