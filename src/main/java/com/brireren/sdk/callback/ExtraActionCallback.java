/*
 * Answer to XmSdk.extraAction; both methods hand back the request code.
 */
package com.brireren.sdk.callback;

public interface ExtraActionCallback {
    void onSuccess(int code, String message);

    void onError(int code, String message);
}
