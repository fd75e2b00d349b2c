// Plain stand-in for Huawei HMSAgent's DeleteTokenHandler: the type of HMSAgent.Push.deleteToken's handler (the app
// passes null).
package com.huawei.android.hms.agent.push.handler;

public interface DeleteTokenHandler {
    void onResult(int rst);
}
