package co.torrebex.myanmarmusicnetwork;

import co.torrebex.myanmarmusicnetwork.model.User;
import co.torrebex.myanmarmusicnetwork.util.UserAccountHelper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;
import stubserver.Balances;

/** Shared by the tests: one stub API server a JVM, the app pointed at it, and a looper that lets answers arrive. */
public final class TestSupport {

    private static ApiServer server;
    private static final AtomicInteger users = new AtomicInteger();

    private TestSupport() {
    }

    public static synchronized ApiServer server() {
        if (server == null) {
            try {
                server = new ApiServer(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.base.url", server.getBaseUrl());
        }
        return server;
    }

    /** Stops the stub server while the part runs (the app's calls fail), then starts a new one on its port. */
    public static synchronized void whileServerIsDown(Runnable part) {
        int port = java.net.URI.create(server().getBaseUrl()).getPort();
        server.stop();
        try {
            part.run();
        } finally {
            try {
                server = new ApiServer(port);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper until the condition holds or maxMs pass; returns the condition. */
    public static boolean idleUntil(BooleanSupplier condition, long maxMs) {
        long end = System.currentTimeMillis() + maxMs;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // the looper's clock follows the real time that passes, so delayed posts run too
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    /** Runs the main looper for ms milliseconds. */
    public static void idle(long ms) {
        idleUntil(() -> false, ms);
    }

    /** Registers a new account on the stub server (password "secret12") with this balance and logs the app in as it. */
    public static User logInNewUser(int balance) {
        String email = "user" + users.incrementAndGet() + "_" + System.nanoTime() + "@example.com";
        JsonObject answer = post("api/register?name=Test%20User&email=" + encode(email)
                + "&password=secret12&password_confirmation=secret12");
        User user = new Gson().fromJson(answer.get("user"), User.class);
        setBalance(user.id, balance);
        UserAccountHelper.getInstance().logIn(user);
        return user;
    }

    /** Test-only: the balance that a top-up would give; in the app, billing answers unpaid. */
    public static void setBalance(String userId, int amount) {
        Balances.set(server(), userId, amount);
    }

    public static JsonObject post(String pathAndQuery) {
        return call("POST", pathAndQuery);
    }

    /** What the stub server answers a GET, as the app's reads ask it. */
    public static JsonObject get(String pathAndQuery) {
        return call("GET", pathAndQuery);
    }

    private static JsonObject call(String method, String pathAndQuery) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server().getBaseUrl() + pathAndQuery).openConnection();
            connection.setRequestMethod(method);
            try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                return new Gson().fromJson(reader, JsonObject.class);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
