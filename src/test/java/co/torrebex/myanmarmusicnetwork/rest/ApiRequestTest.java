/*
 * Checks ApiRequest round trips through the stub server and the shared Otto bus. An anonymous
 * subscriber is registered before each test and unregistered after it, adding every
 * BuySongResponse and EventResponse to a list that next() drains in arrival order. Tests cover buy
 * status codes as the balance changes, failures tagged with their request's type, and credential
 * calls carrying passwords in the form body.
 */
package co.torrebex.myanmarmusicnetwork.rest;

import co.torrebex.myanmarmusicnetwork.TestSupport;
import co.torrebex.myanmarmusicnetwork.model.Album;
import co.torrebex.myanmarmusicnetwork.model.Song;
import co.torrebex.myanmarmusicnetwork.model.User;
import co.torrebex.myanmarmusicnetwork.rest.response.AlbumNewReleaseResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.BuySongResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.EventResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.SendFavouriteAlResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.SongArtistResponse;
import co.torrebex.myanmarmusicnetwork.util.BusProvider;

import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okio.Buffer;
import retrofit2.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** ApiRequest -> stub server -> bus round trips for the rules the screens rest on that no screen test reaches. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    /**
     * Keeps answers in arrival order, so next() checks them one by one as they come.
     */
    private final List<Object> posted = new ArrayList<>();
    private final Object subscriber = new Object() {
        // Otto delivers by parameter type, so only these two answer types are ever collected.
        @Subscribe public void on(BuySongResponse answer) { posted.add(answer); }
        @Subscribe public void on(EventResponse answer) { posted.add(answer); }
    };

    @Before
    public void setUp() {
        TestSupport.server();
        BusProvider.getInstance().register(subscriber);
    }

    @After
    public void tearDown() {
        // The bus is a singleton, so a subscriber left registered would keep filling this test's
        // list during later tests.
        BusProvider.getInstance().unregister(subscriber);
    }

    /** Waits for the next answer posted on the bus, which must be of this type. */
    private <T> T next(Class<T> type) {
        // Fails after 5000 ms with no answer; the cast throws ClassCastException if the oldest
        // answer is of another type.
        assertTrue(TestSupport.idleUntil(() -> !posted.isEmpty(), 5000));
        return type.cast(posted.remove(0));
    }

    private static Song song(String id) {
        Song song = new Song();
        song.id = id;
        return song;
    }

    @Test
    public void buyIsRefusedUnpaidThenPaidThenAlreadyBought() {
        User user = TestSupport.logInNewUser(0);
        new ApiRequest().buySong(song("5"));
        BuySongResponse refused = next(BuySongResponse.class);
        // The refusal is neither success ("200") nor the "401" that the third buy shows for a song
        // already bought.
        assertTrue(!"200".equals(refused.data.status) && !"401".equals(refused.data.status));

        // With a raised balance the same song buys with "200"; buying it again then gives "401".
        TestSupport.setBalance(user.id, 100000);
        new ApiRequest().buySong(song("5"));
        assertEquals("200", next(BuySongResponse.class).data.status);
        new ApiRequest().buySong(song("5"));
        assertEquals("401", next(BuySongResponse.class).data.status);
    }

    @Test
    public void aFailedCallPostsFailure() {
        // With a null album id the call fails, and its failure event carries an Album as its
        // object.
        new ApiRequest().albumInfo(null);
        EventResponse failed = next(EventResponse.class);
        assertEquals(EventResponse.EVENT.FAILURE, failed.event);
        assertTrue(failed.object instanceof Album);
    }

    @Test
    public void failedCallsAreTaggedWithTheirOwnAnswerTypes() {
        Set<Class<?>> tags = new HashSet<>();
        // All three calls fail while the server is down; their answers may arrive in any order, so
        // the tags are compared as a set.
        TestSupport.whileServerIsDown(() -> {
            new ApiRequest().songArtist("1", 1);
            new ApiRequest().albumNewRelease();
            new ApiRequest().sendFavouriteAlbum("1", "album");
            for (int i = 0; i < 3; i++) {
                EventResponse failed = next(EventResponse.class);
                assertEquals(EventResponse.EVENT.FAILURE, failed.event);
                tags.add(failed.object.getClass());
            }
        });
        assertEquals(new HashSet<>(Arrays.asList(SongArtistResponse.class, AlbumNewReleaseResponse.class,
                SendFavouriteAlResponse.class)), tags);
    }

    @Test
    public void passwordsTravelInTheBodyNotTheUrl() throws Exception {
        // Call.request() builds the HTTP request without sending it, so URL and body can be
        // inspected offline.
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        for (Call<?> call : Arrays.asList(api.login("a@example.com", "pw1"), api.signup("A", "a@example.com", "pw1", "pw1"),
                api.changePassword("1", "pw0", "pw1", "pw1"))) {
            // Neither "pw0" nor "pw1" may appear in the URL; the body is copied into an okio
            // Buffer and must hold the form field password=pw1.
            assertFalse(call.request().url().toString().contains("pw"));
            Buffer body = new Buffer();
            call.request().body().writeTo(body);
            assertTrue(body.readUtf8().contains("password=pw1"));
        }
    }
}
