/*
 * Sets up AppLog analytics and BDConvert attribution once per process, then forwards register,
 * login, logout and purchase events to GameReportHelper and AppLog. applicationOnCreate() does
 * nothing when no tt app id is configured or when it has already run. Event methods check isInit
 * and drop events until it succeeds. onResume() and onPause() call AppLog without that check.
 */
package com.brireren.sdk.other;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.hume.readapk.HumeSDK;
import com.brireren.sdk.config.MetaManager;
import com.brireren.sdk.utils.LogUtils;

public class JRTTSdkHelper {

    private static final String TAG = "ttLog";
    private static boolean isInit = false;


    /**
     * 头条初始化
     */
    public static void applicationOnCreate(Context context) {
        // Returning when already initialised makes repeated calls from several entry points do
        // nothing.
        String appid = MetaManager.instance().getTtAppId();
        if (TextUtils.isEmpty(appid) || isInit) {
            return;
        }
        String channel = "JRTT";

        setLog("头条初始化");
        setLog("appId --> " + appid);

        InitConfig config = new InitConfig(appid, channel);
        config.setUriConfig(0);  //设置数据发送地址
        config.setImeiEnable(false);  //关闭IMEI获取
        config.setAutoTrackEnabled(false);
        //日志
        config.setLogEnable(true);
        //启用AB测试
        config.setAbEnable(true);
        //此方法用来启用/禁用自动启动功能
        config.setAutoStart(true);
        //设置日志输出接口
        config.setLogger(new ILogger() {
            @Override
            public void log(String s, Throwable throwable) {
                Log.i(TAG, "--> " + s);
            }
        });
        config.setEnablePlay(true);

        //开启加密算法对数据进行加解密
        AppLog.setEncryptAndCompress(true);

        //需在AppLog.init之前调用
        BDConvert.getInstance().init(context, AppLog.getInstance());

        //初始化
        AppLog.init(context, config);

        setLog("头条初始化完成");
        isInit = true;
    }


    private static void setLog(String msg) {
        LogUtils.i("tt --> " + msg);
    }

    public static String getChannelId(Context context) {
        return HumeSDK.getChannel(context);
    }

    /**
     * 注册
     */
    public static void register() {
        if (!isInit) return;
        GameReportHelper.onEventRegister("platform", true);
        setLog("register!");
    }

    /**
     * 登录
     */
    public static void login(String uid) {
        // An empty uid skips both the login event and the user id binding.
        if (!isInit || TextUtils.isEmpty(uid)) return;
        GameReportHelper.onEventLogin("", true);
        //设置游戏用户ID
        AppLog.setUserUniqueID(uid);
        setLog("login : " + uid);
    }

    /**
     * 登出
     */
    public static void logout() {
        if (!isInit) return;
        // Clears the user id that login() set.
        AppLog.setUserUniqueID(null);
        setLog("logout");
    }

    /**
     * 支付
     */
    public static void pay(int money) {
        // Divides the money by 100 using integer division, so fractions are dropped: 1999 becomes
        // 19, and anything under 100 becomes 0. The amount is logged before the isInit guard, so
        // it appears in the log even when nothing is reported.
        int amount = money / 100;
        setLog("report amount yuan-->" + amount);
        if (!isInit) return;
        //上报充值事件，金额单位为元
        GameReportHelper.onEventPurchase(null, null, null, 1, null, "¥", true, amount);
        setLog("pay : " + amount);
    }

    /**
     * Unlike the event methods, these call AppLog without checking isInit.
     */
    public static void onResume(Activity activity) {
        AppLog.onResume(activity);
    }

    public static void onPause(Activity activity) {
        AppLog.onPause(activity);
    }
}
