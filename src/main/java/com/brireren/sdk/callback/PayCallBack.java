/*
 * Payment result; AlipayHelper gives onSuccess only for resultStatus 9000.
 */
package com.brireren.sdk.callback;

public interface PayCallBack {
    void onSuccess();

    void onError(String msg);
}
