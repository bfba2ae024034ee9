package co.torrebex.myanmarmusicnetwork;

import co.torrebex.myanmarmusicnetwork.rest.ApiClient;

import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The host's part: Robolectric has no native library folder, so SoLoader runs in test mode; and each test is a new
 * process, so it starts with an empty bus (the bus is static: screens of earlier tests would answer its posts), to
 * which answers to an earlier test's calls, still on their way, are delivered before the test begins.
 * App.onCreate then runs as is.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        Screens.clearBus();
        super.onCreate();
        try {
            // read, not made: a client made here would be made before a test points it at the stub server
            Field made = ApiClient.class.getDeclaredField("retrofit");
            made.setAccessible(true);
            if (made.get(null) != null) {
                Dispatcher calls = ((OkHttpClient) ((Retrofit) made.get(null)).callFactory()).dispatcher();
                TestSupport.idleUntil(() -> calls.runningCallsCount() == 0, 5000);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
