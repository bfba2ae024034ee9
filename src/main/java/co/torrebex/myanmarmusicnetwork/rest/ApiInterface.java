/*
 * Declares the REST endpoints as a Retrofit interface. Each method becomes a Call whose relative
 * path resolves against ApiClient's base URL and whose JSON body Gson decodes into the declared
 * type. @Query values go into the URL even on POST, while @Field values travel in a form body and
 * need @FormUrlEncoded. Since ApiClient's shouldCache inspects the full URL, path and query values
 * together decide whether a response header is rewritten. OkHttp's cache stores only GET
 * responses.
 */
package co.torrebex.myanmarmusicnetwork.rest;

import co.torrebex.myanmarmusicnetwork.model.Ads;
import co.torrebex.myanmarmusicnetwork.model.Album;
import co.torrebex.myanmarmusicnetwork.model.AlbumCollection;
import co.torrebex.myanmarmusicnetwork.model.AlbumInfo;
import co.torrebex.myanmarmusicnetwork.model.Artist;
import co.torrebex.myanmarmusicnetwork.model.PlaylistSong;
import co.torrebex.myanmarmusicnetwork.rest.response.AlbumPlayCountResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.AlbumResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.ArtistAlbumResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.ArtistCategoryResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.ArtistResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.BannerResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.BuyAlbumResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.BuySongResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.CommentResponseContainer;
import co.torrebex.myanmarmusicnetwork.rest.response.DeleteCommentResponseContainer;
import co.torrebex.myanmarmusicnetwork.rest.response.FavouriteResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.FeelingResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.FreeMusicResponseContainer;
import co.torrebex.myanmarmusicnetwork.rest.response.GenreResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.LoginResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.MusicEventResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.NotificationResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.OrderResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.PlayCountResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.ProfileCRUDResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.RecentSongsResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.RemoveFavouriteAlResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.RemoveFavouriteResponse;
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
import co.torrebex.myanmarmusicnetwork.rest.response.UpdateCommentResponseContainer;
import co.torrebex.myanmarmusicnetwork.rest.response.VersionResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.VideoCategoryResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.VideoResponse;
import co.torrebex.myanmarmusicnetwork.rest.response.WeeklyTopResponseContainer;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * The imei is sent in the query of a bodiless POST; "api/v2/ads" matches none of shouldCache's
     * substrings, so its response header is rewritten.
     */
    @POST("api/v2/ads")
    Call<Ads> ads(@Query("imei") String imei);

    /**
     * An int page cannot be null, so it is always sent: page 2 gives api/album?page=2.
     */
    @POST("api/album")
    Call<AlbumResponse> album(@Query("page") int page);

    @GET("api/v2/album/{id}")
    Call<AlbumInfo> albumInfo(@Path("id") String id);

    /**
     * The reply must be a bare JSON array for Gson to fill the List.
     */
    @GET("api/v2/album/new-release")
    Call<List<Album>> albumNewRelease();

    @GET("api/artists")
    Call<ArtistResponse> artist();

    @GET("api/artistcat")
    Call<ArtistCategoryResponse> artistCategory();

    @GET("api/v2/artist/{artist_id}")
    Call<ArtistAlbumResponse> artistDetail(@Path("artist_id") String artist_id);

    /**
     * A null page String is left out of the query rather than sent.
     */
    @POST("api/artist/getwithcategory")
    Call<ArtistResponse> artistWithCategory(@Query("category_id") String category_id, @Query("page") String page);

    @GET("api/slider")
    Call<BannerResponse> banner();

    /**
     * The URL contains "buyalbum", so both ApiClient interceptors pass this call through
     * untouched; buySong is excluded likewise by "buysong".
     */
    @POST("api/buyalbum")
    Call<BuyAlbumResponse> buyAlbum(@Query("album_id") String album_id);

    @POST("api/buysong")
    Call<BuySongResponse> buySong(@Query("song_id") String song_id);

    /**
     * user_id rides in the URL while the three password fields go in the form body;
     * "changepassword" is not excluded, so the response header is rewritten.
     */
    @FormUrlEncoded
    @POST("api/changepassword")
    Call<ProfileCRUDResponse> changePassword(@Query("user_id") String user_id, @Field("old_password") String old_password,
                                             @Field("password") String password, @Field("password_confirmation") String password_confirmation);

    @GET("api/v2/cms/collection")
    Call<List<AlbumCollection>> collection();

    @GET("api/v2/album-list/{id}")
    Call<AlbumCollection> collectionInfo(@Path("id") String id);

    /**
     * The comment text and the other three values are URL-encoded into the query; a null
     * comment_parent is omitted.
     */
    @POST("api/comments/create")
    Call<CommentResponseContainer> comment(@Query("comment_body") String comment_body, @Query("comment_parent") String comment_parent,
                                           @Query("user_id") String user_id, @Query("song_id") String song_id);

    @POST("api/comments/delete")
    Call<DeleteCommentResponseContainer> deleteComment(@Query("comment_id") String comment_id, @Query("user_id") String user_id);

    @POST("api/comments/update")
    Call<UpdateCommentResponseContainer> editComment(@Query("comment_id") String comment_id, @Query("comment_body") String comment_body,
                                                     @Query("comment_parent") String comment_parent, @Query("user_id") String user_id, @Query("song_id") String song_id);

    @GET("api/event")
    Call<MusicEventResponse> event();

        @GET("api/v2/cms/feature-artist")
    Call<List<Artist>>  featureArtist();

    @GET("api/feelings")
    Call<FeelingResponse> feeling();

    @POST("api/song/getfreemusic")
    Call<FreeMusicResponseContainer> freeAlbum(@Query("page") int page);

    @GET("api/v2/cms/recommended-playlist")
    Call<List<Album>> topPlaylist();

    @GET("api/v2/playlist")
    Call<List<Album>> playlist();

    /**
     * The {playlist_id} placeholder is filled from the parameter named id.
     */
    @GET("api/v2/playlist/{playlist_id}/songs")
    Call<PlaylistSong> playlistSong(@Path("playlist_id") String id);

    @GET("api/songcat")
    Call<GenreResponse> genre();

    /**
     * Excluded from header rewriting because "getfavourite" contains "favourite".
     */
    @POST("api/getfavourite")
    Call<FavouriteResponse> getFavourite(@Query("page") int page);

    @POST("api/getorder")
    Call<OrderResponse> getOrderHistory();

    /**
     * "getrecents" contains "recents", so shouldCache rejects it, as it does sendRecent's
     * "api/recents".
     */
    @POST("api/getrecents")
    Call<RecentSongsResponse> getRecents();

    @POST("api/v2/song")
    Call<SongResponse> song();

    @POST("api/edituser")
    Call<LoginResponse> getUserInfo(@Query("user_id") String id);

    @POST("api/video/getvideo")
    Call<VideoResponse> getVideoWithCategory(@Query("category_id") String category_id, @Query("page") String page);

    /**
     * Same endpoint as the overload above, but no page parameter is sent.
     */
    @POST("api/video/getvideo")
    Call<VideoResponse> getVideoWithCategory(@Query("category_id") String category_id);

    /**
     * Email and password go in the form body, not the URL; the path contains "login", so ApiClient
     * leaves this call untouched.
     */
    @FormUrlEncoded
    @POST("api/login")
    Call<LoginResponse> login(@Field("email") String email, @Field("password") String password);

    @GET("api/notification")
    Call<NotificationResponse> notification(@Query("user_id") String user_id);

    /**
     * Same path and user_id query as notification, but sent as POST and decoded into a
     * StatusResponse.
     */
    @POST("api/notification")
    Call<StatusResponse> notificationReadAll(@Query("user_id") String user_id);

    @POST("api/playcount")
    Call<PlayCountResponse> playCount(@Query("song_id") String song_id);

    /**
     * "album/viewcount" contains no excluded substring, so unlike playCount, which "playcount"
     * excludes, its response header is rewritten.
     */
    @POST("api/album/viewcount")
    Call<AlbumPlayCountResponse> playCountAlbum(@Query("album_id") String album_id);

    /**
     * This and removeFavouriteAl send identical requests to the same path and differ only in Gson
     * target type; "favourite" excludes both, as it does the two send-favourite methods.
     */
    @POST("api/removefavouritesong")
    Call<RemoveFavouriteResponse> removeFavourite(@Query("item_id") String item_id, @Query("type") String type);

    @POST("api/removefavouritesong")
    Call<RemoveFavouriteAlResponse> removeFavouriteAl(@Query("item_id") String item_id, @Query("type") String type);

    /**
     * The search term lands in the URL, so a term such as "login" makes shouldCache return false
     * for that request.
     */
    @POST("api/search")
    Call<SearchResponse> searchSong(@Query("search") String search);

    @POST("api/favourite")
    Call<SendFavouriteResponse> sendFavourite(@Query("item_id") String item_id, @Query("type") String type);

    @POST("api/favourite")
    Call<SendFavouriteAlResponse> sendFavouriteAl(@Query("item_id") String item_id, @Query("type") String type);

    @POST("api/recents")
    Call<SendRecentResponse> sendRecent(@Query("song_id") String song_id);

    /**
     * Posts to "api/register", which lacks "signup", so unlike login this call gets the rewritten
     * Cache-Control header.
     */
    @FormUrlEncoded
    @POST("api/register")
    Call<SignupResponse> signup(@Field("name") String name, @Field("email") String email, @Field("password") String password,
                                @Field("password_confirmation") String password_confirmation);

    /**
     * "api/social" contains none of the excluded words, so its response header is rewritten
     * although it returns a LoginResponse.
     */
    @POST("api/social")
    Call<LoginResponse> socialLogin(@Query("social_id") String social_id, @Query("social_email") String social_email,
                                    @Query("social_name") String social_name);

    @POST("api/songgenre/getsong")
    Call<SongAGFResponse> songByGenre(@Query("genre_id") String genre_id);

    @POST("api/feeling/getsong")
    Call<SongAGFResponse> songByFeeling(@Query("feeling_id") String feeling_id);

    @POST("api/song")
    Call<SongResponse> songByUser();

    @POST("api/artist/getsong")
    Call<SongArtistResponse> songByArtist(@Query("artist_id") String artist_id, @Query("page") String page);

    @POST("api/song/getweeklytop")
    Call<WeeklyTopResponseContainer> weeklyTopTwenty();

    /**
     * A GET endpoint, so OkHttp's cache can store its responses; the int page is always sent.
     */
    @GET("api/v2/album/top")
    Call<List<Album>> topAlbum(@Query("page") int page);

    /**
     * "subscribe" excludes this call and subscriptionDetail, whose path "subscribedetail" also
     * contains it.
     */
    @POST("api/subscribe")
    Call<SubscribeResponse> subscribe();

    @POST("api/subscribedetail")
    Call<SubscriptionResponse> subscriptionDetail();

    @GET("api/getversion")
    Call<VersionResponse> version();

    @GET("api/video")
    Call<VideoResponse> video();

    @GET("api/videocat")
    Call<VideoCategoryResponse> videoCategory();

    /**
     * Every profile field, user_id included, goes in the URL query; null values are dropped from
     * it.
     */
    @POST("api/updateuser")
    Call<ProfileCRUDResponse> updateUser(@Query("user_id") String user_id, @Query("name") String name, @Query("phone") String phone,
                                         @Query("streaming_quality") String streaming_quality);

}
