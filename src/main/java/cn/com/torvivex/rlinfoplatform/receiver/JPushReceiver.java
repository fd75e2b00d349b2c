/*
 * Handles push broadcasts from the JPush SDK: each intent's extras are logged, the JSON payload in
 * EXTRA_EXTRA is parsed into a JPushMsg, and the intent action decides what happens next. A
 * received notification of type "99" hands its data to IMMessageProcessing. For an opened
 * notification, the type chooses which screen to start, and id, url or infoType are passed along
 * as extras. For public-info notices, the two lookup methods turn infoType into a screen title and
 * a read-record code, while registration, rich-push and connection-change actions are only logged.
 */
package cn.com.torvivex.rlinfoplatform.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.torvivex.rlinfoplatform.IM.IMMessageProcessing;
import cn.com.torvivex.rlinfoplatform.activity.AppealDetailActivity;
import cn.com.torvivex.rlinfoplatform.activity.DoworkDetailActivity;
import cn.com.torvivex.rlinfoplatform.activity.GoodsDetailActivity;
import cn.com.torvivex.rlinfoplatform.activity.HybridWebViewActivity;
import cn.com.torvivex.rlinfoplatform.activity.LoginActivity;
import cn.com.torvivex.rlinfoplatform.activity.MyWorkGuideInfoActivity;
import cn.com.torvivex.rlinfoplatform.activity.QuestionInfoActivity;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.JPushMsg;
import cn.com.torvivex.rlinfoplatform.utils.AddReadRecord;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;
import cn.com.torvivex.rlinfoplatform.utils.StringUtils;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;

import java.util.Iterator;

import org.json.JSONException;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any Exception thrown below, whether from parsing, reading the bundle or starting an
        // activity, is caught at the end and only logged, so the receiver returns quietly instead
        // of crashing the process.
        try {

            Bundle bundle = intent.getExtras();
            // printBundle walks every key of the extras only to build this log line; its result
            // does not feed the dispatch below.
            LogUtils.logi("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            LogUtils.logi("是否打开推送" + JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()));
            String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
            LogUtils.logi("message =" + message);
            // The extras JSON is parsed before the action is checked, so every branch below,
            // including registration and connection changes, runs only if this parse succeeds.
            // When there is no extras JSON the fields are left null.
            JPushMsg jPushMsg = JSONObject.parseObject(message, JPushMsg.class);
            // Each field falls back to null when the payload is absent, and every comparison below
            // calls equals on a literal, so a null field simply matches no branch.
            String type = jPushMsg == null ? null : jPushMsg.type;
            String id = jPushMsg == null ? null : jPushMsg.id;
            String url = jPushMsg == null ? null : jPushMsg.url;
            String infoType = jPushMsg == null ? null : jPushMsg.infoType;
            String data = jPushMsg == null ? null : jPushMsg.data;


            LogUtils.logi("data =" + data);
            // The registration ID is only logged here, not stored.
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                LogUtils.logi("[MyReceiver] 接收Registration Id : " + regId);

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                LogUtils.logi("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
                // Custom messages are passed on with the whole bundle, so the parsed fields above
                // are not used for them.
                processCustomMessage(context, bundle);

            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                LogUtils.logi("[MyReceiver] 接收到推送下来的通知");
                // The notification ID is read only to be logged.
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                LogUtils.logi("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

                // Only type "99" triggers work when a notification arrives; just its data string
                // goes to IMMessageProcessing, which is built fresh for each broadcast.
                if ("99".equals(type)) {
                    IMMessageProcessing imMessageProcessing = new IMMessageProcessing(context);
                    imMessageProcessing.messageProcessing(data);
                }

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
                // The opened notification's type selects one target screen, and a type that
                // matches none of these branches opens nothing.
                if ("InfoPublic".equals(type)) {
                /*
                 LegalAidContent法律援助内容
                LegalAidStep法律援助步骤
                LegalAidCase法律援助案例
                 */
                    if ("LegalAidStep".equals(infoType) || "LegalAidContent".equals(infoType) || "LegalAidCase".equals(infoType)) {
                        infoType = "LegalAid";
                    } else if ("MediationPolicy".equals(infoType) || "MediationContent".equals(infoType) || "MediationStep".equals(infoType) || "MediationCase".equals(infoType)) {
                        infoType = "Mediation";
                    }
                    String title = getInfoNameForCode(infoType);
                    // The activity start has its own try block so that, if it throws, the read
                    // record below is still added.
                    try {
                        Intent i = new Intent(context, HybridWebViewActivity.class);
                        i.putExtra("title", title);
                        i.putExtra("url", url);
                        // NEW_TASK is needed because a receiver's context is not an activity;
                        // CLEAR_TOP removes activities above an existing instance of the target in
                        // its task.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The record is filed under the code of the folded infoType, so Society gives
                    // 1-2-1, while the screen got its title from getInfoNameForCode.
                    String code = getInfoCodeForType(infoType);
                    AddReadRecord.addRecord(context, id, code);
                } else if ("Vote".equals(type)) {
                    // An empty appUserID counts as logged out, so the login screen opens instead,
                    // and the vote id is not passed to it.
                    if ("".equals(MyConfig.appUserID)) {
                        Intent loginActivity = new Intent(context, LoginActivity.class);
                        loginActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(loginActivity);
                    } else {
                        Intent i = new Intent(context, QuestionInfoActivity.class);
                        i.putExtra("id", id);
                        i.putExtra("isRead", 0);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }
                } else if ("AppealInfo".equals(type)) {
                    LogUtils.logi("进来AppealInfo");
                    // Same login check as the Vote branch, with the appeal detail screen as the
                    // target.
                    if ("".equals(MyConfig.appUserID)) {
                        Intent loginActivity = new Intent(context, LoginActivity.class);
                        loginActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(loginActivity);
                    } else {
                        Intent i = new Intent(context, AppealDetailActivity.class);
                        i.putExtra("id", id);
                        i.putExtra("isRead", 0);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }
                } else if ("Business".equals(type)) {
                    Intent i = new Intent(context, GoodsDetailActivity.class);
                    // The goods screen takes its id under the key goodsID rather than id, together
                    // with isMyGoods set to 1.
                    i.putExtra("goodsID", id);
                    i.putExtra("isMyGoods", 1);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else if ("ReflectInfo".equals(type)) {
                    Intent i = new Intent(context, HybridWebViewActivity.class);
                    // Here the url goes through StringUtils.URLConcat before it is passed on,
                    // whereas the InfoPublic branch hands over the raw url; the title is fixed.
                    i.putExtra("url", StringUtils.URLConcat(url));
                    i.putExtra("title", "详情");
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else if ("DoWork".equals(type)) {
                    // DoWork and Work open different screens, and each is given only the id.
                    Intent i = new Intent(context, MyWorkGuideInfoActivity.class);
                    LogUtils.logi("id =" + id);
                    i.putExtra("id", id);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else if ("Work".equals(type)) {
                    Intent i = new Intent(context, DoworkDetailActivity.class);
                    i.putExtra("id", id);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                LogUtils.logi("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // The connection state defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                LogUtils.logi("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtils.logi("[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            LogUtils.logi("e =" + e.toString());
        }
    }

    private void processCustomMessage(Context context, Bundle bundle) {

    }

    private String getInfoNameForCode(String infoType) {
        // The ternaries are checked top to bottom, so a null or unknown infoType falls through to
        // 动态消息. Titles for DecisionInfo and Village come from ProjectDifferenceManager instead of
        // fixed text.
        return "GreenRoad".equals(infoType) ? "绿色通道" :
                "DecisionInfo".equals(infoType) ? ProjectDifferenceManager.getDecisionInfo() :
                        "Society".equals(infoType) ? "党团建设" :
                                "Village".equals(infoType) ? ProjectDifferenceManager.getVillage() :
                                        "Wealth".equals(infoType) ? "财务" :
                                                "LegalPublicity".equals(infoType) ? "法制宣传" :
                                                        "Mediation".equals(infoType) ? "人民调解" :
                                                                "LegalAid".equals(infoType) ? "法律援助" :
                                                                        "动态消息";
    }

    private String getInfoCodeForType(String infoType) {
        // Uses the same keys and fallback as getInfoNameForCode, but most types map to a dotted
        // code; GreenRoad and any unmatched type return the same text as their title, so their
        // read record carries a name, not a code.
        return "GreenRoad".equals(infoType) ? "绿色通道" :
                "DecisionInfo".equals(infoType) ? "1-1" :
                        "Society".equals(infoType) ? "1-2-1" :
                                "Village".equals(infoType) ? "1-2-2" :
                                        "Wealth".equals(infoType) ? "1-2-3" :
                                                "LegalPublicity".equals(infoType) ? "6-1" :
                                                        "Mediation".equals(infoType) ? "6-3" :
                                                                "LegalAid".equals(infoType) ? "6-2" :
                                                                        "动态消息";
    }


    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Keys known to hold an int or a boolean are read with the matching getter, and every
        // other key is read as a string.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // Empty or missing extras add nothing to the output; only a log line notes it.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // The extras JSON is expanded into one line per inner key, each tagged with
                    // the outer key, so {"type":"Vote","id":"7"} yields two lines. Invalid JSON is
                    // logged and adds no lines for this key.
                    org.json.JSONObject json = new org.json.JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        // Each entry starts with a newline, so an empty bundle gives an empty string.
        return sb.toString();
    }

}
