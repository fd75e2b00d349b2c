// Plain stand-in for Huawei's HMSAgent (HMS push, not available here): init, connect and the Push token calls do
// nothing, so their handlers are never called.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.DeleteTokenHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {
    public static void init(Application app) { }

    public static void connect(Activity activity, ConnectHandler handler) { }

    public static final class Push {
        public static void getToken(GetTokenHandler handler) { }

        public static void deleteToken(String token, DeleteTokenHandler handler) { }
    }
}
