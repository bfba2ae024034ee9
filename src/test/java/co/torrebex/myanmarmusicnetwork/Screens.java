package co.torrebex.myanmarmusicnetwork;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.torrebex.myanmarmusicnetwork.fragment.BaseFragment;
import co.torrebex.myanmarmusicnetwork.util.BusProvider;

import com.squareup.otto.Bus;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** For the screen tests: starts screens and closes them after each test (the bus is shared), lets time pass, reads what shows. */
public final class Screens {

    private static final List<ActivityController<?>> open = new ArrayList<>();

    private Screens() {
    }

    public static <A extends Activity> A start(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        open.add(controller);
        return controller.get();
    }

    /** Starts the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Shows a fragment in a plain host screen. */
    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = start(FragmentActivity.class, new Intent());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** The controller of a screen that start opened: to leave it (pause) and come back (resume). */
    public static ActivityController<?> controller(Activity screen) {
        for (ActivityController<?> controller : open) {
            if (controller.get() == screen) return controller;
        }
        throw new IllegalArgumentException("not started by Screens.start");
    }

    /** Leaves a screen that start opened as the back key does: it pauses, stops and is destroyed. */
    public static void back(Activity screen) {
        ActivityController<?> controller = controller(screen);
        open.remove(controller);
        controller.pause().stop().destroy();
    }

    public static void closeAll() {
        for (ActivityController<?> controller : open) {
            controller.pause().stop().destroy();
        }
        open.clear();
    }

    /** Lets answers arrive and the clock run (delayed posts, layout) until the condition holds, for at most 5 s. */
    public static boolean settle(BooleanSupplier condition) {
        return settle(5000, condition);
    }

    public static boolean settle(long maxMs, BooleanSupplier condition) {
        return TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        }, maxMs);
    }

    /** Drops what screens of earlier tests, never closed, still have on the bus: they would answer this test's posts. */
    public static void clearBus() {
        try {
            Field handlers = Bus.class.getDeclaredField("handlersByType");
            handlers.setAccessible(true);
            ((Map<?, ?>) handlers.get(BusProvider.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The root view of a pager's page, as its adapter holds it. */
    public static View page(ViewPager pager, int i) {
        return ((BaseFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, i)).getRootView();
    }

    /** The list of the screen's page of this type, or null. */
    public static RecyclerView tab(FragmentActivity screen, Class<?> page) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) return fragment.getView().findViewById(R.id.recyclerView);
        }
        return null;
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The text of the screen's text view with this id. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts under the view, each followed by "|". */
    public static String text(View view) {
        StringBuilder all = new StringBuilder();
        for (String text : texts(view)) {
            all.append(text).append('|');
        }
        return all.toString();
    }

    /** The texts of every text view shown under the view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
