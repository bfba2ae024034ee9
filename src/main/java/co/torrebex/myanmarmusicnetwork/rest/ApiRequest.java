/*
 * Turns each backend endpoint into a method that returns nothing: it builds a Retrofit call from
 * the shared static apiService, enqueues it, and reports the outcome by posting to the event bus
 * from BusProvider. Each request ends in one post of three kinds. The first is a result object,
 * usually the parsed body, sometimes stamped with request arguments or wrapped in a container
 * class. The second is an EventResponse marked NO_RESPONSE holding an empty placeholder object.
 * The third is an EventResponse marked FAILURE holding a placeholder and the Throwable.
 * Subscribers tell results apart by the posted class and the placeholder's class, and a
 * constructor must run before any request method.
 */
package co.torrebex.myanmarmusicnetwork.rest;

import android.util.Log;

import co.torrebex.myanmarmusicnetwork.model.Ads;
import co.torrebex.myanmarmusicnetwork.model.Album;
import co.torrebex.myanmarmusicnetwork.model.AlbumCollection;
import co.torrebex.myanmarmusicnetwork.model.AlbumInfo;
import co.torrebex.myanmarmusicnetwork.model.Artist;
import co.torrebex.myanmarmusicnetwork.model.Comment;
import co.torrebex.myanmarmusicnetwork.model.FavouriteData;
import co.torrebex.myanmarmusicnetwork.model.PlaylistSong;
import co.torrebex.myanmarmusicnetwork.model.Song;
import co.torrebex.myanmarmusicnetwork.rest.response.AlbumNewReleaseResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.AlbumPlayCountResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.AlbumResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.ArtistAlbumResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.ArtistCategoryResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.ArtistResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.BannerResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.BuyAlbumResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.BuySongResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.CollectionResponseContainer;
import co.torrebex.myanmarmusicnetwork.rest.response.CommentResponseContainer;
import co.torrebex.myanmarmusicnetwork.rest.response.DeleteCommentResponseContainer;
import co.torrebex.myanmarmusicnetwork.rest.response.EventResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.FavouriteResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.FeelingResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.FreeMusicResponseContainer;
import co.torrebex.myanmarmusicnetwork.rest.response.GenreResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.LoginResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.MusicEventResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.NotificationResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.OrderResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.PlayCountResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.PlaylistResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.ProfileCRUDResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.RecentSongsResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.RemoveFavouriteAlResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.RemoveFavouriteResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.ResponseStatus;
import co.torrebex.myanmarmusicnetwork.rest.response.SearchResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.SendFavouriteAlResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.SendFavouriteResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.SendRecentResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.SignupResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.SongAGFResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.SongArtistResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.SongResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.StatusResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.SubscribeResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.SubscriptionResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.TopAlbumResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.TopPlaylistResponseContainer;
import co.torrebex.myanmarmusicnetwork.rest.response.UpdateCommentResponseContainer;
import co.torrebex.myanmarmusicnetwork.rest.response.VersionResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.VideoCategoryResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.VideoResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.WeeklyTopResponseContainer;
import co.torrebex.myanmarmusicnetwork.util.BusProvider;
import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;

import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Instances carry no state of their own; every method works through the static apiService. Any
 * number of ApiRequest objects can be created and used interchangeably, and each method call
 * produces one independent asynchronous request.
 */
public class ApiRequest {
    /**
     * Built once from ApiClient and reused by every instance. It stays null until the first
     * ApiRequest is constructed, and because it is package-private, other classes in the package
     * that read it directly before that point see null.
     */
    static ApiInterface apiService;

    /**
     * Lazily creates the shared service the first time an instance is built. Later constructions
     * find the field non-null and do nothing more, so creating ApiRequest objects is cheap after
     * the first one.
     */
    public ApiRequest() {
        if (apiService == null) {
            Log.i("ApiInterface", "Create ApiInterface");
            // ApiClient.getClient() supplies the configured Retrofit instance, and create()
            // generates an implementation of ApiInterface whose methods return the Call objects
            // enqueued below. The base URL and converters come from that client.
            apiService = ApiClient.getClient().create(ApiInterface.class);
        }
    }

    /**
     * Sends the user id, the old password and the new password, with the new one passed twice to
     * fill two consecutive parameters of apiService.changePassword. All three outcomes carry the
     * CHANGE_PASSWORD label, so a listener for ProfileCRUDResponse can tell this request from
     * updateUser, which uses the same class.
     */
    public void changePassword(String userId, String oldPassword, String password){
        apiService.changePassword(userId, oldPassword, password, password).enqueue(new Callback<ProfileCRUDResponse>() {
            @Override
            public void onResponse(Call<ProfileCRUDResponse> call, Response<ProfileCRUDResponse> response) {
                // String concatenation prints a null body as the text null instead of throwing, so
                // this log line is safe to run before the null check.
                Log.i("ProfileCRUDResponse", "" + response.body());
                if(response.body() != null){
                    // The label is set on the client and overwrites whatever value deserialization
                    // put into type. Subscribers can therefore match on CHANGE_PASSWORD regardless
                    // of the server's payload.
                    response.body().type = "CHANGE_PASSWORD";
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    // Retrofit yields a null body for non-2xx responses and for empty bodies, so
                    // this branch covers HTTP errors as well. The error body is not read;
                    // subscribers only learn NO_RESPONSE, plus the CHANGE_PASSWORD label on the
                    // placeholder.
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new ProfileCRUDResponse();
                    ((ProfileCRUDResponse)eventResponse.object).type = "CHANGE_PASSWORD";
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<ProfileCRUDResponse> call, Throwable t) {
                // Reached on network errors or when the response cannot be converted. The
                // Throwable travels in t so a subscriber can show or log the cause, and the
                // placeholder carries the same label as the other two outcomes.
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new ProfileCRUDResponse();
                ((ProfileCRUDResponse)eventResponse.object).type = "CHANGE_PASSWORD";
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
            }
        });
    }

    /**
     * Updates the name, phone and streaming quality for userId in one request. The four strings
     * are forwarded as given, with no check here for null or empty values. The outcomes mirror
     * changePassword but carry the UPDATE_PROFILE label.
     */
    public void updateUser(String userId, String name, String phone, String streamingQuality){
        apiService.updateUser(userId, name, phone, streamingQuality).enqueue(new Callback<ProfileCRUDResponse>() {
            @Override
            public void onResponse(Call<ProfileCRUDResponse> call, Response<ProfileCRUDResponse> response) {
                Log.i("ProfileCRUDResponse", "" + response.body());
                if(response.body() != null){
                    response.body().type = "UPDATE_PROFILE";
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new ProfileCRUDResponse();
                    ((ProfileCRUDResponse)eventResponse.object).type = "UPDATE_PROFILE";
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<ProfileCRUDResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new ProfileCRUDResponse();
                // Setting event before the label changes nothing, because nothing is posted until
                // the last line. The subscriber receives a fully built object either way.
                eventResponse.event = EventResponse.EVENT.FAILURE;
                ((ProfileCRUDResponse)eventResponse.object).type = "UPDATE_PROFILE";
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
            }
        });
    }

    /**
     * Fetches a profile by id and posts it as a LoginResponse, the same class that login and
     * socialLogin post. Nothing marks which of the three produced it, so a subscriber registered
     * for LoginResponse reacts to all of them, including their placeholders.
     */
    public void getUserInfo(String profileId){
        apiService.getUserInfo(profileId).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                Log.i("ApiResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    // The empty LoginResponse placeholder lets a handler that inspects
                    // EventResponse.object recognise this as a login-type outcome even though no
                    // data arrived.
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new LoginResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new LoginResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
            }
        });
    }

    /**
     * Requests version information with no parameters. The VersionResponse is posted unchanged, so
     * any comparison with the installed build happens in the subscriber.
     */
    public void version(){
        apiService.version().enqueue(new Callback<VersionResponse>() {
            @Override
            public void onResponse(Call<VersionResponse> call, Response<VersionResponse> response) {
                Log.i("VersionResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new VersionResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<VersionResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new VersionResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
            }
        });
    }

    /**
     * Calls the subscriptionDetail endpoint and posts a SubscriptionResponse. That is a different
     * class from the SubscribeResponse posted by subscribe(), so listeners for the details and for
     * the subscribe action do not receive each other's events.
     */
    public void subscription(){
        apiService.subscriptionDetail().enqueue(new Callback<SubscriptionResponse>() {
            @Override
            public void onResponse(Call<SubscriptionResponse> call, Response<SubscriptionResponse> response) {
                Log.i("SubscribeResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new SubscriptionResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<SubscriptionResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new SubscriptionResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
            }
        });
    }

    /**
     * Logs in with email and password, both sent as given. Success posts the server's
     * LoginResponse unchanged; the failure paths post empty LoginResponse placeholders inside an
     * EventResponse.
     */
    public void login(String email, String password){
        apiService.login(email, password).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                Log.i("ApiResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new LoginResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new LoginResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
            }
        });
    }

    /**
     * Sends the external account's id, email and name. The result uses the same LoginResponse
     * class and outcome shapes as login, so one subscriber can handle both sign-in routes.
     */
    public void socialLogin(String socialId, String socialEmail, String socialName){
        apiService.socialLogin(socialId, socialEmail, socialName).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                Log.i("ApiResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new LoginResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new LoginResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
            }
        });
    }

    /**
     * Registers an account. The password fills two consecutive parameters of apiService.signup,
     * following the same pattern as changePassword, and the outcomes use SignupResponse in the
     * usual three shapes.
     */
    public void signup(String name, String email, String password){
        apiService.signup(name, email, password, password).enqueue(new Callback<SignupResponse>() {
            @Override
            public void onResponse(Call<SignupResponse> call, Response<SignupResponse> response) {
                Log.i("ApiResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new SignupResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<SignupResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new SignupResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
            }
        });
    }

    /**
     * The endpoint returns a bare List<Album>. Generic types are erased at runtime, so posting the
     * list itself would look identical to the lists from albumNewRelease, topAlbumNewRelease and
     * topPlaylistNewRelease. Each is therefore wrapped in its own class, here PlaylistResponse.
     */
    public void playlist(){
        apiService.playlist().enqueue(new Callback<List<Album>>() {
            @Override
            public void onResponse(Call<List<Album>> call, Response<List<Album>> response) {
                Log.i("ApiResponse", "" + response.body());
                if(response.body() != null){
                    // The wrapper holds the server's list by reference, with nothing copied or
                    // filtered. An empty list is posted as a successful, empty playlist rather
                    // than as NO_RESPONSE.
                    PlaylistResponse res = new PlaylistResponse();
                    res.albums = response.body();
                    BusProvider.getInstance().post(res);
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new PlaylistResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<List<Album>> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new PlaylistResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                // getLocalizedMessage may return null; concatenating with an empty string prints
                // null instead of throwing, so this log line cannot break the failure path.
                Log.i("ApiResponseError", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Loads one page of albums. page is final so the anonymous callback can capture it and write
     * it back onto the result.
     */
    public void album(final int page){
        apiService.album(page).enqueue(new Callback<AlbumResponse>() {
            @Override
            public void onResponse(Call<AlbumResponse> call, Response<AlbumResponse> response) {
                Log.i("ApiResponse", "" + response.body());
                if(response.body() != null){
                    // The page number is stamped from the request rather than read from the
                    // server, so replies that arrive out of order stay labelled correctly. If
                    // album(2) and album(3) are both in flight and page 3 answers first, its
                    // AlbumResponse still carries currentPage 3. The placeholders on the other
                    // paths are not stamped.
                    response.body().currentPage = page;
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new AlbumResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<AlbumResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new AlbumResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponseError", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Fetches the details of one album. Success posts an AlbumInfo, but both placeholders are
     * empty Album objects. A subscriber that routes EventResponse by the placeholder's class must
     * look for Album here, not AlbumInfo.
     */
    public void albumInfo(String albumId){
        apiService.albumInfo(albumId).enqueue(new Callback<AlbumInfo>() {
            @Override
            public void onResponse(Call<AlbumInfo> call, Response<AlbumInfo> response) {
                Log.i("albumInfoResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new Album();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<AlbumInfo> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new Album();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("albumInfoResponseError", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Loads the songs of one playlist and posts the PlaylistSong body unchanged. Unlike albumInfo,
     * its placeholders use the same class as the success result. It shares the albumInfo log tags,
     * so filtering logs by tag mixes the two.
     */
    public void playlistSong(String playlistId){
        apiService.playlistSong(playlistId).enqueue(new Callback<PlaylistSong>() {
            @Override
            public void onResponse(Call<PlaylistSong> call, Response<PlaylistSong> response) {
                Log.i("albumInfoResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new PlaylistSong();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<PlaylistSong> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new PlaylistSong();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("albumInfoResponseError", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Fetches one album collection by id and posts the single AlbumCollection directly.
     * collection() instead posts a CollectionResponseContainer around a list, so the two reach
     * different listeners.
     */
    public void collectionInfo(String collectionId){
        apiService.collectionInfo(collectionId).enqueue(new Callback<AlbumCollection>() {
            @Override
            public void onResponse(Call<AlbumCollection> call, Response<AlbumCollection> response) {
                Log.i("albumInfoResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new AlbumCollection();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<AlbumCollection> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new AlbumCollection();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("albumInfoResponseError", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Loads videos without a category filter. Unlike the two category variants, nothing is stamped
     * on the VideoResponse here, so videoCatId holds whatever deserialization left in it.
     */
    public void video(){
        apiService.video().enqueue(new Callback<VideoResponse>() {
            @Override
            public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                Log.i("ApiResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new VideoResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<VideoResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new VideoResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponseError", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Loads the videos of one category. All three video methods post VideoResponse, so the
     * category id is written onto the result to let several listeners active at once keep only
     * their own list. For example, requesting ids 5 and 7 together yields two events, with
     * videoCatId 5 and videoCatId 7.
     */
    public void videoWithCategory(final String videoCategoryId){
        apiService.getVideoWithCategory(videoCategoryId).enqueue(new Callback<VideoResponse>() {
            @Override
            public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                Log.i("ApiResponse", "" + response.body());
                if(response.body() != null){
                    response.body().videoCatId = videoCategoryId;
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    // The placeholders on both error paths are not stamped with the category id. A
                    // subscriber therefore cannot tell which category's request came back empty or
                    // failed.
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new VideoResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<VideoResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new VideoResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponseError", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Paged form of videoWithCategory. page is passed as a string to the two-argument
     * getVideoWithCategory overload, and only the category, not the page, is stamped on the
     * result.
     */
    public void videoWithCategoryPage(final String videoCategoryId, String page){
        apiService.getVideoWithCategory(videoCategoryId, page).enqueue(new Callback<VideoResponse>() {
            @Override
            public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                Log.i("ApiResponse", "" + response.body());
                if(response.body() != null){
                    response.body().videoCatId = videoCategoryId;
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new VideoResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<VideoResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new VideoResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponseError", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Fetches video categories with no parameters and posts the VideoCategoryResponse as
     * delivered.
     */
    public void videoCategory(){
        apiService.videoCategory().enqueue(new Callback<VideoCategoryResponse>() {
            @Override
            public void onResponse(Call<VideoCategoryResponse> call, Response<VideoCategoryResponse> response) {
                Log.i("ApiResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new VideoCategoryResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<VideoCategoryResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new VideoCategoryResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponseError", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Fetches the general artist list. It posts ArtistResponse, the same class as featureArtist
     * and artistWithCategory, so all three share one event type.
     */
    public void artist(){
        apiService.artist().enqueue(new Callback<ArtistResponse>() {
            @Override
            public void onResponse(Call<ArtistResponse> call, Response<ArtistResponse> response) {
                Log.i("ApiResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new ArtistResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<ArtistResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new ArtistResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponseError", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * The endpoint returns a bare list, which is placed in a new ArtistResponse so it travels on
     * the same event type as artist(). Only artists is assigned here, while artistWithCategory
     * also sets artistCategory.
     */
    public void featureArtist(){
        apiService.featureArtist().enqueue(new Callback<List<Artist>>() {
            @Override
            public void onResponse(Call<List<Artist>> call, Response<List<Artist>> response) {
                Log.i("ApiResponse", "" + response.body());
                if(response.body() != null){
                    ArtistResponse res = new ArtistResponse();
                    res.artists = response.body();
                    BusProvider.getInstance().post(res);
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new ArtistResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<List<Artist>> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new ArtistResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponseError", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Loads an artist's detail as ArtistAlbumResponse. The artistId is not stamped back, so
     * overlapping requests for two artists can only be told apart by the content of each body.
     */
    public void artistDetail(String artistId){
        apiService.artistDetail(artistId).enqueue(new Callback<ArtistAlbumResponse>() {
            @Override
            public void onResponse(Call<ArtistAlbumResponse> call, Response<ArtistAlbumResponse> response) {
                Log.i("artistDetail", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new ArtistAlbumResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<ArtistAlbumResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new ArtistAlbumResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("artistDetailError", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Loads one page of artists in a category. artistcategoryId is final so the callback can
     * capture it. page is forwarded as a string and is not stamped on the result.
     */
    public void artistWithCategory(final String artistcategoryId, String page){
        apiService.artistWithCategory(artistcategoryId, page).enqueue(new Callback<ArtistResponse>() {
            @Override
            public void onResponse(Call<ArtistResponse> call, Response<ArtistResponse> response) {
                Log.i("ApiResponse", "" + response.body());
                if(response.body() != null){
                    // Stamping the category id lets a listener for ArtistResponse separate
                    // category pages from the results of artist() and featureArtist(), which do
                    // not set artistCategory here.
                    response.body().artistCategory = artistcategoryId;
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new ArtistResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<ArtistResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new ArtistResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponseError", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Fetches the artist categories with no parameters and posts the ArtistCategoryResponse
     * unchanged.
     */
    public void artistCategory(){
        apiService.artistCategory().enqueue(new Callback<ArtistCategoryResponse>() {
            @Override
            public void onResponse(Call<ArtistCategoryResponse> call, Response<ArtistCategoryResponse> response) {
                Log.i("ApiResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new ArtistCategoryResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<ArtistCategoryResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new ArtistCategoryResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponseError", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Chooses the endpoint by login state at the moment of the call: signed-in users hit
     * songByUser and everyone else hits song. Both produce SongResponse and share one callback, so
     * subscribers cannot tell which endpoint answered.
     */
    public void song(){
        // Both branches below assign call, so it is non-null by the time enqueue runs.
        Call<SongResponse> call = null;
        if(UserAccountHelper.getInstance().isLogIn()){
            call = apiService.songByUser();
        }else {
            call = apiService.song();
        }

        call.enqueue(new Callback<SongResponse>() {
            @Override
            public void onResponse(Call<SongResponse> call, Response<SongResponse> response) {
                Log.i("ApiResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new SongResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<SongResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new SongResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponseError", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Posts the WeeklyTopResponseContainer body as delivered. This method does not count or trim
     * its entries.
     */
    public void weeklyTopTwenty(){
        apiService.weeklyTopTwenty().enqueue(new Callback<WeeklyTopResponseContainer>() {
            @Override
            public void onResponse(Call<WeeklyTopResponseContainer> call, Response<WeeklyTopResponseContainer> response) {
                Log.i("ApiResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new WeeklyTopResponseContainer();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<WeeklyTopResponseContainer> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new WeeklyTopResponseContainer();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponseError", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Fetches recently played songs with no arguments. sendRecent records individual plays but
     * does not call this method, so the list has to be fetched here separately.
     */
    public void recentSongs(){
        apiService.getRecents().enqueue(new Callback<RecentSongsResponse>() {
            @Override
            public void onResponse(Call<RecentSongsResponse> call, Response<RecentSongsResponse> response) {
                Log.i("RecentApiResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    // This extra log line runs only in the null-body branch, so it always prints
                    // null followed by the error marker.
                    Log.i("RecentApiResponse", "" + response.body() + " and error");
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new RecentSongsResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<RecentSongsResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new RecentSongsResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("RecentApiResponse", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Unlike most methods here, search stamps request data on the result and on both placeholders.
     * A subscriber can then drop replies for an outdated query. For example, typing a and then ab
     * sends two searches, and a late reply labelled a can be discarded once ab is current.
     */
    public void search(final String searchQuery){
        apiService.searchSong(searchQuery).enqueue(new Callback<SearchResponse>() {
            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                Log.i("ApiResponse", "" + response.body());
                if(response.body() != null){
                    response.body().searchQuery = searchQuery;
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    // A fresh SearchResponse is built only to carry the query, since there is no
                    // body to stamp it on.
                    SearchResponse response1 = new SearchResponse();
                    response1.searchQuery = searchQuery;
                    eventResponse.object = response1;
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                SearchResponse response1 = new SearchResponse();
                response1.searchQuery = searchQuery;
                eventResponse.object = response1;
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponseError", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Pages through songs by artist. page is an int here but the API takes a string, so page + ""
     * converts it; for example, 4 becomes 4 as text. The same int is stamped onto the result, so
     * page 4's reply says page 4 even if it arrives after page 5's.
     */
    public void songArtist(String artistId, final int page){
        apiService.songByArtist(artistId, page + "").enqueue(new Callback<SongArtistResponse>() {
            @Override
            public void onResponse(Call<SongArtistResponse> call, Response<SongArtistResponse> response) {
                Log.i("ApiResponse", "" + response.body());
                if(response.body() != null){
                    response.body().page = page;
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new SongArtistResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<SongArtistResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new SongArtistResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponseError", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Loads the songs for one genre as SongAGFResponse, the class songFeeling also posts. Neither
     * method stamps its id, so a subscriber listening for both cannot tell a genre reply from a
     * feeling reply by the event alone.
     */
    public void songGenre(String genreId){
        apiService.songByGenre(genreId).enqueue(new Callback<SongAGFResponse>() {
            @Override
            public void onResponse(Call<SongAGFResponse> call, Response<SongAGFResponse> response) {
                Log.i("ApiResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new SongAGFResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<SongAGFResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new SongAGFResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponseError", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Feeling counterpart of songGenre, with the same outcome shapes and the same placeholder
     * class.
     */
    public void songFeeling(String feelingId){
        apiService.songByFeeling(feelingId).enqueue(new Callback<SongAGFResponse>() {
            @Override
            public void onResponse(Call<SongAGFResponse> call, Response<SongAGFResponse> response) {
                Log.i("ApiResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new SongAGFResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<SongAGFResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new SongAGFResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponseError", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Wraps the bare album list in AlbumNewReleaseResponse so it gets a distinct event class on
     * the bus. An empty list still counts as success.
     */
    public void albumNewRelease(){
        apiService.albumNewRelease().enqueue(new Callback<List<Album>>() {
            @Override
            public void onResponse(Call<List<Album>> call, Response<List<Album>> response) {
                Log.i("ApiResponse", "" + response.body());
                if(response.body() != null){
                    AlbumNewReleaseResponse res = new AlbumNewReleaseResponse();
                    res.albums = response.body();
                    BusProvider.getInstance().post(res);
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new AlbumNewReleaseResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<List<Album>> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new AlbumNewReleaseResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponseError", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Fetches top albums. page is forwarded to apiService.topAlbum unchanged and nothing here
     * bounds it.
     */
    public void topAlbumNewRelease(int page){
        apiService.topAlbum(page).enqueue(new Callback<List<Album>>() {
            @Override
            public void onResponse(Call<List<Album>> call, Response<List<Album>> response) {
                Log.i("ApiResponse", "" + response.body());
                if(response.body() != null){
                    // The requested page is not written onto TopAlbumResponse, unlike album() and
                    // freeAlbum(). Subscribers receive only the albums and must track the page
                    // themselves.
                    TopAlbumResponse res = new TopAlbumResponse();
                    res.albums = response.body();
                    BusProvider.getInstance().post(res);
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new TopAlbumResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<List<Album>> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new TopAlbumResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponseError", "topAlbumNewRelease : " + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Loads one page of free albums. page is final so the callback can stamp it onto the result.
     */
    public void freeAlbum(final int page){
        apiService.freeAlbum(page).enqueue(new Callback<FreeMusicResponseContainer>() {
            @Override
            public void onResponse(Call<FreeMusicResponseContainer> call, Response<FreeMusicResponseContainer> response) {
                Log.i("ApiResponse", "" + response.body());
                if(response.body() != null){
                    // The page goes into the nested response object, so a non-null body must also
                    // contain response. For example, freeAlbum(2) yields current_page 2 whatever
                    // the server reported.
                    response.body().response.current_page = page;
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new FreeMusicResponseContainer();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<FreeMusicResponseContainer> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new FreeMusicResponseContainer();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponseError", "topAlbumNewRelease : " + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Top playlists come back as List<Album> and are wrapped in TopPlaylistResponseContainer, so
     * they do not collide with the other album lists on the bus.
     */
    public void topPlaylistNewRelease(){
        apiService.topPlaylist().enqueue(new Callback<List<Album>>() {
            @Override
            public void onResponse(Call<List<Album>> call, Response<List<Album>> response) {
                Log.i("ApiResponseTopPlaylist", "" + response.body());
                if(response.body() != null){
                    TopPlaylistResponseContainer res = new TopPlaylistResponseContainer();
                    res.albums = response.body();
                    BusProvider.getInstance().post(res);
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new TopPlaylistResponseContainer();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<List<Album>> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new TopPlaylistResponseContainer();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("PlaylistApiError", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Wraps the list of AlbumCollection in CollectionResponseContainer. An empty list is still a
     * success, posted with an empty albumCollections.
     */
    public void collection(){
        apiService.collection().enqueue(new Callback<List<AlbumCollection>>() {
            @Override
            public void onResponse(Call<List<AlbumCollection>> call, Response<List<AlbumCollection>> response) {
                Log.i("CollectionApiResponse", "" + response.body());
                if(response.body() != null){
                    CollectionResponseContainer res = new CollectionResponseContainer();
                    res.albumCollections = response.body();
                    BusProvider.getInstance().post(res);
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new CollectionResponseContainer();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<List<AlbumCollection>> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new CollectionResponseContainer();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("CollectionApiError", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Fetches the genre list with no parameters and posts the GenreResponse unchanged.
     */
    public void genre(){
        apiService.genre().enqueue(new Callback<GenreResponse>() {
            @Override
            public void onResponse(Call<GenreResponse> call, Response<GenreResponse> response) {
                Log.i("ApiResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new GenreResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<GenreResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new GenreResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponse", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Fetches the feeling list with no parameters and posts the FeelingResponse unchanged.
     */
    public void feeling(){
        apiService.feeling().enqueue(new Callback<FeelingResponse>() {
            @Override
            public void onResponse(Call<FeelingResponse> call, Response<FeelingResponse> response) {
                Log.i("ApiResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new FeelingResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<FeelingResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new FeelingResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponse", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Fetches banners and posts the BannerResponse unchanged. The NO_RESPONSE and FAILURE
     * placeholders are empty BannerResponse objects.
     */
    public void banner(){
        apiService.banner().enqueue(new Callback<BannerResponse>() {
            @Override
            public void onResponse(Call<BannerResponse> call, Response<BannerResponse> response) {
                Log.i("ApiResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new BannerResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<BannerResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new BannerResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponse", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Reads the signed-in profile's id when called, so getProfileData() must return a profile at
     * that moment. The id is fixed into the request, and later profile changes do not affect it.
     */
    public void notification(){
        apiService.notification(UserAccountHelper.getInstance().getProfileData().id).enqueue(new Callback<NotificationResponse>() {
            @Override
            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                Log.i("NotificationResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new NotificationResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<NotificationResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new NotificationResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("NotificationResponse", "" + t.getLocalizedMessage());
            }
        });
    }
    /**
     * Marks all notifications as read for the current profile, with the same precondition on
     * getProfileData() as notification(). Success posts a StatusResponse.
     */
    public void notificationReadAll(){
        apiService.notificationReadAll(UserAccountHelper.getInstance().getProfileData().id).enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                Log.i("NotificationResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    // Both placeholders here are empty NotificationResponse objects, not
                    // StatusResponse. These outcomes therefore reach handlers that inspect
                    // EventResponse objects holding a NotificationResponse, exactly as the
                    // failures of notification() do.
                    eventResponse.object = new NotificationResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new NotificationResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("NotificationResponse", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Requests ads for a user id: the profile id when logged in, otherwise a random number drawn
     * on each call. nextInt(1000000) excludes its bound, so the value ranges from 0 to 999999; for
     * example, 42 is sent as the string 42.
     */
    public void ads(){
        // Anonymous users get a random id
        String user_id = new Random().nextInt(1000000) + "";
        // The random value is drawn even for signed-in users and then replaced here, so a
        // logged-in call always sends the real profile id.
        if(UserAccountHelper.getInstance().isLogIn()){
            user_id = UserAccountHelper.getInstance().getProfileData().id;
        }
        apiService.ads(user_id).enqueue(new Callback<Ads>() {
            @Override
            public void onResponse(Call<Ads> call, Response<Ads> response) {
                Log.i("AdsApiResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new Ads();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<Ads> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new Ads();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("AdsApiResponse", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Fetches music events as MusicEventResponse. That class is distinct from the EventResponse
     * wrapper used for NO_RESPONSE and FAILURE, so handlers for the two do not overlap.
     */
    public void event(){
        apiService.event().enqueue(new Callback<MusicEventResponse>() {
            @Override
            public void onResponse(Call<MusicEventResponse> call, Response<MusicEventResponse> response) {
                Log.i("ApiResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }
                else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new MusicEventResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<MusicEventResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new MusicEventResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponse", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Fetches the order history with no arguments and posts the OrderResponse unchanged.
     */
    public void getOrderHistory(){
        apiService.getOrderHistory().enqueue(new Callback<OrderResponse>() {
            @Override
            public void onResponse(Call<OrderResponse> call, Response<OrderResponse> response) {
                Log.i("OrderResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new OrderResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<OrderResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new OrderResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponse", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Collects every page of favourites and posts one combined FavouriteResponse. songList and
     * albumList are owned by the caller and grow across the recursive calls. Items already in them
     * when the chain starts end up in the posted result too. An index of 1 or lower counts as the
     * first page in the null-body branch.
     */
    public void getFavourites(final int index, final List<Song> songList, final List<Album> albumList){
        apiService.getFavourite(index).enqueue(new Callback<FavouriteResponse>() {
            @Override
            public void onResponse(Call<FavouriteResponse> call, Response<FavouriteResponse> response) {
                Log.i("FavouriteResponse", "" + response.body());
                if(response.body() != null){
                    // Both lists in the page's data must be non-null, because addAll throws on a
                    // null argument.
                    songList.addAll(response.body().data.songs);
                    albumList.addAll(response.body().data.albums);
                    // getCount() acts as the last page number. With a count of 3, page 1 gives
                    // nextIndex 2 and fetches again, and page 2 gives 3 and fetches again. Page 3
                    // gives 4, which exceeds 3, so that call posts. A count of 0 or 1 posts right
                    // after the first page.
                    final int nextIndex = index + 1;
                    Log.i("FavouriteResponse", "nextIndex : " + nextIndex
                            + "\ncount : " + response.body().data.getCount());
                    // Keep fetching pages until the last one, then post everything collected
                    if(nextIndex <= response.body().data.getCount()){
                        // Each page is a new request made from inside the previous callback, so
                        // pages load one after another, never in parallel. Only the final page
                        // triggers a post.
                        getFavourites(nextIndex, songList, albumList);
                        Log.i("FavouriteResponse", "call Next Api : " + nextIndex);
                    }else {
                        // The last page's body is reused as the carrier: its own lists are swapped
                        // for the accumulated ones. Those already include this page's items from
                        // the addAll above, so nothing is counted twice.
                        response.body().data.songs = songList;
                        response.body().data.albums = albumList;
                        BusProvider.getInstance().post(response.body());
                        Log.i("FavouriteResponse", "Done : " + nextIndex);
                    }
                }else{
                    // A null body after the first page is treated as the end of the data, and what
                    // was gathered so far is posted as an ordinary FavouriteResponse, not as an
                    // error. Only a null body at index 1 or below yields NO_RESPONSE.
                    if(index > 1){
                        FavouriteResponse res = new FavouriteResponse();
                        res.data = new FavouriteData();
                        res.data.albums = albumList;
                        res.data.songs = songList;
                        BusProvider.getInstance().post(res);
                    }else {
                        EventResponse eventResponse = new EventResponse();
                        eventResponse.object = new FavouriteResponse();
                        eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                        BusProvider.getInstance().post(eventResponse);
                    }
                }
            }

            @Override
            public void onFailure(Call<FavouriteResponse> call, Throwable t) {
                // A failure on any page posts FAILURE, and the posted event carries none of the
                // items gathered from earlier pages. The caller's lists still hold those items.
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new FavouriteResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponse", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Reports a play for one song id and posts PlayCountResponse. playCountAlbum posts
     * AlbumPlayCountResponse, so song counts and album counts reach separate listeners.
     */
    public void playCount(String songId){
        apiService.playCount(songId).enqueue(new Callback<PlayCountResponse>() {
            @Override
            public void onResponse(Call<PlayCountResponse> call, Response<PlayCountResponse> response) {
                Log.i("PlayCountResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new PlayCountResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<PlayCountResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new PlayCountResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponse", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Album counterpart of playCount. The album id is sent as given and not stamped onto the
     * result.
     */
    public void playCountAlbum(String albumId){
        apiService.playCountAlbum(albumId).enqueue(new Callback<AlbumPlayCountResponse>() {
            @Override
            public void onResponse(Call<AlbumPlayCountResponse> call, Response<AlbumPlayCountResponse> response) {
                Log.i("PlayCountResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new AlbumPlayCountResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<AlbumPlayCountResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new AlbumPlayCountResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponse", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * This overload takes a song id and posts the SendFavouriteResponse untouched, so its song
     * field is not set here. The Song overload below is the one that attaches a song.
     */
    public void sendFavourite(String songId, String type){
        apiService.sendFavourite(songId, type).enqueue(new Callback<SendFavouriteResponse>() {
            @Override
            public void onResponse(Call<SendFavouriteResponse> call, Response<SendFavouriteResponse> response) {
                Log.i("SendFavouriteResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new SendFavouriteResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<SendFavouriteResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new SendFavouriteResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponse", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Favourites a Song object. The id is read from song.id before the request is built, so song
     * must be non-null at the call.
     */
    public void sendFavourite(final Song song, String type){
        apiService.sendFavourite(song.id, type).enqueue(new Callback<SendFavouriteResponse>() {
            @Override
            public void onResponse(Call<SendFavouriteResponse> call, Response<SendFavouriteResponse> response) {
                Log.i("SendFavouriteResponse", "" + response.body());
                if(response.body() != null){
                    // The caller's own Song instance is attached and its isFavourite flag is set
                    // to true. Any list already holding that object sees the change without a
                    // refetch. On NO_RESPONSE or FAILURE the flag is left as it was.
                    response.body().song = song;
                    response.body().song.isFavourite = true;
                    BusProvider.getInstance().post(response.body());
                }else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new SendFavouriteResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<SendFavouriteResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new SendFavouriteResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponse", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Album counterpart of the id-based sendFavourite, using sendFavouriteAl. The albumId is not
     * stamped onto the SendFavouriteAlResponse.
     */
    public void sendFavouriteAlbum(String albumId, String type){
        apiService.sendFavouriteAl(albumId, type).enqueue(new Callback<SendFavouriteAlResponse>() {
            @Override
            public void onResponse(Call<SendFavouriteAlResponse> call, Response<SendFavouriteAlResponse> response) {
                Log.i("SendFavouriteResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new SendFavouriteAlResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<SendFavouriteAlResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new SendFavouriteAlResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponse", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Removes a favourite by song id. Nothing here changes any Song's isFavourite flag, unlike the
     * Song overload of sendFavourite, so local state has to be updated by whoever handles
     * RemoveFavouriteResponse.
     */
    public void removeFavourite(String songId, String type){
        apiService.removeFavourite(songId, type).enqueue(new Callback<RemoveFavouriteResponse>() {
            @Override
            public void onResponse(Call<RemoveFavouriteResponse> call, Response<RemoveFavouriteResponse> response) {
                Log.i("SendFavouriteResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new RemoveFavouriteResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<RemoveFavouriteResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new RemoveFavouriteResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponse", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Album counterpart of removeFavourite. It posts RemoveFavouriteAlResponse, a separate class,
     * so song and album removals reach different listeners.
     */
    public void removeFavouriteAlbum(String albumId, String type){
        apiService.removeFavouriteAl(albumId, type).enqueue(new Callback<RemoveFavouriteAlResponse>() {
            @Override
            public void onResponse(Call<RemoveFavouriteAlResponse> call, Response<RemoveFavouriteAlResponse> response) {
                Log.i("SendFavouriteResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new RemoveFavouriteAlResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<RemoveFavouriteAlResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new RemoveFavouriteAlResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponse", "" + t.getLocalizedMessage());
            }
        });
    }
    /**
     * Records one song id as recently played and posts SendRecentResponse. The recents list is not
     * refreshed here; recentSongs must be called for that.
     */
    public void sendRecent(String songId){
        apiService.sendRecent(songId).enqueue(new Callback<SendRecentResponse>() {
            @Override
            public void onResponse(Call<SendRecentResponse> call, Response<SendRecentResponse> response) {
                Log.i("SendRecentResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new SendRecentResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<SendRecentResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new SendRecentResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("ApiResponse", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Buys a song by song.id and attaches the caller's Song to the result, so the subscriber knows
     * which song the purchase was for. Unlike sendFavourite, no field of the song is changed here.
     */
    public void buySong(final Song song){
        apiService.buySong(song.id).enqueue(new Callback<BuySongResponse>() {
            @Override
            public void onResponse(Call<BuySongResponse> call, Response<BuySongResponse> response) {
                Log.i("BuySongResponse", "" + response.body());
                if(response.body() != null){
                    response.body().song = song;
                    BusProvider.getInstance().post(response.body());
                }else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new BuySongResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<BuySongResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new BuySongResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("BuySongResponse", "" + t.getLocalizedMessage());
            }
        });
    }
    /**
     * Buys an album by id. No album object is attached, so the BuyAlbumResponse body is the only
     * source of the album's identity for the subscriber.
     */
    public void buyAlbum(String albumId){
        apiService.buyAlbum(albumId).enqueue(new Callback<BuyAlbumResponse>() {
            @Override
            public void onResponse(Call<BuyAlbumResponse> call, Response<BuyAlbumResponse> response) {
                Log.i("BuySongResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new BuyAlbumResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<BuyAlbumResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new BuyAlbumResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("BuySongResponse", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Starts a subscription with no arguments and posts SubscribeResponse. The details come from
     * subscription(), which uses a different class.
     */
    public void subscribe(){
        apiService.subscribe().enqueue(new Callback<SubscribeResponse>() {
            @Override
            public void onResponse(Call<SubscribeResponse> call, Response<SubscribeResponse> response) {
                Log.i("BuySongResponse", "" + response.body());
                if(response.body() != null){
                    BusProvider.getInstance().post(response.body());
                }else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new SubscribeResponse();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<SubscribeResponse> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new SubscribeResponse();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("BuySongResponse", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Posts a new comment or reply. comment_body and comment_parent are final so the callback can
     * copy them onto the result; user_id and song_id are sent but not echoed back.
     */
    public void comment(final String comment_body,final String comment_parent, String user_id, String song_id){
        apiService.comment(comment_body, comment_parent, user_id, song_id).enqueue(new Callback<CommentResponseContainer>() {
            @Override
            public void onResponse(Call<CommentResponseContainer> call, Response<CommentResponseContainer> response) {
                Log.i("CommentResponse", "" + response.body());
                if(response.body() != null){
                    // The sent text and parent are echoed so the subscriber can place the comment
                    // in its thread. For example, a reply with parent 12 comes back with
                    // comment_parent 12. The placeholders on the other paths are not stamped.
                    response.body().comment_body = comment_body;
                    response.body().comment_parent = comment_parent;
                    BusProvider.getInstance().post(response.body());
                }else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new CommentResponseContainer();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<CommentResponseContainer> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new CommentResponseContainer();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("CommentResponse", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Sends the id, body, parent, user id and song id of the given Comment, so the caller sets the
     * new comment_body on that object before calling. The same object is attached to the result
     * and carries the values the caller set.
     */
    public void editComment(final Comment comment){
        apiService.editComment(comment.id, comment.comment_body, comment.comment_parent, comment.user_id, comment.song_id)
                .enqueue(new Callback<UpdateCommentResponseContainer>() {
            @Override
            public void onResponse(Call<UpdateCommentResponseContainer> call, Response<UpdateCommentResponseContainer> response) {
                Log.i("CommentResponse", "" + response.body());
                if(response.body() != null){
                    response.body().comment = comment;
                    BusProvider.getInstance().post(response.body());
                }else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new UpdateCommentResponseContainer();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<UpdateCommentResponseContainer> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new UpdateCommentResponseContainer();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("CommentResponse", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Deletes a comment. Only the comment's id and the given user id are sent.
     */
    public void deleteComment(final Comment comment, String userId){
        apiService.deleteComment(comment.id, userId).enqueue(new Callback<DeleteCommentResponseContainer>() {
            @Override
            public void onResponse(Call<DeleteCommentResponseContainer> call, Response<DeleteCommentResponseContainer> response) {
                Log.i("CommentResponse", "" + response.body());
                if(response.body() != null){
                    // The Comment passed in is attached to the result so the subscriber can remove
                    // that exact entry from its list. The server's body is not used to identify
                    // it.
                    response.body().comment = comment;
                    BusProvider.getInstance().post(response.body());
                }else{
                    EventResponse eventResponse = new EventResponse();
                    eventResponse.object = new DeleteCommentResponseContainer();
                    eventResponse.event = EventResponse.EVENT.NO_RESPONSE;
                    BusProvider.getInstance().post(eventResponse);
                }
            }

            @Override
            public void onFailure(Call<DeleteCommentResponseContainer> call, Throwable t) {
                EventResponse eventResponse = new EventResponse();
                eventResponse.object = new DeleteCommentResponseContainer();
                eventResponse.event = EventResponse.EVENT.FAILURE;
                eventResponse.t = t;
                BusProvider.getInstance().post(eventResponse);
                Log.i("CommentResponse", "" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Posts at once, without a network call, wrapping the given response's body with Status.ERROR.
     * Because the parameter is a raw Response, the body arrives untyped, and Retrofit returns null
     * from body() for non-2xx responses.
     */
    public void error(Response response){
        BusProvider.getInstance().post(new ResponseStatus(ResponseStatus.Status.ERROR, response.body()));
    }
}
