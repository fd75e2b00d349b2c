/*
 * Reports reading activity to the server at RequestApi.HOST_PORT with two one-way GET requests.
 * addRecord logs that a detail item in a module was opened, and addReadIntegral asks for reading
 * points and then passes the server's ReturnData to EventBus subscribers. Neither method returns
 * anything, and a network failure is only logged.
 */
package cn.com.torvivex.rlinfoplatform.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.eventbus.PartyMemberEvent;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 说明：添加阅读记录
 */
public class AddReadRecord {

    //添加阅读记录
    public static void addRecord(Context context, String ID, String module) {
        // Starts empty, so the request still goes out with "appUserID=" when getDeviceId throws.
        String appUserID = "";

        if ("".equals(MyConfig.appUserID)) {
            TelephonyManager TelephonyMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // getDeviceId throws SecurityException without the phone-state permission. A null
                // result is formatted by %s as the text "null".
                appUserID = TelephonyMgr.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logi("e =" + e.toString());
            }
        } else {
            appUserID = MyConfig.appUserID;
        }

        // Values are inserted as given; for example ID "12" and module "news" give
        // "?appUserID=u&detailID=12&module=news".
        String mParams = String.format("?appUserID=%s&detailID=%s&module=%s", appUserID, ID, module);
        String path = RequestApi.HOST_PORT.concat("/Api/ReadRecord/AddReadRecord").concat(mParams);
        OkHttpUtils
                .get()
                .url(path)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.logi("onError");
                    }

                    // The response body is ignored.
                    @Override
                    public void onResponse(String response, int id) {
                    }
                });

    }

    //阅读文章加积分
    public static void addReadIntegral(String infoID, String appUserID) {
        String mParams = String.format("?infoID=%s&appUserID=%s", infoID, appUserID);
        String path = RequestApi.HOST_PORT.concat("/Api/PartyMember/AddReadIntegral").concat(mParams);
        OkHttpUtils
                .get()
                .url(path)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.logi("onError");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.logi("添加阅读积分后返回的信息是" + response);
                        JSONObject jsonObject;
                        // A reply that is not JSON is logged and dropped, so no event is posted.
                        try {
                            jsonObject = JSON.parseObject(response);
                        } catch (Exception e) {
                            LogUtils.logi("e =" + e.toString());
                            return;
                        }
                        if (jsonObject == null) {
                            return;
                        }
                        // Code 1004 marks the event as the reading-points result; getString yields
                        // null when ReturnData is absent.
                        EventBus.getDefault().post(new PartyMemberEvent(1004, jsonObject.getString("ReturnData")));
                    }
                });

    }
}
