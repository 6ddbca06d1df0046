/*
 * The XmSdk server's calls. Each one POSTs its form fields, with app_id, device, channel and
 * user_id added, to xm_server_url + path on a background thread. The answer is
 * {"code":0,"msg":…,"data":…}: code 0 gives onHttpSuccess with the data as text, any other code
 * or a failed connection gives onHttpError. The callbacks run on the main thread, and a null
 * callback is allowed.
 */
package com.brireren.sdk.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.brireren.sdk.XmSdk;
import com.brireren.sdk.bean.PayInfo;
import com.brireren.sdk.bean.RoleInfo;
import com.brireren.sdk.callback.HttpCallback;
import com.brireren.sdk.config.MetaManager;
import com.brireren.sdk.other.OaidHelper;
import com.brireren.sdk.utils.LogUtils;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Holds no state: each call builds its own map, handler and thread, so calls may overlap and
 * answers return in whatever order the server finishes them.
 */
public class RequestHelper {

    /**
     * init and login add no fields of their own; the server sees only the four common ones.
     */
    public static void init(Activity activity, HttpCallback callback) {
        post("init", new HashMap<>(), callback);
    }

    public static void login(Activity activity, HttpCallback callback) {
        post("login", new HashMap<>(), callback);
    }

    /**
     * The getters run on the calling thread, so a null roleInfo fails here before any request is
     * made.
     */
    public static void setRoleInfo(String event, RoleInfo roleInfo, HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("roleId", roleInfo.getRoleId());
        params.put("roleName", roleInfo.getRoleName());
        params.put("roleLevel", roleInfo.getRoleLevel());
        params.put("roleLevelStr", roleInfo.getRoleLevelStr());
        params.put("zoneId", roleInfo.getZoneId());
        params.put("zoneName", roleInfo.getZoneName());
        params.put("balance", roleInfo.getBalance());
        params.put("vip", roleInfo.getVip());
        params.put("partyName", roleInfo.getPartyName());
        params.put("createTime", roleInfo.getCreateTime());
        params.put("levelTime", roleInfo.getLevelTime());
        post("role", params, callback);
    }

    /**
     * The copy leaves the caller's map unchanged; code then replaces any code key in it, and
     * post's common fields replace keys of the same name. Example: map {code=5, x=1} with code 7
     * sends code=7 and x=1.
     */
    public static void extraAction(Activity activity, int code, Map<String, Object> map, HttpCallback callback) {
        Map<String, Object> params = new HashMap<>(map);
        params.put("code", code);
        post("extra", params, callback);
    }

    public static void checkPayStatus(Activity activity, PayInfo payInfo, HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("amount", payInfo.getAmount());
        params.put("product_id", payInfo.getProductId());
        post("pay/check", params, callback);
    }

    public static void realName(Activity activity, String name, String idCard, HttpCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("id_card", idCard);
        post("realname", params, callback);
    }

    public static void getPayList(Activity activity, HttpCallback callback) {
        post("pay/list", new HashMap<>(), callback);
    }

    public static void getOrder(Activity activity, String payType, PayInfo payInfo, HttpCallback callback) {
        post("pay/order", orderParams(payType, payInfo), callback);
    }

    public static void getWxOrder(Activity activity, String payType, PayInfo payInfo, HttpCallback callback) {
        post("pay/wx_order", orderParams(payType, payInfo), callback);
    }

    /**
     * Both copy the caller's map because post adds its fields to the map it is given.
     */
    public static void payReportCheck(Activity activity, Map<String, Object> params, HttpCallback callback) {
        post("pay/report_check", new HashMap<>(params), callback);
    }

    public static void setAdBehavior(Activity activity, Map<String, Object> params, HttpCallback callback) {
        post("ad", new HashMap<>(params), callback);
    }

    /**
     * extra_info goes out through String.valueOf, so T's toString decides its text.
     */
    private static Map<String, Object> orderParams(String payType, PayInfo payInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("pay_type", payType);
        params.put("amount", payInfo.getAmount());
        params.put("product_id", payInfo.getProductId());
        params.put("product_name", payInfo.getProductName());
        params.put("extra_info", payInfo.getExtraInfo());
        return params;
    }

    /**
     * params is changed in place, which is why every caller passes a new or copied map; the common
     * fields are read now, on the calling thread, so a login that ends later does not alter this
     * request.
     */
    private static void post(String path, Map<String, Object> params, HttpCallback callback) {
        params.put("app_id", MetaManager.instance().getAppId());
        params.put("device", OaidHelper.getInstance().getOaid());
        params.put("channel", XmSdk.getInstance().getChannel());
        params.put("user_id", XmSdk.getInstance().getUserId());
        // Address and path are joined with no separator, so the address must end in a slash: a
        // base ending in /api/ with path login gives /api/login. Without xm_server_url the URL is
        // just the path, new URL throws, and the caller gets onHttpError.
        String url = MetaManager.instance().getStringValue("xm_server_url") + path;
        Handler handler = new Handler(Looper.getMainLooper());
        if (callback != null) {
            // onHttpStart runs synchronously on the calling thread, before the worker starts.
            callback.onHttpStart();
        }
        new Thread(() -> {
            String data = null;
            String msg;
            try {
                StringBuilder body = new StringBuilder();
                // HashMap order decides the field order; keys and values are URL-encoded as UTF-8,
                // so a b&c becomes a+b%26c.
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // A timeout throws and ends as onHttpError with the exception's text.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes("UTF-8"));
                }
                JSONObject answer;
                // \\A matches only at the input start, so next returns the whole body; an empty
                // body throws, and a status of 400 or above makes getInputStream throw, both
                // ending as errors.
                try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
                    answer = new JSONObject(in.useDelimiter("\\A").next());
                }
                msg = answer.optString("msg");
                // A missing or non-numeric code counts as -1, so the request ends as an error
                // carrying the server's msg.
                if (answer.optInt("code", -1) == 0) {
                    // A nested object or array comes out as its JSON text; a missing data field
                    // gives the text null, which still counts as success.
                    data = String.valueOf(answer.opt("data"));
                }
            } catch (Exception e) {
                msg = e.toString();
            }
            LogUtils.i(path + " -> " + (data != null ? data : msg));
            // data and msg are assigned more than once, so the main-thread lambda needs these
            // final copies.
            String result = data;
            String error = msg;
            handler.post(() -> {
                if (callback == null) return;
                callback.onHttpEnd();
                if (result != null) {
                    callback.onHttpSuccess(result);
                } else {
                    callback.onHttpError(error);
                }
            });
        }).start();
    }
}
