// Stand-in for the Facebook SDK's GraphResponse: the JSON answer to a Graph request.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject mJsonObject;

    GraphResponse(JSONObject jsonObject) {
        mJsonObject = jsonObject;
    }

    @Override
    public String toString() {
        return "{Response: " + mJsonObject + "}";
    }
}
