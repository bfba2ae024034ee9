package co.torrebex.myanmarmusicnetwork;

import com.facebook.soloader.SoLoader;

/** The host's part: Robolectric has no native library folder, so SoLoader runs in test mode; App.onCreate runs as is. */
public class TestApp extends App {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
