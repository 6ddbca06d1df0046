/*
 * The SDK's one SharedPreferences file; XmSdk.onCreate hands it the application context.
 */
package com.brireren.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("xm_sdk", Context.MODE_PRIVATE);
    }

    public static void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public static long get(String key, long defValue) {
        return sp.getLong(key, defValue);
    }
}
