package cn.com.torvivex.rlinfoplatform.IM;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.com.torvivex.rlinfoplatform.activity.WelcomeActivity;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.common.Constants;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

/**
 * 桌面图标未读角标：EMUI 通过华为桌面的 badge 接口，其它系统发送角标广播
 */
public class BadgeManager {

    public static void setBadgeCount(int count) {
        Context context = RLIApplication.getAppContext();
        String packageName = context.getPackageName();
        String className = WelcomeActivity.class.getName();
        if (MyConfig.PHONE_PROPERTY == Constants.EMUI) {
            Bundle extra = new Bundle();
            extra.putString("package", packageName);
            extra.putString("class", className);
            extra.putInt("badgenumber", count);
            try {
                context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                        "change_badge", null, extra);
            } catch (Exception e) {
                LogUtils.logi("setBadgeCount " + e.toString());
            }
        } else {
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", count);
            intent.putExtra("badge_count_package_name", packageName);
            intent.putExtra("badge_count_class_name", className);
            context.sendBroadcast(intent);
        }
    }
}
