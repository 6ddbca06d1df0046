/*
 * A signed-in account as the server's login answer gives it.
 */
package com.brireren.sdk.bean;

/**
 * Immutable; XmSdk.login fills it from the login data, where a missing key gives "", and passes it
 * to onLoginSuccess.
 */
public class User {
    private final String user_id;
    private final String sign;
    private final String timestamp;
    private final String sdk_flag;

    public User(String user_id, String sign, String timestamp, String sdk_flag) {
        this.user_id = user_id;
        this.sign = sign;
        this.timestamp = timestamp;
        this.sdk_flag = sdk_flag;
    }

    /**
     * XmSdk copies this into its userId before calling onLoginSuccess.
     */
    public String getUser_id() {
        return user_id;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSdk_flag() {
        return sdk_flag;
    }

    @Override
    public String toString() {
        return "User{user_id='" + user_id + "', sign='" + sign + "', timestamp='" + timestamp
                + "', sdk_flag='" + sdk_flag + "'}";
    }
}
