/*
 * The SDK's settings, read once from the application's meta-data in the manifest. A key that is
 * absent reads as an empty string; a value that aapt stored as a number reads as its text.
 */
package com.brireren.sdk.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaManager {
    private Bundle metaData;

    public static MetaManager instance() {
        return Instance.mInstance;
    }

    public void init(Context context) {
        if (metaData != null) return;
        try {
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getStringValue(String key) {
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public String getAppId() {
        return getStringValue("xm_app_id");
    }

    public String getTtAppId() {
        return getStringValue("tt_app_id");
    }

    private static class Instance {
        private static final MetaManager mInstance = new MetaManager();
    }
}
