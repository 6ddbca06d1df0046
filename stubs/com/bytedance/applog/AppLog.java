/*
 * Stand-in for ByteDance AppLog, the analytics SDK (not served by a registry): once init has run,
 * each event goes to the InitConfig's logger when logging is on; nothing is sent anywhere.
 */
package com.bytedance.applog;

import android.content.Context;

public class AppLog {
    private static final AppLog instance = new AppLog();
    private static InitConfig config;
    private static boolean encrypt;

    public static AppLog getInstance() {
        return instance;
    }

    public static void setEncryptAndCompress(boolean enable) {
        encrypt = enable;
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        onEvent("init app " + initConfig.appId + " channel " + initConfig.channel + " encrypt " + encrypt);
    }

    public static void setUserUniqueID(String id) {
        onEvent("user " + id);
    }

    public static void onResume(Context context) {
        onEvent("resume");
    }

    public static void onPause(Context context) {
        onEvent("pause");
    }

    public static void onEvent(String event) {
        if (config != null && config.logEnable && config.logger != null) {
            config.logger.log(event, null);
        }
    }
}
