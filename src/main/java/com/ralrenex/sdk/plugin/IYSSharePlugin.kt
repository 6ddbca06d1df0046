/*
 * A share plugin whose default Share logs the JSON it receives.
 */
package com.ralrenex.sdk.plugin

import android.util.Log

import org.json.JSONObject

interface IYSSharePlugin {
    fun Share(json: JSONObject) {
        Log.i("YSSDK", "plugin share $json")
    }
}
