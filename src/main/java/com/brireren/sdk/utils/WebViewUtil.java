/*
 * Opens a page, such as the WeChat H5 pay page of an order, in a full-screen dialog.
 */
package com.brireren.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewUtil {

    public static void load(String url, Activity activity) {
        LogUtils.i("web page: " + url);
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        dialog.setContentView(webView);
        dialog.show();
    }
}
