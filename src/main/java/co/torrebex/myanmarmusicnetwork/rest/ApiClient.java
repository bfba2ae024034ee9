/*
 * Builds one shared Retrofit instance for the app's REST API on top of an OkHttp client with a
 * disk cache. getClient builds it lazily: createCachedClient supplies the cached base client, then
 * the token and logging interceptors and 60-second timeouts are added before the result is kept in
 * a static field. Both interceptors in createCachedClient pass the full URL to shouldCache. For
 * URLs it accepts, they replace the response's Cache-Control header with a value chosen from
 * current network availability.
 */
package co.torrebex.myanmarmusicnetwork.rest;

import android.content.Context;
import android.util.Log;

import co.torrebex.myanmarmusicnetwork.App;
import co.torrebex.myanmarmusicnetwork.rest.interceptor.TokenInterceptor;
import co.torrebex.myanmarmusicnetwork.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    // The system property api.base.url, when set, points the app at another server (such as stubs/ ApiServer)
    public static final String BASE_URL = "https://music-api.example/";
    //Duration for caching - 28 days
    private static final long DEFAULT_MAX_AGE = 86400 * 28L;
    /**
     * Reassigned on each createCachedClient call, which getClient makes only while retrofit is
     * still null.
     */
    static Cache cache;
    private static Retrofit retrofit = null;

    /**
     * The first call builds the instance from App.getInstance(); later calls return that same
     * object, so api.base.url is read only once.
     */
    public static Retrofit getClient() {
        if (retrofit == null) {
            Log.i("Retrofit", "Create Retrofit");
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // Level.NONE keeps this interceptor in the chain but makes it log nothing.
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient.Builder httpClient = createCachedClient(App.getInstance()).newBuilder();
            // Appended after the cache-control interceptor copied from createCachedClient, so
            // application interceptors run cache-control, then token, then logging.
            httpClient.interceptors().add(new TokenInterceptor());
            httpClient.interceptors().add(logging);
            httpClient.readTimeout(60, TimeUnit.SECONDS);
            httpClient.connectTimeout(60, TimeUnit.SECONDS);
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("api.base.url", BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient.build())
                    .build();
        }
        return retrofit;
    }

    private static OkHttpClient createCachedClient(final Context context) {
        File cacheWriteDirectory = new File(context.getCacheDir(), "cache_file");
        // 200 * 1024 * 1024 = 209,715,200 bytes is the cap for the cache_file folder under the app
        // cache directory.
        cache = new Cache(cacheWriteDirectory, 200 * 1024 * 1024);  //200MB CacheSize
        OkHttpClient.Builder defaultHttpClient = new OkHttpClient.Builder()
                .cache(cache);

        //This interceptor will be called both if the network is available and if the network is not available
        defaultHttpClient.interceptors().add(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                String url = originalRequest.url().toString();
                // With a network the value is "public, max-age=0"; without one it is "public,
                // only-if-cached, max-stale=2419200".
                if (shouldCache(url)) {
                    Request newRequest;
                    //if network is available, then we will get live response.
                    //if not we will get response from cache, accepting stale entries up to DEFAULT_MAX_AGE
                    String cacheControl = Utils.isNetworkAvailable(context) ? "public, max-age=0"
                            : "public, only-if-cached, max-stale=" + DEFAULT_MAX_AGE;
                    newRequest = originalRequest.newBuilder().build();
                    Response originalResponse = chain.proceed(newRequest);
                    originalResponse = originalResponse.newBuilder()
                            .removeHeader("Pragma")
                            .removeHeader("Cache-Control")
                            .header("Cache-Control", cacheControl)
                            .build();

                    return originalResponse;
                } else {
                    return chain.proceed(originalRequest);
                }

            }
        });

        //This Interceptor will be called ONLY if the network is available
        defaultHttpClient.networkInterceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                String url = originalRequest.url().toString();
                if (shouldCache(url)) {
                    Request newRequest;
                    //if network is available, then we will get live responses and cache it for new requests
                    String cacheControl = Utils.isNetworkAvailable(context) ? "public, max-age=0"
                            : "public, only-if-cached, max-stale=" + DEFAULT_MAX_AGE;
                    newRequest = originalRequest.newBuilder().build();
                    Response originalResponse = chain.proceed(newRequest);
                    // A network interceptor's response is the one OkHttp's cache stores, so for
                    // accepted URLs the cache records this rewritten header.
                    originalResponse = originalResponse.newBuilder()
                            .removeHeader("Pragma")
                            .removeHeader("Cache-Control")
                            .header("Cache-Control", cacheControl)
                            .build();

                    return originalResponse;
                } else {
                    return chain.proceed(originalRequest);
                }
            }
        });

        return defaultHttpClient.build();
    }

    /**
     * Case-sensitive substring test on the whole URL, query included:
     * ".../api/getfavourite?page=1" contains "favourite" and returns false, while
     * ".../api/v2/playlist" returns true.
     */
    private static boolean shouldCache(String url) {
        return !url.contains("login") && !url.contains("signup") && !url.contains("favourite")
                && !url.contains("removefavouritesong") && !url.contains("buysong") && !url.contains("buyalbum")
                && !url.contains("subscribe") && !url.contains("playcount") && !url.contains("recents");
    }
}
