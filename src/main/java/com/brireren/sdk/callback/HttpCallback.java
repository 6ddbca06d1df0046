/*
 * Answer of one server request, delivered on the main thread: onHttpStart before the request,
 * onHttpEnd once the answer is in, then onHttpSuccess with the data or onHttpError with the message.
 */
package com.brireren.sdk.callback;

public abstract class HttpCallback {
    public void onHttpStart() {
    }

    public void onHttpEnd() {
    }

    public abstract void onHttpSuccess(String data);

    public abstract void onHttpError(String msg);
}
