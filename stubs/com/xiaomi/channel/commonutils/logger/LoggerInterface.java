// Plain stand-in for Xiaomi Mi push's LoggerInterface: the log sink the app implements.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
