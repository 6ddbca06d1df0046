/*
 * Reads single values out of the server's JSON text. A nested object or array comes back as its
 * text; a missing key or text that is no JSON object gives 0 or "".
 */
package com.brireren.sdk.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {

    public static int getIntValue(String json, String key) {
        try {
            return new JSONObject(json).optInt(key);
        } catch (JSONException | NullPointerException e) {
            return 0;
        }
    }

    public static String getStringValue(String json, String key) {
        try {
            return new JSONObject(json).optString(key);
        } catch (JSONException | NullPointerException e) {
            return "";
        }
    }

    /**
     * Null when the text is no JSON array.
     */
    public static List<String> getJSONArrayToStringList(String json) {
        try {
            JSONArray array = new JSONArray(json);
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
