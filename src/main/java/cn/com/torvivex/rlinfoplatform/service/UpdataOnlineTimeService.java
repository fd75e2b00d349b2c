/*
 * Keeps the logged-in user's online status up by calling the UpdateOnlineTime API every five
 * seconds while the service runs, and once more whenever the service is started. Creating the
 * service also sets up an alarm through AlarmManagerUtils, and each start re-arms it. When the
 * server answers with IsCrossDevice true, the main activity is brought to the front and a
 * VERIFICATION_OFFLINE event is posted on EventBus.
 */
package cn.com.torvivex.rlinfoplatform.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.activity.NewMainActivity;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.eventbus.AppEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.AlarmManagerUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.Pref_utils;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class UpdataOnlineTimeService extends Service {


    /**
     * Creates the alarm and starts it once when the service is first created, and starts the
     * 5-second loop of updateOnlineTimeHandler. Later restarts go through onStartCommand.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logi("service 创建");
        Toast.makeText(this, "轮询", Toast.LENGTH_SHORT).show();
        AlarmManagerUtils alarmManagerUtils = AlarmManagerUtils.getInstance(this);
        alarmManagerUtils.createGetUpAlarmManager();
        AlarmManagerUtils.getInstance(this).getUpAlarmManagerStartWork();
        updateOnlineTimeHandler.sendEmptyMessageDelayed(100, 1000 * 5);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ToastUtils.showShortToast("轮询");
        // Each start sends one update at once, on top of the handler loop, and re-arms the alarm.
        updateOnlineTime();
        AlarmManagerUtils.getInstance(this).getUpAlarmManagerStartWork();
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding returns null.
        return null;
    }

    @Override
    public void onDestroy() {
        // Removing every pending message ends the loop; without this the handler would keep
        // reposting itself after the service is gone.
        updateOnlineTimeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Built with no Looper argument, the handler uses the looper of the thread that creates the
     * service, so its messages are handled on the thread that runs the service's lifecycle
     * callbacks.
     */
    private Handler updateOnlineTimeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateOnlineTime();
            // Each message reposts itself after five seconds, so the loop runs until onDestroy
            // clears the queue.
            updateOnlineTimeHandler.sendEmptyMessageDelayed(100, 1000 * 5);
        }
    };

    /**
     * 保持在线信息
     */
    private void updateOnlineTime() {
        // Nothing is sent while MineID is empty, but the loop keeps running and checks again on
        // the next tick.
        if (!TextUtils.isEmpty(MyConfig.userLogin.MineID)) {
            // The IMEI comes from preferences and defaults to an empty string, so the request is
            // still sent without it.
            String IEMI = Pref_utils.getString(getApplicationContext(),"IMEI","");
            String path = RequestApi.HOST_PORT.concat("/Api/Group/UpdateOnlineTime")
                    .concat("?mineID=").concat(MyConfig.userLogin.MineID).concat("&IMEI=").concat(IEMI);

            HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
                @Override
                public void onResponse(String response) {

                    JsonCommonBeanV2 jsonCommonBeanV2 = JSONObject.parseObject(response, JsonCommonBeanV2.class);

                    // Only a successful response is inspected, though the response is logged in
                    // every case.
                    if(jsonCommonBeanV2.IsSuccess){
                        Boolean isCrossDevice = jsonCommonBeanV2.ReturnData.getBoolean("IsCrossDevice");
                        if(isCrossDevice){

                            Intent intent = new Intent(UpdataOnlineTimeService.this,NewMainActivity.class);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setAction(Intent.ACTION_MAIN);
                            // With MAIN, LAUNCHER and RESET_TASK_IF_NEEDED, the intent starts or
                            // brings forward the app's task much as the launcher icon would;
                            // NEW_TASK is required when starting from a service context.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            startActivity(intent);
                            EventBus.getDefault().post(new AppEvent<>(AppEvent.VERIFICATION_OFFLINE));
                        }
                    }

                    LogUtils.logi("保持心跳 "+response);

                }
            });
        }
    }

}
