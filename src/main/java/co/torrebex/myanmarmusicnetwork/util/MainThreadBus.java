/*
 * An Otto bus that delivers every post on the main thread: posts made there are dispatched at
 * once, and posts from other threads are queued to the main looper and dispatched later. Null
 * events are dropped on both paths.
 */
package co.torrebex.myanmarmusicnetwork.util;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

public class MainThreadBus extends Bus {

    /**
     * Bound to the main looper, so runnables posted here run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void post(final Object event) {

        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (event != null) {
                super.post(event);
            }
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (event != null) {
                        MainThreadBus.super.post(event);
                    }
                }
            });
        }

    }

}
