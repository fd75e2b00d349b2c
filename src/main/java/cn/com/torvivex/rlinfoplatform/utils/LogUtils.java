/*
 * Sends every message to Log.i under one fixed tag.
 */
package cn.com.torvivex.rlinfoplatform.utils;

import android.util.Log;

/**
 * 日志工具类：所有调试信息以 "===" 为标签写入 Log.i
 */
public class LogUtils {

    public static void logi(String msg) {
        Log.i("===", msg);
    }
}
