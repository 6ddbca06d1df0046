package com.ralrenex.sdk.bridge

import org.egret.egretnativeandroid.EgretNativeAndroid

/**
 * Sends YSSDK's answers to the game's JavaScript on the runtime interface "ysSDKCallback".
 */
class EgretBridge(private val nativeAndroid: EgretNativeAndroid) {
    fun send(message: String) {
        nativeAndroid.callExternalInterface("ysSDKCallback", message)
    }
}
