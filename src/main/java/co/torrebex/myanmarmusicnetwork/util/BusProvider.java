/*
 * Hands out one shared MainThreadBus, so every caller posts to and registers on the same event
 * bus.
 */
package co.torrebex.myanmarmusicnetwork.util;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class BusProvider {

    private static final Bus BUS = new Bus(ThreadEnforcer.MAIN);
    private static final MainThreadBus MAIN_THREAD_BUS = new MainThreadBus();

    public static Bus getInstance() {
        return MAIN_THREAD_BUS;
    }

    private BusProvider() {
    }
}
