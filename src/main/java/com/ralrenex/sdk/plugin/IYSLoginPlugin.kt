/*
 * A login plugin whose default login only logs under YSSDK.
 */
package com.ralrenex.sdk.plugin

import android.util.Log

interface IYSLoginPlugin {
    fun login() {
        Log.i("YSSDK", "plugin login")
    }
}
