/*
 * Sends a WeChat app payment, from the order fields the server gives, through the WeChat OpenSDK.
 */
package com.brireren.sdk.other;

import android.app.Activity;

import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.LogUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatPayHelper {

    /**
     * data is the order JSON from the server, read with the lower-case keys below, and a missing
     * key gives "". The order's app id both creates and registers the API. sendReq's boolean only
     * says whether the request was handed to WeChat and is only logged; the payment's outcome does
     * not come back through this method.
     */
    public static void pay(Activity activity, String data) {
        PayReq request = new PayReq();
        request.appId = JsonUtils.getStringValue(data, "appid");
        request.partnerId = JsonUtils.getStringValue(data, "partnerid");
        request.prepayId = JsonUtils.getStringValue(data, "prepayid");
        request.nonceStr = JsonUtils.getStringValue(data, "noncestr");
        request.timeStamp = JsonUtils.getStringValue(data, "timestamp");
        request.packageValue = JsonUtils.getStringValue(data, "package");
        request.sign = JsonUtils.getStringValue(data, "sign");
        IWXAPI api = WXAPIFactory.createWXAPI(activity, request.appId);
        api.registerApp(request.appId);
        LogUtils.i("wechat pay: " + api.sendReq(request));
    }
}
