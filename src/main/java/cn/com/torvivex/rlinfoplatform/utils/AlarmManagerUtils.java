package cn.com.torvivex.rlinfoplatform.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.com.torvivex.rlinfoplatform.receiver.AlarmReceiver;

/**
 * 心跳定时：用AlarmManager定时发广播给AlarmReceiver，AlarmReceiver收到后上报在线时间并预约下一次
 */
public class AlarmManagerUtils {

    private static final long TIME_INTERVAL = 60 * 1000;
    private static AlarmManagerUtils instance;
    private Context mContext;
    private AlarmManager am;
    private PendingIntent pendingIntent;

    private AlarmManagerUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static AlarmManagerUtils getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmManagerUtils(context);
        }
        return instance;
    }

    /**
     * 创建发给AlarmReceiver的定时广播
     */
    public void createGetUpAlarmManager() {
        am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(mContext, AlarmReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * 立即触发一次
     */
    public void getUpAlarmManagerStartWork() {
        setAlarm(System.currentTimeMillis());
    }

    /**
     * 收到广播后预约下一次（6.0以上不能设置重复闹钟，只能每次重新预约）
     */
    public void getUpAlarmManagerWorkOnReceiver() {
        setAlarm(System.currentTimeMillis() + TIME_INTERVAL);
    }

    private void setAlarm(long triggerAtMillis) {
        if (am == null) {
            createGetUpAlarmManager();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        }
    }
}
