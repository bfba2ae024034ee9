// Stand-in for the Facebook SDK's GraphRequest: answers the "me" request with the signed-in user's id and the
// other requested fields that the system properties facebook.FIELD give (first_name, last_name, email).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken mAccessToken;
    private final GraphJSONObjectCallback mCallback;
    private Bundle mParameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        mAccessToken = accessToken;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    /**
     * Nothing is returned here, unlike the Facebook SDK, whose executeAsync returns the
     * GraphRequestAsyncTask it starts.
     */
    public void executeAsync() {
        final JSONObject me = new JSONObject();
        try {
            for (String field : mParameters.getString("fields", "id").split(",")) {
                field = field.trim();
                String value = "id".equals(field) ? mAccessToken.getUserId() : System.getProperty("facebook." + field);
                if (value != null) {
                    me.put(field, value);
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mCallback.onCompleted(me, new GraphResponse(me));
            }
        });
    }
}
