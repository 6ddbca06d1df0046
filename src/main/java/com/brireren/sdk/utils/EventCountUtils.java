/*
 * Reports a completed purchase, amount in fen, to the tracking helpers.
 */
package com.brireren.sdk.utils;

import com.brireren.sdk.bean.PayInfo;
import com.brireren.sdk.other.GdtHelper;
import com.brireren.sdk.other.JRTTSdkHelper;

public class EventCountUtils {

    public static void pay(PayInfo payInfo) {
        GdtHelper.onPurchase(payInfo.getAmount());
        JRTTSdkHelper.pay(payInfo.getAmount());
    }
}
