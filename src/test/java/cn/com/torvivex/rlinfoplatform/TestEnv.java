package cn.com.torvivex.rlinfoplatform;

import android.content.Context;
import android.content.Intent;

import cn.com.torvivex.rlinfoplatform.activity.LoginActivity;
import cn.com.torvivex.rlinfoplatform.activity.WelcomeActivity;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.utils.Pref_utils;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/** Points the app at the in-process server stand-in and RabbitMQ on this machine, as the start does. */
public final class TestEnv {
    private static StandInServer server;
    private static Object app;
    private static int devices;

    /**
     * Starts the stand-in with its seed data for each test (each test gets a new application, as a
     * new process would, with no token yet) and hands the app its address.
     */
    public static void setUp() {
        try {
            if (server == null || app != RuntimeEnvironment.getApplication()) {
                StandInServer old = server;
                server = null;
                if (old != null) old.stop();
                server = StandInServer.start(0);
                app = RuntimeEnvironment.getApplication();
                MyConfig.token = "";
                // and is a device of its own: its push exchange (PROJECT_ID_MineID_IMEI) is not an earlier test's
                LoginActivity.IMEI = null;
                Pref_utils.putString(context(), "IMEI", "ANDROIDtest" + (++devices) + "-" + Long.toHexString(System.nanoTime()));
                // a new process has a new EventBus: screens of earlier tests stop hearing this one's events
                java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
                bus.setAccessible(true);
                bus.set(null, null);
            }
        } catch (java.io.IOException | ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        point(server.baseUrl());
        clickable();
    }

    /** After a test: its answers still on their way land now, not in the next test's set-up. */
    public static void settle() {
        okhttp3.Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        do { // an answer handled here may start another load (the feed's tabs recreate its pages)
            await(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        } while (d.runningCallsCount() + d.queuedCallsCount() > 0);
    }

    /**
     * ButterKnife's click guard is one static flag that turns itself back on through a post to the
     * clicked view; a view that leaves the window first (or a test that ends first) leaves every later
     * click dead. Called before a test's taps.
     */
    public static void clickable() {
        try {
            java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
            // the app's own guard (CommonUtils.noDoubleClick) counts real time; a test taps faster than a person
            java.lang.reflect.Field t = cn.com.torvivex.rlinfoplatform.utils.CommonUtils.class.getDeclaredField("lastClickTime");
            t.setAccessible(true);
            t.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The app's own settings: the host its environment dialog switches, and the video service's host. */
    public static void point(String host) {
        RequestApi.HOST_PORT = host;
        RequestApi.WEB_HOST_PORT = host + "/Vue";
        RequestApi.RABBITMQ_HOST = "127.0.0.1";
        final HttpUrl stand = HttpUrl.get(host);
        OkHttpUtils.initClient(new OkHttpClient.Builder().readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    HttpUrl u = chain.request().url();
                    if (!u.host().equals(stand.host()))
                        u = u.newBuilder().scheme("http").host(stand.host()).port(stand.port()).build();
                    return chain.proceed(chain.request().newBuilder().url(u).build());
                }).build());
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Logs in the way the app does on start: saved id and password, then WelcomeActivity's auto-login. */
    public static Intent login(String loginId, String password) {
        settle(); // answers still on their way to the screens of an earlier login land before the user changes
        setUp();
        MyConfig.userLogin = null;
        Pref_utils.putString(context(), "userId", loginId);
        Pref_utils.putString(context(), "password", password);
        WelcomeActivity w = Robolectric.setupActivity(WelcomeActivity.class);
        await(() -> MyConfig.userLogin != null);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return Shadows.shadowOf(w).getNextStartedActivity();
    }
}
