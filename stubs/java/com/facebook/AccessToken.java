// Stand-in for the Facebook SDK's AccessToken: the signed-in user's id, valid for 60 days from sign-in.
package com.facebook;

public class AccessToken {
    private static AccessToken sCurrentAccessToken;
    private final String mUserId;
    private final long mExpires = System.currentTimeMillis() + 60L * 24 * 60 * 60 * 1000;

    public AccessToken(String userId) {
        mUserId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrentAccessToken = accessToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() > mExpires;
    }
}
