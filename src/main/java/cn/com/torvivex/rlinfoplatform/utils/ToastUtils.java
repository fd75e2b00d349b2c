/*
 * Shows a short toast through the application context from RLIApplication, so no Activity
 * reference is needed or kept.
 */
package cn.com.torvivex.rlinfoplatform.utils;

import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.app.RLIApplication;

/**
 * 短提示工具类，使用Application的Context，服务和广播中也可以调用
 */
public class ToastUtils {

    public static void showShortToast(String msg) {
        Toast.makeText(RLIApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
