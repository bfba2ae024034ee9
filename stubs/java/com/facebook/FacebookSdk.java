// Stand-in for the Facebook SDK (sign-in is not rebuilt): the stand-in signs in the identity given by the
// system properties facebook.id, facebook.first_name, facebook.last_name and facebook.email, and needs no set-up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
    }
}
