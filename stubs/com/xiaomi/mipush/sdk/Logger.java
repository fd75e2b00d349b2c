// Plain stand-in for Xiaomi Mi push's Logger: keeps the LoggerInterface the app installs (nothing logs to it here).
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static LoggerInterface sLogger;

    public static void setLogger(Context context, LoggerInterface logger) { sLogger = logger; }
}
