/*
 * Controls rewarded video ads configured by the server. init() takes the placement id, app id and
 * app key from the ad_params object in its data, and only when all three are present does it
 * initialise AdManager and mark ads available. showAd() throttles clicks with a timestamp stored
 * through SpUtil and reports the click to the server. It shows the ad only after that report
 * succeeds, then reports a reward once AdManager signals one.
 */
package com.brireren.sdk.other;

import android.app.Activity;
import android.text.TextUtils;

import com.brireren.sdk.ad.AdManager;
import com.brireren.sdk.ad.AdRewardListener;
import com.brireren.sdk.callback.AdPalyCallback;
import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.SpUtil;
import com.brireren.sdk.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class XmAdManager {
    private static final String AD_CLICK = "click";
    private static final String AD_REWARD = "reward";

    /**
     * Reset on every init(), so data missing any of the three values turns ads off again.
     */
    private boolean xmHasAd = false;

    private static class SingletonHolder {
        public static final XmAdManager INSTANCE = new XmAdManager();
    }

    public static XmAdManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    public boolean hasAd() {
        return xmHasAd && AdManager.hasAd();
    }


    public void init(Activity activity, String data) {
        String adData = JsonUtils.getStringValue(data, "ad_params");

        String placementId = JsonUtils.getStringValue(adData, "topon_placementId");
        String toponAppId = JsonUtils.getStringValue(adData, "toponAppId");
        String toponAppKey = JsonUtils.getStringValue(adData, "toponAppKey");

        if (TextUtils.isEmpty(placementId) || TextUtils.isEmpty(toponAppId) || TextUtils.isEmpty(toponAppKey)) {
            xmHasAd = false;
            return;
        }

        xmHasAd = true;
        //初始化
        AdManager.init(activity, toponAppId, toponAppKey);
        //视频广告初始化
        AdManager.videoAdInit(activity, placementId);
    }


    private void setShowAdTime() {
        SpUtil.put("xm_ad_show", System.currentTimeMillis());
    }


    /**
     * The gap is compared in whole seconds after integer division, so it must reach 3 s: 2.9 s
     * gives 2 and is refused, while 3.0 s gives 3 and passes. With no stored time, the default of
     * 0 lets the first call through.
     */
    private boolean canShowAgain() {
        long lastTime = SpUtil.get("xm_ad_show", 0L);
        long s = (System.currentTimeMillis() - lastTime) / 1000;
        return s > 2;
    }

    /**
     * The timestamp is saved before the click report, so a failed report still blocks another try
     * for about three seconds. adPalyCallback must be non-null, and it is called only when the
     * reward is granted.
     */
    public void showAd(Activity activity, String position, AdPalyCallback adPalyCallback) {
        if (!canShowAgain()) {
            ToastUtil.showShort("广告点击过于频繁，稍后再试");
            return;
        }
        setShowAdTime();

        //请求后台成功后 弹出广告
        reportAd(activity, AD_CLICK, position, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                AdManager.showAd(activity, new AdRewardListener() {
                    @Override
                    public void onAdReward() {
                        //可以开始提供奖励
                        adPalyCallback.onAdFinish();
                        //上报
                        reportAd(activity, AD_REWARD, position, null);
                    }
                });
            }

            @Override
            public void onHttpError(String msg) {
                ToastUtil.showShort(msg);
            }
        });
    }

    /**
     * The reward report passes a null httpCallback, and it is handed to setAdBehavior unchanged.
     */
    private void reportAd(Activity activity, String type, String position, HttpCallback httpCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("position", position);
        RequestHelper.setAdBehavior(activity, params, httpCallback);
    }


}
