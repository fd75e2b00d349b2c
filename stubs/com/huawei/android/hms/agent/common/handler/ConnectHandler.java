// Plain stand-in for Huawei HMSAgent's ConnectHandler: the connect result code.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
