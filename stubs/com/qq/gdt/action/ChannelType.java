/* Stand-in for the GDTAction tracking SDK (not served by a registry): the app store channel. */
package com.qq.gdt.action;

public enum ChannelType {
    CHANNEL_TENCENT
}
