/*
 * The game SDK's entry point, one instance. The game's JavaScript sends JSON on "ysSDK"; its
 * "action" picks the plugin call and the whole JSON goes to the plugin: login, pay and share to the
 * plugin registered under the message's "channel", report, roleReport and test to every data
 * plugin, logout to the listener. Answers go back to the game on "ysSDKCallback" through the bridge.
 */
package com.ralrenex.sdk

import android.app.Activity
import android.util.Log

import com.ralrenex.sdk.bridge.EgretBridge
import com.ralrenex.sdk.plugin.IYSDataPlugin
import com.ralrenex.sdk.plugin.IYSLoginPlugin
import com.ralrenex.sdk.plugin.IYSPayPlugin
import com.ralrenex.sdk.plugin.IYSSharePlugin

import org.json.JSONObject

class YSSDK private constructor() {
    private val TAG = "YSSDK"
    private lateinit var activity: Activity
    private lateinit var bridge: EgretBridge
    private var listener: IYSListener? = null
    private val loginPlugins = HashMap<String, IYSLoginPlugin>()
    private val payPlugins = HashMap<String, IYSPayPlugin>()
    private val sharePlugins = HashMap<String, IYSSharePlugin>()
    // Keyed by the plugin's Channel, so registering a plugin again replaces it.
    private val dataPlugins = LinkedHashMap<String, IYSDataPlugin>()

    companion object {
        private val instance = YSSDK()
        fun getInstance(): YSSDK = instance
    }

    fun init(activity: Activity, bridge: EgretBridge) {
        this.activity = activity
        this.bridge = bridge
        listener = activity as? IYSListener
    }

    fun getIActivity(): Activity = activity

    fun regLoginPlugin(channel: String, plugin: IYSLoginPlugin) {
        loginPlugins[channel] = plugin
    }

    fun regPayPlugin(channel: String, plugin: IYSPayPlugin) {
        payPlugins[channel] = plugin
    }

    fun regSharePlugin(channel: String, plugin: IYSSharePlugin) {
        sharePlugins[channel] = plugin
    }

    fun regDataPlugin(plugin: IYSDataPlugin) {
        dataPlugins[plugin.Channel] = plugin
    }

    fun call(message: String) {
        Log.i(TAG, "call $message")
        val json = JSONObject(message)
        val channel = json.optString("channel")
        when (json.optString("action")) {
            "login" -> loginPlugins[channel]?.login()
            "pay" -> payPlugins[channel]?.pay(json)
            "share" -> sharePlugins[channel]?.Share(json)
            "report" -> dataPlugins.values.forEach { it.report(json) }
            "roleReport" -> dataPlugins.values.forEach { it.roleReport(json) }
            "test" -> dataPlugins.values.forEach { it.test(json) }
            "logout" -> listener?.onLogout()
        }
    }

    fun loginCallback(channel: String, data: String) {
        send("login", channel, data)
        listener?.onLogin()
    }

    fun payCallback(channel: String, data: String) {
        send("pay", channel, data)
        listener?.onPay()
    }

    private fun send(action: String, channel: String, data: String) {
        val json = JSONObject()
        json.put("action", action)
        json.put("channel", channel)
        json.put("data", data)
        bridge.send(json.toString())
    }
}
