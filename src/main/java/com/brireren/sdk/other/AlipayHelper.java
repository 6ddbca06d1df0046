/*
 * Pays an order through the Alipay SDK. payV2 blocks, so it runs on a worker thread; its
 * resultStatus 9000 is a payment made, anything else an error with the SDK's memo. The result
 * comes back on the main thread.
 */
package com.brireren.sdk.other;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.brireren.sdk.callback.PayCallBack;
import com.brireren.sdk.utils.LogUtils;

import java.util.Map;

public class AlipayHelper {

    public static void pay(Activity activity, String orderInfo, PayCallBack payCallBack) {
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            LogUtils.i("alipay: " + result);
            activity.runOnUiThread(() -> {
                if ("9000".equals(result.get("resultStatus"))) {
                    payCallBack.onSuccess();
                } else {
                    payCallBack.onError(result.get("memo"));
                }
            });
        }).start();
    }
}
