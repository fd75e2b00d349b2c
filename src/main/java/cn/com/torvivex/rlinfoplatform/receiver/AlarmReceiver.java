/*
 * Sends an online-time update each time an alarm broadcast arrives. The alarm helper is called
 * first, and then the update request is made through HttpRequestUtils.
 */
package cn.com.torvivex.rlinfoplatform.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.AlarmManagerUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;

public class AlarmReceiver extends BroadcastReceiver {

    private static final String TAG = "MyBroadcastReceiver";

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.logi("收到信息");
        // Called on every broadcast, before the update request is made.
        AlarmManagerUtils.getInstance(context).getUpAlarmManagerWorkOnReceiver();
        updateOnlineTime();
    }

    private void updateOnlineTime() {
        // Skips the request when MineID is null or empty; otherwise MineID and MyConfig.IMEI are
        // appended as-is to form "/Api/Group/UpdateOnlineTime?mineID=…&IMEI=…" after HOST_PORT.
        if (!TextUtils.isEmpty(MyConfig.userLogin.MineID)) {
            String path = RequestApi.HOST_PORT.concat("/Api/Group/UpdateOnlineTime")
                    .concat("?mineID=")
                    .concat(MyConfig.userLogin.MineID)
                    .concat("&IMEI=")
                    .concat(MyConfig.IMEI);
            HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
                @Override
                public void onResponse(String responseString) {
                    // The body is parsed into JsonCommonBeanV2, and ReturnData is read only when
                    // IsSuccess is true.
                    JsonCommonBeanV2 jsonCommonBeanV2 = JSONObject.parseObject(responseString,
                            JsonCommonBeanV2.class);
                    if (jsonCommonBeanV2.IsSuccess) {
                        Boolean isCrossDevice = jsonCommonBeanV2.ReturnData.getBoolean("IsCrossDevice");
                        if (isCrossDevice) {
                            //当 IsCrossDevice 为true时 ，表示 跨设备登陆
                        }
                    }
                    // The log line and the short toast run for every response that arrives,
                    // whether or not the server reported success.
                    LogUtils.logi("保持心跳 " + responseString);
                    ToastUtils.showShortToast("保持心跳 ");
                }
            });
        }
    }
}
