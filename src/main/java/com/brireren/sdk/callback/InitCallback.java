/*
 * Result of XmSdk.init; onSuccess comes after the ad setup.
 */
package com.brireren.sdk.callback;

public interface InitCallback {
    void onSuccess();

    void onError(String message);
}
