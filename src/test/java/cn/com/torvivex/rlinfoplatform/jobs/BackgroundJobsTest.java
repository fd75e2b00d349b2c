/*
 * Robolectric tests drive the app's background paths end to end: application start and lifecycle,
 * JPush broadcasts, the online-time heartbeat service with its alarm, the offline warning, and
 * attachment and update downloads. Each test starts from TestEnv.setUp and registers this object
 * on the default EventBus, so the three subscriber methods record every posted event as a prefixed
 * code string in events. Two process-wide caches are reset by reflection so they bind to the
 * current test's application. Assertions read started activities, services, alarms, toasts and
 * dialogs through Robolectric shadows, and read the JSON store of the server TestEnv runs through
 * db; results that depend on the network are polled with TestEnv.await.
 */
package cn.com.torvivex.rlinfoplatform.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.TestEnv;
import cn.com.torvivex.rlinfoplatform.activity.*;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.common.Constants;
import cn.com.torvivex.rlinfoplatform.eventbus.AppEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.CommonEvent;
import cn.com.torvivex.rlinfoplatform.eventbus.RabbitMQEvent;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.beans.UserLoginBean;
import cn.com.torvivex.rlinfoplatform.receiver.AlarmReceiver;
import cn.com.torvivex.rlinfoplatform.service.UpdataOnlineTimeService;
import cn.com.torvivex.rlinfoplatform.utils.AlarmManagerUtils;
import cn.com.torvivex.rlinfoplatform.utils.FileOperationsUtils;
import cn.com.torvivex.rlinfoplatform.utils.Pref_utils;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    /**
     * Entries join a subscriber's prefix with the event code, e.g. an AppEvent with code 2002
     * becomes "app2002", so tests can compare the whole list's toString or check membership.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Robolectric's application for the current test; every helper sends broadcasts and reads
     * shadows through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Three overloads with different prefixes keep events of different classes apart even when
     * they share a code, such as 2002 for AppEvent and for CommonEvent.
     */
    @Subscribe public void on(AppEvent e) { events.add("app" + e.getEventCode()); }
    @Subscribe public void on(RabbitMQEvent e) { events.add("mq" + e.getEventCode()); }
    @Subscribe public void on(CommonEvent e) { events.add("common" + e.getEventCode()); }

    @Before public void listen() throws Exception {
        TestEnv.setUp();
        EventBus.getDefault().register(this);
        // Kept once per process, but each test has a new application and storage folder.
        Field f = AlarmManagerUtils.class.getDeclaredField("instance"), c = FileProvider.class.getDeclaredField("sCache");
        // Clearing the cached instance makes AlarmManagerUtils build a new one against this test's
        // application, so its alarms land on the AlarmManager whose shadow the tests inspect.
        f.setAccessible(true);
        f.set(null, null);
        // FileProvider's cache of path strategies is emptied so its roots resolve against this
        // test's storage folder rather than an earlier one.
        c.setAccessible(true);
        ((java.util.Map<?, ?>) c.get(null)).clear();
    }
    @After public void stop() {
        TestEnv.settle();
        // The default EventBus outlives each test instance, so a registration left in place would
        // keep delivering into an old events list.
        EventBus.getDefault().unregister(this);
    }

    /** The server stand-in's store (the one TestEnv started). */
    private static JSONObject db() throws Exception {
        // Reads the private static server field of TestEnv, then that server's db field; the
        // JSONObject returned is the live store, so remove and put calls made on it change what
        // the server answers.
        Field s = TestEnv.class.getDeclaredField("server"), d = StandInServer.class.getDeclaredField("db");
        s.setAccessible(true);
        d.setAccessible(true);
        return (JSONObject) d.get(s.get(null));
    }

    private static JSONObject user(String id) throws Exception {
        // Linear scan of the users array by MineID; returns null when no entry matches, so callers
        // such as user("M1").remove assume the seeded user exists.
        for (Object u : db().getJSONArray("users")) if (id.equals(((JSONObject) u).getString("MineID"))) return (JSONObject) u;
        return null;
    }

    /** Logs zhangsan in and opens the main screen the way the app does. */
    private NewMainActivity main() {
        // Seeding the stored IMEI makes main() look like a device that already logged in once;
        // loginSendsThePushAliasToTheServer expects MyConfig.IMEI to equal this value.
        Pref_utils.putString(app, "IMEI", "ANDROID-7f3a");      // kept by the first login on LoginActivity
        // setup() runs create, start and resume, so the work the main screen does on opening has
        // begun before the activity is returned.
        return Robolectric.buildActivity(NewMainActivity.class, TestEnv.login("zhangsan", "123456")).setup().get();
    }

    /** A JPush broadcast as the SDK sends it to the app's receiver. */
    private Intent push(String action, String type, String id, String url, String infoType, String data) {
        JSONObject x = new JSONObject();
        x.put("type", type); x.put("id", id); x.put("url", url); x.put("infoType", infoType); x.put("data", data);
        // The category and explicit package match the app's own JPush receiver, and the payload
        // travels as JSON text under JPushInterface.EXTRA_EXTRA.
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, x.toJSONString()));
        // Idling the main looper runs the receiver, so any activity it starts is recorded before
        // it is read.
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity consumes the intent and returns null when nothing was started,
        // which the Unknown and IM cases rely on.
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent opened(String type, String id) {
        // Every opened push carries the same url, so the ReflectInfo case can check the query
        // string appended to it.
        return push(JPushInterface.ACTION_NOTIFICATION_OPENED, type, id, "http://h/p", null, null);
    }

    /**
     * Throws on a null intent, so cases expecting no activity use assertNull on the intent itself.
     */
    private static String cls(Intent i) { return i.getComponent().getClassName(); }

    // ---- application start, foreground and background ----------------------------------------

    @Test public void startChoosesThePushChannelByPhone() {
        // Before any override the environment reports a plain Android phone and version name
        // "1.0".
        assertEquals(Constants.ANDROID, MyConfig.PHONE_PROPERTY);          // a plain phone: JPush
        assertEquals("1.0", MyConfig.versionName);
        // Each vendor case sets a manufacturer plus its UI version property, then reruns onCreate
        // so the channel is detected again from those values.
        ShadowBuild.setManufacturer("HUAWEI");
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_9.1");
        app.onCreate();
        assertEquals(Constants.EMUI, MyConfig.PHONE_PROPERTY);
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V11");
        app.onCreate();
        assertEquals(Constants.MIUI, MyConfig.PHONE_PROPERTY);
    }

    @Test public void foregroundAndBackgroundPostTheirEventsAndClearTheBadge() {
        // create().start() alone is enough to post 2002, clear ISBACKGROUD and send the badge
        // broadcast.
        ActivityController<Activity> a = Robolectric.buildActivity(Activity.class).create().start();
        assertEquals("[app2002]", events.toString());
        assertFalse(Constants.ISBACKGROUD);
        // The first broadcast sent is the badge update, and it carries a count of 0.
        Intent badge = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(0, badge.getIntExtra("badge_count", -1));
        // Stopping the only activity posts 2001 after 2002 and sets ISBACKGROUD.
        a.resume().pause().stop();
        assertEquals("[app2002, app2001]", events.toString());
        assertTrue(Constants.ISBACKGROUD);
    }

    // ---- pushes ---------------------------------------------------------------------------------

    @Test public void loginSendsThePushAliasToTheServer() throws Exception {
        main();
        assertEquals("ANDROID-7f3a", MyConfig.IMEI);
        // The alias reaches the server asynchronously; any exception while reading the store
        // counts as not yet done, and await keeps polling.
        TestEnv.await(() -> { try { return db().getJSONArray("pushAliases").contains(MyConfig.IMEI); } catch (Exception e) { return false; } });
    }

    @Test public void aTappedInfoPushOpensItsPageAndCountsTheRead() throws Exception {
        TestEnv.setUp();
        MyConfig.appUserID = "U1";
        // The infoType LegalAidStep selects both the page title and the read record's Module "6-2"
        // checked below.
        Intent i = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "InfoPublic", "I9", "http://h/info/9", "LegalAidStep", null);
        assertEquals(HybridWebViewActivity.class.getName(), cls(i));
        assertEquals("法律援助", i.getStringExtra("title"));
        assertEquals("http://h/info/9", i.getStringExtra("url"));
        // Matching on a raw JSON fragment depends on DetailID being serialized directly before
        // Module.
        TestEnv.await(() -> { try { return db().getJSONArray("readRecords").toString().contains("\"DetailID\":\"I9\",\"Module\":\"6-2\""); } catch (Exception e) { return false; } });
    }

    @Test public void eachPushTypeOpensItsScreen() {
        MyConfig.appUserID = "U1";
        // An empty token still appears in the built URL as "token=&", which the ReflectInfo
        // assertion checks.
        MyConfig.token = "";
        Intent vote = opened("Vote", "Q1");
        assertEquals(QuestionInfoActivity.class.getName(), cls(vote));
        assertEquals("Q1", vote.getStringExtra("id"));
        assertEquals(0, vote.getIntExtra("isRead", -1));
        assertEquals(AppealDetailActivity.class.getName(), cls(opened("AppealInfo", "A1")));
        Intent goods = opened("Business", "G1");
        assertEquals(GoodsDetailActivity.class.getName(), cls(goods));
        assertEquals(1, goods.getIntExtra("isMyGoods", 0));
        Intent reflect = opened("ReflectInfo", "R1");
        assertEquals(HybridWebViewActivity.class.getName(), cls(reflect));
        assertTrue(reflect.getStringExtra("url").startsWith("http://h/p?appUserID=U1&token=&"));
        assertEquals(MyWorkGuideInfoActivity.class.getName(), cls(opened("DoWork", "W1")));
        assertEquals(DoworkDetailActivity.class.getName(), cls(opened("Work", "W2")));
        // An unrecognized type starts nothing.
        assertNull(opened("Unknown", "X"));
    }

    @Test public void aVotePushWithNobodyLoggedInOpensLogin() {
        // An empty appUserID counts as nobody logged in, so both Vote and AppealInfo pushes are
        // sent to login instead.
        MyConfig.appUserID = "";
        assertEquals(LoginActivity.class.getName(), cls(opened("Vote", "Q1")));
        assertEquals(LoginActivity.class.getName(), cls(opened("AppealInfo", "A1")));
    }

    @Test public void anImPushIsHandedToTheChat() {
        String msg = "{\"MessageType\":\"2000\",\"Message\":\"您有新的通知\",\"SessionID\":[]}";
        // Type "99" with a received, not opened, notification starts no activity and posts a
        // RabbitMQEvent carrying the payload's MessageType 2000.
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "99", null, null, null, msg));
        ShadowLooper.idleMainLooper();
        assertEquals("[mq2000]", events.toString());
        // The same payload with type "1" posts nothing more, so the list keeps its single entry.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "1", null, null, null, msg);
        ShadowLooper.idleMainLooper();
        assertEquals(1, events.size());
    }

    // ---- online time ----------------------------------------------------------------------------

    @Test public void theMainScreenStartsTheHeartbeatAndTheAlarmKeepsIt() throws Exception {
        main();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdataOnlineTimeService.class.getName(), cls(started));
        // Creating the service is what schedules the first alarm read below.
        Robolectric.buildService(UpdataOnlineTimeService.class, started).create();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm first = alarms.getNextScheduledAlarm();
        assertNotNull(first);
        // Removing OnlineT first means its reappearance proves this alarm's heartbeat reached the
        // server.
        user("M1").remove("OnlineT");
        // The alarm is fired by hand, using the intent saved inside its PendingIntent.
        new AlarmReceiver().onReceive(app, shadowOf(first.operation).getSavedIntent());
        TestEnv.await(() -> ShadowToast.showedToast("保持心跳 "));
        assertNotNull(user("M1").get("OnlineT"));
        // After firing, the receiver re-arms the alarm at least 50 seconds ahead.
        assertTrue(alarms.getNextScheduledAlarm().triggerAtTime >= System.currentTimeMillis() + 50_000);
    }

    @Test public void aLoginOnAnotherDeviceSignsThisOneOut() throws Exception {
        NewMainActivity m = main();
        ServiceController<UpdataOnlineTimeService> svc =
                Robolectric.buildService(UpdataOnlineTimeService.class, shadowOf(app).getNextStartedService()).create();
        user("M1").remove("OnlineT");
        // A start command from the device that logged in updates OnlineT but must not post 1009.
        svc.startCommand(0, 1);                                            // same device: nothing happens
        TestEnv.await(() -> { try { return user("M1").get("OnlineT") != null; } catch (Exception e) { return false; } });
        // The pause and idle give any wrongly posted 1009 time to arrive before the negative
        // assertion.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertFalse(events.contains("app1009"));
        // A second login for the same account with deviceIMEI "OTHER" goes straight to the server,
        // making that device the current one.
        new OkHttpClient().newCall(new Request.Builder().url(RequestApi.HOST_PORT + "/Api/V2/User/Login")
                .post(RequestBody.create(MediaType.get("application/json"),
                        "{\"appLoginID\":\"zhangsan\",\"password\":\"e14fcd72fc01736928c70c08a0328de5\",\"deviceIMEI\":\"OTHER\"}")).build()).execute().close();
        // Advancing the looper five seconds lets the service's delayed recheck run and notice the
        // other device.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);   // the service's own loop checks again
        TestEnv.await(() -> events.contains("app1009"));
        assertEquals(NewMainActivity.class.getName(), cls(shadowOf(app).getNextStartedActivity()));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", MyConfig.appUserID);
        assertEquals("账号已经退出", ShadowToast.getTextOfLatestToast());
        assertTrue(m.isFinishing());
        assertEquals(LoginActivity.class.getName(), cls(shadowOf(m).getNextStartedActivity()));
    }

    @Test public void theHeartbeatWaitsForALogin() throws Exception {
        TestEnv.setUp();
        // An empty UserLoginBean means no logged-in user, so the receiver must re-arm the alarm
        // yet skip the heartbeat.
        MyConfig.userLogin = new UserLoginBean();
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertNotNull(alarms.getNextScheduledAlarm());      // re-armed all the same
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowToast.showedToast("保持心跳 "));
    }

    // ---- network, downloads ---------------------------------------------------------------------

    @Test public void loginWarnsWhenTheNetworkIsDown() {
        TestEnv.setUp();
        // A null active network makes the connectivity shadow report the device as offline.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(LoginActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast("网络不可用，请检查网络设置"));
    }

    @Test public void anAttachmentDownloadsOnceThenOpens() throws Exception {
        TestEnv.setUp();
        // The attachment is uploaded through the server's multipart endpoint, and the id it
        // returns in ReturnData is what gets downloaded.
        String id = JSONObject.parseObject(new OkHttpClient().newCall(new Request.Builder().url(RequestApi.HOST_PORT + "/Api/Group/UploadAttachment")
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("dataKey", "MT1").addFormDataPart("mineID", "M1")
                        .addFormDataPart("file", "会议纪要.pdf", RequestBody.create(MediaType.get("application/pdf"), "%PDF-1.4 x")).build())
                .build()).execute().body().string()).getString("ReturnData");
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        new FileOperationsUtils(a).downAndOpenFile(id, "会议纪要", "pdf");
        // The expected file is the given name plus extension under fits/attachment on external
        // storage.
        File f = new File(Environment.getExternalStorageDirectory(), "fits/attachment/会议纪要.pdf");
        // CommonEvent 2002 marks a finished download.
        TestEnv.await(() -> events.contains("common2002"));
        assertEquals("%PDF-1.4 x", new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8"));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The started intent is a chooser, and the real view intent with the MIME type sits inside
        // it as EXTRA_INTENT.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        new FileOperationsUtils(a).downAndOpenFile(id, "会议纪要", "pdf");   // now local: opened at once
        assertNotNull(shadowOf(a).getNextStartedActivity());
        // Still one 2002 after the second call, so the existing file was opened without a new
        // download.
        assertEquals(1, java.util.Collections.frequency(events, "common2002"));
        Dialog last = ShadowDialog.getLatestDialog();
        // A name that climbs out of the attachment folder starts no activity and shows no new
        // dialog.
        new FileOperationsUtils(a).downAndOpenFile(id, "../../x", "pdf");   // outside the folder: refused
        assertNull(shadowOf(a).getNextStartedActivity());
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test public void anUpdateDownloadsAndStartsTheInstaller() throws Exception {
        // Raising the server's VersionCode to 2 makes the app offer an update; the finally block
        // puts back 1 for the other tests.
        db().getJSONObject("version").put("VersionCode", 2);
        try {
            NewMainActivity m = main();
            // The update dialog opens asynchronously; it is recognized by holding btn_updata.
            TestEnv.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_updata) != null);
            Dialog d = ShadowDialog.getLatestDialog();
            // Off Wi-Fi the first click only swaps in the data-usage warning within the same
            // dialog, and the second click starts the download.
            d.findViewById(R.id.btn_updata).performClick();          // on mobile data it asks first
            assertEquals("您现在不是使用wifi状态，更新版本需要较多流量，您需要现在更新吗？",
                    ((TextView) d.findViewById(R.id.tv_updata_dialog)).getText().toString());
            d.findViewById(R.id.btn_updata).performClick();
            // peekNextStartedActivity leaves the intent queued while polling for the
            // package-archive installer intent.
            TestEnv.await(() -> { Intent i = shadowOf(app).peekNextStartedActivity(); return i != null && "application/vnd.android.package-archive".equals(i.getType()); });
            assertTrue(new File(Environment.getExternalStorageDirectory(), "fits/download/" + m.getString(R.string.app_name) + ".apk").exists());
        } finally {
            db().getJSONObject("version").put("VersionCode", 1);
        }
    }
}
