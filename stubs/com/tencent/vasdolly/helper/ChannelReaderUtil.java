/*
 * Stand-in for VasDolly's channel reader (not served by a registry): this build is not
 * channel-packaged, so it finds no channel.
 */
package com.tencent.vasdolly.helper;

import android.content.Context;

public class ChannelReaderUtil {

    public static String getChannel(Context context) {
        return null;
    }
}
