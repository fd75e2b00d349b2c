/*
 * Starts app-wide services once per process and tracks whether any activity is visible. onCreate
 * stores the application context and display metrics and computes MyConfig.screen_scale. It then
 * registers lifecycle callbacks and sets up image loading, the HTTP client, logging, the LitePal
 * database, QR scanning, SMS verification and one push channel chosen by device. The callbacks
 * count started activities. When the count changes between 0 and 1 they set Constants.ISBACKGROUD
 * and post an AppEvent on EventBus. attachBaseContext installs MultiDex before onCreate runs.
 */
package cn.com.torvivex.rlinfoplatform.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import cn.com.torvivex.rlinfoplatform.IM.BadgeManager;
import cn.com.torvivex.rlinfoplatform.IM.MultiChannelPushManager;
import cn.com.torvivex.rlinfoplatform.common.Constants;
import cn.com.torvivex.rlinfoplatform.eventbus.AppEvent;
import cn.com.torvivex.rlinfoplatform.utils.Common;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.PhoneParamUtils;
import cn.jpush.sms.SMSSDK;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePalApplication;
import org.litepal.tablemanager.Connector;

public class RLIApplication extends LitePalApplication{

    private Common activityManager = null;

    /**
     * Null until onCreate stores it, so getAppContext returns null if called earlier.
     */
    private static Context mAppContext;
    /**
     * Kept in a static field so that getMetrics can return it without a Context.
     */
    private static DisplayMetrics metrics;
    public static Context getAppContext() {
        return mAppContext;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        mAppContext = getApplicationContext();
        metrics = getResources().getDisplayMetrics();
        // The height is cast first so the division keeps its fractional part.
        MyConfig.screen_scale = (float) metrics.heightPixels / metrics.widthPixels;

        // Only start and stop change the count. The other callbacks are left empty.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                mActivityCount++;
                Constants.ISBACKGROUD = false;

                // 说明应用从后台转入前台
                if (mActivityCount == 1) {
                    BadgeManager.setBadgeCount(0);
                    EventBus.getDefault().post(new AppEvent<String>(AppEvent.APP_BACKTO_FOREGROUND));
                }

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                mActivityCount--;
                // Reaching 0 means no started activity is left. The flag and the background event
                // are set only here.
                if (mActivityCount == 0) {
                    //应用进入后台
                    Constants.ISBACKGROUD = true;
                    EventBus.getDefault().post(new AppEvent<String>(AppEvent.APP_BACKTO_BACKGROUND));
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // 获得ImageLoader的实例
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(getApplicationContext());
        // ImageLoader and Fresco are both set up here, before any activity can load an image.
        ImageLoader.getInstance().init(configuration);

        Fresco.initialize(this);

        // 15 * 1000L milliseconds gives 15-second connect and read timeouts. initClient installs
        // this client for OkHttpUtils.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15 * 1000L, TimeUnit.MILLISECONDS)
                .readTimeout(15 * 1000L, TimeUnit.MILLISECONDS)
                .build();

        OkHttpUtils.initClient(okHttpClient);
        FormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .tag("===")
                .build();
        // Log lines use the "===" tag and omit thread info.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
        // Opens or creates the LitePal database at startup.
        Connector.getDatabase();

        ZXingLibrary.initDisplayOpinion(this);
        //短信信息验证
        SMSSDK.getInstance().initSdk(this);
        // 30000L milliseconds is a 30-second gap between verification requests.
        SMSSDK.getInstance().setIntervalTime(30000L);//设置30秒间隔

        //判断手机是否支持华为推送
        if (PhoneParamUtils.canHuaWeiPush()) {
            //初始化华为推送
            MultiChannelPushManager.getInstance(this).initHuaWeiPush();
        } else {
            //判断手机是否Miui系统
            if (PhoneParamUtils.isMiUi()) {
                //初始化小米推送
                MultiChannelPushManager.getInstance(this).initXiaoMiPush();
            } else {
                //初始化在离线消息推送
                MultiChannelPushManager.getInstance(this).initJPush();
            }
        }

        LogUtils.logi("手机品牌 =" + MyConfig.PHONE_PROPERTY);

        // WebView.setWebContentsDebuggingEnabled exists from API 19. It is enabled only when the
        // app's FLAG_DEBUGGABLE bit is set.
        if(Build.VERSION.SDK_INT >= 19){
            //debug版本需要判断后才允许webView的调试模式
            // 开始调试 webview
            if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // If the package lookup throws, versionName keeps its previous value, which is "" by
        // default.
        try {
            MyConfig.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // Stored so that getActivityManager can return it. It is null before onCreate.
        activityManager = Common.getInstance();
    }

    /**
     * An instance field that is initialized at construction, before onCreate registers the
     * callbacks that change it.
     */
    private int mActivityCount = 0;


    /**
     * Runs before onCreate, so MultiDex is installed before onCreate's code loads other classes.
     */
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public static DisplayMetrics getMetrics(){
        return metrics;
    }

    public Common getActivityManager() {
        return activityManager;
    }

}
