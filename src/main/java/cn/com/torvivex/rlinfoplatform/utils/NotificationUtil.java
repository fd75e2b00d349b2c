/*
 * Builds download notifications with a custom RemoteViews layout using the legacy Notification
 * fields, keeping them in a map by id and also remembering the latest one. showNotification
 * creates, stores and posts a notification. updateNotification changes the progress bar on the
 * stored instance and re-posts it under the same id, and cancelNotification removes it from the
 * status bar and the map. All posting goes through the NotificationManager fetched in the
 * constructor.
 */
package cn.com.torvivex.rlinfoplatform.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.activity.NewMainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one Notification object per id, so updates act on the notification shown with that id.
 */
public class NotificationUtil {
    private Context mContext;
    private NotificationManager mManager = null; // 状态栏通知管理器
    private Map<Integer, Notification> mNotifications = null; // 消息通知数据字典
    /**
     * Most recently shown notification; updateNotification falls back to it when no entry exists
     * for the id.
     */
    private Notification mNotification; // 消息通知

    public NotificationUtil(Context context) {
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifications = new HashMap<Integer, Notification>();
        mContext = context;
    }

    /**
     * Each call stores the notification under its id, so a later updateNotification with that id
     * edits this notification's view.
     */
    public void showNotification(String fileName, int id) {
        // 设置通知的标题（标题内容、标题图标、标题发送时间 ）
        mNotification = new Notification();
        mNotification.tickerText = fileName + "开始下载";
        mNotification.when = System.currentTimeMillis();
        mNotification.icon = R.drawable.qlt_app_icon;
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        // 设置标题点击事件（跳转选项）
        Intent intent = new Intent(mContext, NewMainActivity.class);
        // Request code 0 with the same Intent yields the same PendingIntent for every id, so
        // tapping any of these notifications opens NewMainActivity. FLAG_AUTO_CANCEL removes the
        // notification when it is tapped.
        PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
        mNotification.contentIntent = pIntent;
        // 设置通知栏的标题内容
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notification);
        remoteViews.setTextViewText(R.id.tv_notifi_name, fileName);
        mNotification.contentView = remoteViews;
        // Showing again with an id already in use replaces both the stored entry and the posted
        // notification.
        mNotifications.put(id, mNotification);
        mManager.notify(id, mNotification);
    }

    public void cancelNotification(int id) {
        mManager.cancel(id);
        mNotifications.remove(id);
    }

    // 更新通知中的下载进度
    public void updateNotification(int id, int progress) {
        // For an unknown or cancelled id, the latest notification is used and posted under the
        // given id. If none was ever shown, notification is null and the call throws
        // NullPointerException. progress is read against a maximum of 100, e.g. 37 fills 37%.
        Notification notification = mNotifications.get(id);
        if (notification == null) {
            notification = mNotification;
        }
        notification.contentView.setProgressBar(R.id.pb_notifi, 100, progress, false);
        mManager.notify(id, notification);
    }
}
