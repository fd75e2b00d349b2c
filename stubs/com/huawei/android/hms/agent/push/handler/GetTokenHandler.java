// Plain stand-in for Huawei HMSAgent's GetTokenHandler: the token request's result code.
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rst);
}
