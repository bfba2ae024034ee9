package co.torrebex.myanmarmusicnetwork.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in its private SharedPreferences file.
 */
public class PrefHelper {

    /**
     * Keys of values the server sends (app version, subscription), used through toString().
     */
    public enum USER_CREDENTIAL {
        VERSION, VERSION_CODE, FORCE_DOWNLOAD_VERSION_CODE, SUBSCRIPTION_AMT, SUBSCRIPTION_EXP
    }

    private final SharedPreferences preferences;

    public PrefHelper(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Returns null when nothing is stored under key.
     */
    public String getValue(String key) {
        return preferences.getString(key, null);
    }

    /**
     * A null value removes the key.
     */
    public void setValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Returns false when nothing is stored under key.
     */
    public boolean getValueBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setValueBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
