/*
 * Stand-in for the GDTAction tracking SDK (not served by a registry): it logs, under the tag
 * "GDTAction", each action it would report to the ad platform.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public class GDTAction {
    private static final String TAG = "GDTAction";

    public static void init(Context context, String userActionSetId, String secretKey, ChannelType channel, String appId) {
        Log.d(TAG, "init set " + userActionSetId + " channel " + channel + " app " + appId);
    }

    public static void start() {
        logAction("START");
    }

    public static void logAction(String actionType) {
        Log.d(TAG, actionType);
    }
}
