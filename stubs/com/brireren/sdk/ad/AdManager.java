/*
 * Stand-in for the rewarded-video ad network (not rebuilt here): a loaded "video" is a plain dialog
 * naming its placement; closing it gives the reward and loads the next one.
 */
package com.brireren.sdk.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

public class AdManager {
    private static final String TAG = "AdManager";
    private static String placementId;
    private static boolean loaded;

    public static void init(Activity activity, String appId, String appKey) {
        Log.d(TAG, "init app " + appId);
    }

    public static void videoAdInit(Activity activity, String placementId) {
        AdManager.placementId = placementId;
        loaded = true;
        Log.d(TAG, "video loaded for " + placementId);
    }

    public static boolean hasAd() {
        return loaded;
    }

    public static void showAd(Activity activity, AdRewardListener listener) {
        loaded = false;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("视频广告")
                .setMessage(placementId)
                .setPositiveButton("关闭", null)
                .create();
        dialog.setOnDismissListener(d -> {
            listener.onAdReward();
            videoAdInit(activity, placementId);
        });
        dialog.show();
    }
}
