/*
 * Keeps a search history in preferences under "SEARCH_QUERY" as a JSON array string, each entry an
 * object {"query": text}. save reads the stored array, drops earlier entries equal to the new text
 * and appends it, so the newest query sits at the end; clear stores an empty string.
 */
package co.torrebex.myanmarmusicnetwork.util;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonConverter {

    /**
     * Wraps each string in its own {"query": ...} object, keeping array order; returns null if
     * building throws JSONException.
     */
    public static JSONArray convert(String[] array) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (String item : array) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("query", item);
                jsonArray.put(jsonObject);
            }
            return jsonArray;
        } catch (JSONException e) {
            Log.e("JsonConverter", "JSON Exception " + e.getLocalizedMessage());
        }

        return null;
    }

    public static JSONObject getObject(String item) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("query", item);
            return jsonObject;
        } catch (JSONException e) {
            Log.e("JsonConverter", "JSON Exception " + e.getLocalizedMessage());
        }
        return null;
    }

    public static void save(Context context, String item) {
        JSONArray jsonArray = null;
        try {
            // Prefixing "" turns a missing value into the text "null", and it turns a cleared
            // value into "". Neither parses as an array, so the catch below starts a fresh
            // one-item history.
            jsonArray = new JSONArray("" + new PrefHelper(context).getValue("SEARCH_QUERY"));
            // A second parse gives a copy to remove entries from, while the first copy is read for
            // comparison.
            JSONArray jsonArray2 = new JSONArray("" + new PrefHelper(context).getValue("SEARCH_QUERY"));

            //Remove duplicates
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                Object queryItem = jsonObject.get("query");
                if (queryItem.equals(item)) {
                    jsonArray2.remove(i);
                }
            }
            // The new query is appended after the removals, so it becomes the last entry.
            jsonArray2.put(getObject(item));
            new PrefHelper(context).setValue("SEARCH_QUERY", jsonArray2.toString());
        } catch (JSONException e) {
            jsonArray = convert(new String[]{item});
            new PrefHelper(context).setValue("SEARCH_QUERY", jsonArray.toString());
        }
    }

    public static void clear(Context context) {
        new PrefHelper(context).setValue("SEARCH_QUERY", "");
    }
}
