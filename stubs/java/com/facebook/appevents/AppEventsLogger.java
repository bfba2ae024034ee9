// Stand-in for the Facebook SDK's AppEventsLogger: the stand-in logs no app events.
package com.facebook.appevents;

import android.app.Activity;

public final class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static void activateApp(Activity activity) {
    }
}
