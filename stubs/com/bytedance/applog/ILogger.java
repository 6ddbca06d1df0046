/* Stand-in for ByteDance AppLog (not served by a registry): where AppLog writes its log. */
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable throwable);
}
