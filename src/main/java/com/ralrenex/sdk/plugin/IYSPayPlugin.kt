/*
 * A pay plugin whose default pay logs the JSON it receives.
 */
package com.ralrenex.sdk.plugin

import android.util.Log

import org.json.JSONObject

interface IYSPayPlugin {
    fun pay(json: JSONObject) {
        Log.i("YSSDK", "plugin pay $json")
    }
}
