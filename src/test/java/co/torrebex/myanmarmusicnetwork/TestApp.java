package co.torrebex.myanmarmusicnetwork;

import com.facebook.soloader.SoLoader;

/**
 * The host's part: Robolectric has no native library folder, so SoLoader runs in test mode; and each test is a new
 * process, so it starts with an empty bus (the bus is static: screens of earlier tests would answer its posts).
 * App.onCreate then runs as is.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        Screens.clearBus();
        super.onCreate();
    }
}
