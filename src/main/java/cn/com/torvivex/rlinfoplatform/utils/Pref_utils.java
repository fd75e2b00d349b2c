/*
 * Reads and writes booleans and strings in one private SharedPreferences file named "config".
 * Every method opens it through getPref, so all keys share a single namespace.
 */
package cn.com.torvivex.rlinfoplatform.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取工具类（登录信息、界面开关等）
 */
public class Pref_utils {

    private static final String PREF_NAME = "config";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPref(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk asynchronously, but later reads through getPref see the new value
        // immediately.
        getPref(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        // The default is returned only when the key is absent.
        return getPref(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getPref(context).edit().putString(key, value).apply();
    }
}
