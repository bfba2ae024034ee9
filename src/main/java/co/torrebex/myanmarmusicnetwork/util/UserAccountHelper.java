package co.torrebex.myanmarmusicnetwork.util;

import co.torrebex.myanmarmusicnetwork.App;
import co.torrebex.myanmarmusicnetwork.model.User;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Holds the signed-in user, stored as JSON in the preferences so that it is kept across launches.
 */
public class UserAccountHelper {

    private static final String KEY_USER = "USER";
    private static final UserAccountHelper INSTANCE = new UserAccountHelper();

    private final Gson gson = new Gson();

    public static UserAccountHelper getInstance() {
        return INSTANCE;
    }

    private UserAccountHelper() {
    }

    private PrefHelper prefs() {
        return new PrefHelper(App.getInstance());
    }

    public boolean isLogIn() {
        return prefs().getValue(KEY_USER) != null;
    }

    /**
     * The stored user. While logged out it is a user whose fields are all null, so reads of its
     * fields (the id in a song's storage path, for instance) do not crash.
     */
    public User getProfileData() {
        String json = prefs().getValue(KEY_USER);
        if (json == null) {
            return new User(null, null, null, null, null, null, null, null, null);
        }
        return gson.fromJson(json, User.class);
    }

    public void logIn(User user) {
        prefs().setValue(KEY_USER, gson.toJson(user));
    }

    /**
     * Stores a refreshed user from the server over the stored one. Fields the server's user
     * leaves null (such as the profileUrl set at Facebook sign-in) keep their stored value. An
     * answer that arrives after logOut does not sign the user in again.
     */
    public void update(User user) {
        String json = prefs().getValue(KEY_USER);
        if (json == null || user == null) {
            return;
        }
        JsonObject merged = gson.fromJson(json, JsonObject.class);
        for (Map.Entry<String, JsonElement> field : gson.toJsonTree(user).getAsJsonObject().entrySet()) {
            merged.add(field.getKey(), field.getValue());
        }
        prefs().setValue(KEY_USER, merged.toString());
    }

    public void logOut() {
        prefs().setValue(KEY_USER, null);
    }
}
