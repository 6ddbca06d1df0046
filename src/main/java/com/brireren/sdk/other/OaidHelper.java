/*
 * Obtains the device OAID from the MdidSdkHelper asynchronous callback, keeps it in a static
 * field, and saves non-empty values to the sdk_info preferences under oaid. init() must run first:
 * it stores the listener and preferences, then starts the SDK, which answers through OnSupport().
 * Any throwable from starting is swallowed, so the listener may never be called and getOaid()
 * keeps returning an empty string.
 */
package com.brireren.sdk.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.brireren.sdk.utils.LogUtils;

public class OaidHelper implements IIdentifierListener {

    private static final String SP_NAME = "sdk_info";
    private static final String TAG = "OaidHelper";
    public static final String STR_OAID = "oaid";
    private static SharedPreferences sharedPreferences;
    /**
     * Static, so the last reported value lasts for the life of the process. It is null until
     * OnSupport() receives a supplier.
     */
    private static String oaid;
    OnIdReturnListener onIdReturn;

    public String getOaid() {
        return oaid == null ? "" : oaid;
    }

    public static OaidHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private OaidHelper() {
    }

    /**
     * 初始化
     */
    public void init(Context context, OnIdReturnListener onIdReturn) {
        this.onIdReturn = onIdReturn;
        sharedPreferences = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        try {
            MdidSdkHelper.InitSdk(context, true, this);
        } catch (Throwable tr) {
        }
    }

    /**
     * 获取数据回调
     */
    @Override
    public void OnSupport(boolean b, IdSupplier supplier) {
        // With a null supplier the listener still fires, passing whatever oaid held before, which
        // is null on the first report.
        if (supplier != null) {
            oaid = supplier.getOAID();
            LogUtils.e("oaid: " + oaid);
            setOaidSp(oaid);
        }
        if (onIdReturn != null) {
            onIdReturn.idReturn(oaid);
        }
    }


    /**
     * 保存oaid到SharedPreferences
     */
    private static void setOaidSp(String oaid) {
        // Does nothing before init() has set the preferences. commit() writes synchronously on the
        // calling thread.
        if (sharedPreferences == null) {
            return;
        }

        // 避免本次获取出现异常，oaid为空，而污染原本保存的oaid
        if (TextUtils.isEmpty(oaid)) {
            return;
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(STR_OAID, oaid);
        editor.commit();
    }

    public interface OnIdReturnListener {
        void idReturn(String oaid);
    }

    private static void setLog(String s) {
        LogUtils.i("OaidHelper-->" + s);
    }

    private static class SingletonHolder {
        private static final OaidHelper INSTANCE = new OaidHelper();
    }
}
