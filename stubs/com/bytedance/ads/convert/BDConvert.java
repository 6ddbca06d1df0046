/* Stand-in for ByteDance's BDConvert attribution (not served by a registry): it reports through AppLog. */
package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.applog.AppLog;

public class BDConvert {
    private static final BDConvert instance = new BDConvert();

    public static BDConvert getInstance() {
        return instance;
    }

    public void init(Context context, AppLog appLog) {
        AppLog.onEvent("convert " + context.getPackageName());
    }
}
