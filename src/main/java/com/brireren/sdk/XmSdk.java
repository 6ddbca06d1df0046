/*
 * The channel SDK's entry point, one shared instance. onCreate reads the manifest settings and
 * starts tracking and the OAID; init asks the server and sets up ads; login signs the device in
 * and remembers the user id that later requests carry. Pay runs through PayImpl, role and extra
 * reports go to the server, and the activity's lifecycle reaches the tracking helpers.
 */
package com.brireren.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.brireren.sdk.bean.PayInfo;
import com.brireren.sdk.bean.RoleInfo;
import com.brireren.sdk.bean.User;
import com.brireren.sdk.callback.ExitCallBack;
import com.brireren.sdk.callback.ExtraActionCallback;
import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.callback.InitCallback;
import com.brireren.sdk.callback.PayCallBack;
import com.brireren.sdk.callback.UserCallBack;
import com.brireren.sdk.config.MetaManager;
import com.brireren.sdk.http.RequestHelper;
import com.brireren.sdk.impl.PayImpl;
import com.brireren.sdk.other.GdtHelper;
import com.brireren.sdk.other.JRTTSdkHelper;
import com.brireren.sdk.other.OaidHelper;
import com.brireren.sdk.other.XmAdManager;
import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.LogUtils;
import com.brireren.sdk.utils.SpUtil;
import com.brireren.sdk.utils.ToastUtil;

import java.util.Map;

/**
 * onCreate has to run before init, login or any request, because RequestHelper.post reads app_id
 * and the server address from MetaManager and calls getChannel, which needs the context set there.
 */
public class XmSdk {
    /**
     * Application context from onCreate, so the shared instance holds no activity; it is null
     * until onCreate runs.
     */
    private Context context;
    /**
     * Set by setLoginCallBack; both login answers and logout call it, so the game sets it before
     * calling either.
     */
    private UserCallBack userCallBack;
    /**
     * Empty until a login succeeds; every request sends it as user_id.
     */
    private String userId = "";

    private XmSdk() {
    }

    /**
     * The holder class is initialised on the first call, which creates the one instance lazily;
     * JVM class initialisation makes that happen once.
     */
    public static XmSdk getInstance() {
        return Instance.mInstance;
    }

    public void onCreate(Activity activity) {
        context = activity.getApplicationContext();
        // MetaManager.init returns early once it has settings, so a second onCreate keeps the
        // first meta-data while the other helpers are set up again.
        MetaManager.instance().init(context);
        ToastUtil.init(context);
        SpUtil.init(context);
        GdtHelper.initApplication(context);
        JRTTSdkHelper.applicationOnCreate(context);
        OaidHelper.getInstance().init(context, null);
    }

    /**
     * The HTTP callbacks arrive on the main thread, so XmAdManager is set up there with the data
     * part of the server's answer, and only then does the game get onSuccess.
     */
    public void init(Activity activity, InitCallback initCallback) {
        RequestHelper.init(activity, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                XmAdManager.getInstance().init(activity, data);
                initCallback.onSuccess();
            }

            @Override
            public void onHttpError(String msg) {
                initCallback.onError(msg);
            }
        });
    }

    /**
     * The JRTT channel wins; GDT's is used when it is null or empty, and a null GDT result becomes
     * "" so requests do not send the text null.
     */
    public String getChannel() {
        String channel = JRTTSdkHelper.getChannelId(context);
        if (TextUtils.isEmpty(channel)) {
            channel = GdtHelper.getChannelId(context);
        }
        return channel == null ? "" : channel;
    }

    public String getUserId() {
        return userId;
    }

    public void setLoginCallBack(UserCallBack userCallBack) {
        this.userCallBack = userCallBack;
    }

    public void login(Activity activity) {
        RequestHelper.login(activity, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                // A key missing from the data comes out as "" through JsonUtils.
                User user = new User(JsonUtils.getStringValue(data, "user_id"), JsonUtils.getStringValue(data, "sign"),
                        JsonUtils.getStringValue(data, "timestamp"), JsonUtils.getStringValue(data, "sdk_flag"));
                // userId changes before any callback runs, so requests made from onLoginSuccess
                // already carry the new id.
                userId = user.getUser_id();
                // A missing or non-numeric is_new reads as 0, a returning user; for a new one the
                // register events go out before the login events.
                if (JsonUtils.getIntValue(data, "is_new") == 1) {
                    GdtHelper.onRegister();
                    JRTTSdkHelper.register();
                }
                GdtHelper.onLogin();
                JRTTSdkHelper.login(userId);
                userCallBack.onLoginSuccess(user);
            }

            @Override
            public void onHttpError(String msg) {
                userCallBack.onLoginFailed(msg);
            }
        });
    }

    /**
     * Sends nothing to the server: JRTT hears of the logout, then the game.
     */
    public void logout(Activity activity) {
        JRTTSdkHelper.logout();
        userCallBack.onLogout();
    }

    public void pay(Activity activity, PayInfo payInfo, PayCallBack payCallBack) {
        PayImpl.getInstance().pay(activity, payInfo, payCallBack);
    }

    /**
     * With a null callback the answer is only written to the log by RequestHelper; roleInfo must
     * not be null, since its getters run at once.
     */
    public void setRoleInfo(String event, RoleInfo roleInfo) {
        LogUtils.i("role " + event + ": " + roleInfo);
        RequestHelper.setRoleInfo(event, roleInfo, null);
    }

    public void extraAction(Activity activity, int code, Map<String, Object> map, ExtraActionCallback callback) {
        RequestHelper.extraAction(activity, code, map, new HttpCallback() {
            @Override
            public void onHttpSuccess(String data) {
                // msg is read from the answer's data part, not its top-level msg; data that is no
                // JSON object gives "".
                callback.onSuccess(code, JsonUtils.getStringValue(data, "msg"));
            }

            @Override
            public void onHttpError(String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * This SDK has no exit dialog of its own, so the game shows its confirmation.
     */
    public void exit(Activity activity, ExitCallBack exitCallBack) {
        exitCallBack.onGameExit();
    }

    /**
     * Resume reaches both tracking helpers; pause reaches JRTT only.
     */
    public void onResume(Activity activity) {
        GdtHelper.onResume();
        JRTTSdkHelper.onResume(activity);
    }

    public void onPause(Activity activity) {
        JRTTSdkHelper.onPause(activity);
    }

    // The remaining lifecycle events have nothing more to pass on.
    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Only logs the request code; the results go nowhere else.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.i("permissions result " + requestCode);
    }

    private static class Instance {
        private static final XmSdk mInstance = new XmSdk();
    }
}
