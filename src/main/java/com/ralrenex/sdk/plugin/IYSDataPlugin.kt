/*
 * Declares a data plugin keyed by its Channel; report, roleReport and test by default log the JSON
 * under tag YSSDK.
 */
package com.ralrenex.sdk.plugin

import android.util.Log

import org.json.JSONObject

interface IYSDataPlugin {
    var Channel: String

    fun report(json: JSONObject) {
        Log.i("YSSDK", "plugin report $json")
    }

    fun roleReport(json: JSONObject) {
        Log.i("YSSDK", "plugin roleReport $json")
    }

    fun test(json: JSONObject) {
        Log.i("YSSDK", "plugin test $json")
    }
}
