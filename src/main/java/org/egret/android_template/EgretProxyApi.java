/*
 * Joins the game's JavaScript to YSSDK: each message the game sends on "ysSDK" is handed to
 * YSSDK.call on the activity's UI thread, since the runtime calls back on its own thread.
 */
package org.egret.android_template;

import android.app.Activity;

import com.ralrenex.sdk.YSSDK;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

public class EgretProxyApi {

    public static void registExternalInterface(EgretNativeAndroid nativeAndroid, final Activity activity) {
        nativeAndroid.setExternalInterface("ysSDK", new INativePlayer.INativeInterface() {
            @Override
            public void callback(final String message) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        YSSDK.Companion.getInstance().call(message);
                    }
                });
            }
        });
    }
}
