/*
 * Account events from XmSdk: login answer, login failure, and logout.
 */
package com.brireren.sdk.callback;

import com.brireren.sdk.bean.User;

public interface UserCallBack {
    void onLoginSuccess(User user);

    void onLoginFailed(String message);

    void onLogout();
}
