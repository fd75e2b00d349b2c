// Plain stand-in for Xiaomi's MiPushClient (Mi push, not available here): registering and alias calls do nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appID, String appKey) { }

    public static void setAlias(Context context, String alias, String category) { }

    public static void unsetAlias(Context context, String alias, String category) { }
}
