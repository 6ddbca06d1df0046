package com.ralrenex.sdk.utils

import android.app.Activity
import android.util.Log

class DownloadUtil private constructor() {
    companion object {
        private val instance = DownloadUtil()
        fun getInstance(): DownloadUtil = instance
    }

    /**
     * Nothing in the program asks for the storage permission a download needs, so the result is logged.
     */
    fun onRequestPermissionsResult(activity: Activity) {
        Log.i("DownloadUtil", "permissions result for ${activity.localClassName}")
    }
}
