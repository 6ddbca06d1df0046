/*
 * Wraps the GDTAction tracking SDK behind static calls that do nothing until initApplication()
 * succeeds. Initialisation needs both gdt_set_id and gdt_secret_key from MetaManager. If either is
 * empty, isInit stays false and later start, resume, register, login and purchase reports are
 * dropped without notice. Only the channel lookup works without that flag.
 */
package com.brireren.sdk.other;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.ChannelType;
import com.qq.gdt.action.GDTAction;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.brireren.sdk.config.MetaManager;

public class GdtHelper {

    /**
     * Set only by a completed initApplication() and never cleared.
     */
    private static boolean isInit = false;

    public static void initApplication(Context context) {
        logD("initApplication");

        String setId = MetaManager.instance().getStringValue("gdt_set_id");
        String secretKey = MetaManager.instance().getStringValue("gdt_secret_key");
        if (TextUtils.isEmpty(setId) || TextUtils.isEmpty(secretKey)) {
            logD("not gdt, no param");
            return;
        }
        logD("gdt_set_id = " + setId);
        String appId = MetaManager.instance().getAppId();
        GDTAction.init(context, setId, secretKey, ChannelType.CHANNEL_TENCENT, appId);
        isInit = true;
        start();
    }


    /**
     * initApplication() calls this right after init, so a later call starts GDTAction again.
     */
    public static void start() {
        if (!isInit) return;
        logD("start");
        GDTAction.start();
    }

    public static void onResume() {
        if (!isInit) return;
        logD("onResume");
        GDTAction.logAction("START_APP");
    }


    public static String getChannelId(Context context) {
        return ChannelReaderUtil.getChannel(context);
    }

    public static void onRegister() {
        if (!isInit) return;
        logD("onRegister");
        ActionUtils.onRegister("xm", true);
    }

    public static void onLogin() {
        if (!isInit) return;
        logD("onLogin");
        ActionUtils.onLogin("xm", true);
    }

    public static void onPurchase(int totalFee) {
        if (!isInit) return;
        logD("onPurchase" + totalFee);
        // Only the count, currency and amount are filled. totalFee is passed through unchanged, so
        // its unit is whatever the caller supplies.
        ActionUtils.onPurchase("", "", "", 1, "", "CNY", totalFee, true);
    }

    private static void logD(String msg) {
        Log.d("gdt", msg);
    }

}
