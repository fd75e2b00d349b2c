/*
 * Sets up one of three vendor push channels (Xiaomi, JPush, Huawei), registers device aliases or
 * tokens with them, and reports the alias or token to the app server. A single instance holds the
 * Context from the first getInstance call, and every method uses that Context. Each init method
 * records its channel in MyConfig.PHONE_PROPERTY, so whichever ran last decides the value. Alias
 * methods build the alias from MyConfig.IMEI, which must be set first.
 */
package cn.com.torvivex.rlinfoplatform.IM;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.common.Constants;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 多渠道推送管理（小米、极光、华为）
 */

public class MultiChannelPushManager {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile MultiChannelPushManager instance = null;

    private Context context;

    public static final String XIAO_MI_APP_ID = "YOUR_XIAOMI_APP_ID";
    public static final String XIAO_MI_APP_KEY = "YOUR_XIAOMI_APP_KEY";

    /**
     * Sequence number passed to JPush setAlias to tag the alias request.
     */
    private final int SEQUENCE = 10086;
    private String alias;


    private MultiChannelPushManager(Context aContext) {
        this.context = aContext;
    }

    /**
     * Only the first call's Context is kept and later arguments are ignored; initHuaWeiPush needs
     * that Context to be the Application.
     */
    public static MultiChannelPushManager getInstance(Context aContext) {

        if (null == instance) {
            synchronized (MultiChannelPushManager.class) {
                if (null == instance) {
                    instance = new MultiChannelPushManager(aContext);
                }
            }
        }

        return instance;
    }

    /**
     * 初始化小米推送
     */
    public void initXiaoMiPush() {

        // Registration runs only in the main process, while the logger below is installed in every
        // process.
        if (shouldInit()) {
            // 仅在主进程中注册push服务
            MiPushClient.registerPush(context, XIAO_MI_APP_ID, XIAO_MI_APP_KEY);
        }

        LoggerInterface newLogger = new LoggerInterface() {

            @Override
            public void setTag(String tag) {

            }

            @Override
            public void log(String content, Throwable t) {
                LogUtils.logi(content);
            }

            @Override
            public void log(String content) {
                LogUtils.logi(content);

            }
        };
        Logger.setLogger(context, newLogger);
        MyConfig.PHONE_PROPERTY = Constants.MIUI;
    }

    /**
     * 极光推送初始化
     */
    public void initJPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);
        MyConfig.PHONE_PROPERTY = Constants.ANDROID;

        LogUtils.logi("极光推送初始化");
    }

    /**
     * 华为推送初始化，需传入Application的Context
     */
    public void initHuaWeiPush() {

        // With any other Context type HMS is not initialised, yet PHONE_PROPERTY is still set to
        // EMUI.
        if (context instanceof Application) {
            HMSAgent.init((Application) context);
        }

        MyConfig.PHONE_PROPERTY = Constants.EMUI;
    }


    // 给设备设置别名
    public void XiaoMiSetAlias() {

        // Hyphens become underscores, so an IMEI of "ab-12" gives the alias "ab_12".
        String alias = (MyConfig.IMEI).replace("-", "_");
        LogUtils.logi("alias =" + alias);
        MiPushClient.setAlias(context, alias, null);
    }

    /**
     * 注销小米推送别名
     */
    public void XiaoMiUnSetAlias() {
        LogUtils.logi("注销小米");
        // Built the same way as in XiaoMiSetAlias, so the unset targets the alias that was set.
        String alias = (MyConfig.IMEI).replace("-", "_");
        MiPushClient.unsetAlias(context, alias, null);
    }

    /**
     * 获取华为推送Token
     */
    public void getHuaWeiPushToken(Activity activity) {
        LogUtils.logi("getHuaWeiPushToken");
        HMSAgent.connect(activity, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                LogUtils.logi("HMS connect end:" + rst);
            }
        });

        // getToken is issued right after connect without waiting for onConnect; both handlers only
        // log result codes.
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rst) {
                LogUtils.logi("token result" + rst);
            }
        });


    }

    /**
     * 设置极光推送别名，并将别名关系同步到服务端
     */
    public void JPushSetAlias() {
        String imei = MyConfig.IMEI;
        String replace = imei.replace("-", "_");
        JPushInterface.setAlias(context, SEQUENCE, replace);

        // The server receives the raw IMEI with hyphens while JPush gets the underscore form; the
        // server's errors and responses are ignored.
        String mParmas = String.format("?appUserID=%s", imei);

        String path = RequestApi.HOST_PORT.concat("/Api/System/AddAppUserPushAlias").concat(mParmas);
        OkHttpUtils
                .get()
                .url(path)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });


    }

    /**
     * 注销华为Token
     */
    public void deleteHuaWeiPushToken() {

        LogUtils.logi("getHuaWeiPushToken");

        // Deletes the token held in MyConfig.HUAWEI_PUSH_TOKEN.
        HMSAgent.Push.deleteToken(MyConfig.HUAWEI_PUSH_TOKEN, null);

    }


    /**
     * 判断当前是否运行在主进程
     *
     * @return 运行在主进程时返回true，否则返回false
     */
    private boolean shouldInit() {

        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();

        String mainProcessName = context.getApplicationInfo().processName;

        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // Matching both pid and process name picks out the app's main process, since other
            // processes of the app run under different names.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 上传华为Token
     */
    public void uploadHuaweiToken(final String token) {
        String path = RequestApi.HOST_PORT.concat("/Api/Group/UploadHuaweiToken");
        JSONObject params = new JSONObject();
        params.put("mineID", MyConfig.userLogin.MineID);
        params.put("token", token);

        // The server reply is only logged, and a failed upload is not retried.
        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
            }
        });
    }
}
