/*
 * Detects the phone vendor and ROM. Vendor checks compare fixed lowercase names against
 * Build.MANUFACTURER and Build.BRAND, ignoring case. ROM checks read system properties through
 * reflection, and canHuaWeiPush combines both kinds of check.
 */
package cn.com.torvivex.rlinfoplatform.utils;

import android.os.Build;
import android.text.TextUtils;

/**
 * 判断手机厂商和系统，用于选择推送通道和权限设置页面
 */
public class PhoneParamUtils {

    private static boolean isManufacturer(String... names) {
        for (String name : names) {
            // Matching either field is enough, so a device is caught even if only its brand
            // carries the name.
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 读取系统属性，读取不到时返回""
     */
    private static String getSystemProperty(String key) {
        try {
            // SystemProperties is not part of the public SDK, so it is reached by reflection;
            // get(key, "") returns "" for an unset key.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Object value = clazz.getMethod("get", String.class, String.class).invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 华为EMUI系统才能使用华为推送
     */
    public static boolean canHuaWeiPush() {
        // The vendor name alone is not enough; the EMUI version property must also be non-empty.
        return isHuawei() && !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"));
    }

    /**
     * 是否MIUI系统
     */
    public static boolean isMiUi() {
        // This depends only on the property, not on the vendor name.
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isHuawei() {
        return isManufacturer("huawei", "honor");
    }

    public static boolean isXiaomi() {
        return isManufacturer("xiaomi", "redmi");
    }

    public static boolean isOPPO() {
        return isManufacturer("oppo");
    }

    public static boolean isVIVO() {
        return isManufacturer("vivo");
    }

    public static boolean isMeizu() {
        return isManufacturer("meizu");
    }

    public static boolean isSamsung() {
        return isManufacturer("samsung");
    }

    public static boolean isLeTV() {
        return isManufacturer("letv", "leeco");
    }

    public static boolean isSmartisan() {
        return isManufacturer("smartisan");
    }
}
