// Plain stand-in for the JPush SMS SDK's SMSSDK (an SMS sign-in service not available here): the app only sets and
// reads the interval between code requests, in milliseconds, which this keeps; initSdk does nothing.
package cn.jpush.sms;

import android.content.Context;

public class SMSSDK {
    private static final SMSSDK INSTANCE = new SMSSDK();
    private long mIntervalTime = 60000L;

    public static SMSSDK getInstance() { return INSTANCE; }

    public void initSdk(Context context) { }

    public void setIntervalTime(long intervalTime) { mIntervalTime = intervalTime; }

    public long getIntervalTime() { return mIntervalTime; }
}
