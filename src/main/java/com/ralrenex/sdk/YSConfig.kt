package com.ralrenex.sdk

import android.app.Activity
import android.util.Log

class YSConfig {
    companion object {
        /**
         * Nothing in the program asks for a permission for the game SDK, so the results are logged.
         */
        fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            Log.i("YSConfig", "permissions result $requestCode: ${permissions.joinToString()} ${grantResults.joinToString()}")
        }
    }
}
