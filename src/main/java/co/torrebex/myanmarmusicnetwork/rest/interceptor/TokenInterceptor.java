package co.torrebex.myanmarmusicnetwork.rest.interceptor;

import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the logged-in user's id as the user_id query parameter to every request that carries none, so that
 * calls such as buysong, getorder or favourite reach the server as that user.
 */
public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.url().queryParameter("user_id") == null && UserAccountHelper.getInstance().isLogIn()) {
            HttpUrl url = request.url().newBuilder()
                    .addQueryParameter("user_id", UserAccountHelper.getInstance().getProfileData().id).build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
