/*
 * Stand-in for ByteDance's HumeSDK channel reader (not served by a registry): this build is not
 * channel-packaged, so it finds no channel.
 */
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return null;
    }
}
