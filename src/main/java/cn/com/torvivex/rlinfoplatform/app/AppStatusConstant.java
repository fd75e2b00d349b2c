/*
 * Holds one key and four integer codes for the app's run state. The values 2, -1, 0 and 1 are all
 * distinct, so each can be stored under the same key.
 */
package cn.com.torvivex.rlinfoplatform.app;

public class AppStatusConstant {

    /**
     * 标记程序当前状态值的key
     */
    public static final String KEY_HOME_ACTION = "key_home_action";

    /**
     * 程序在前台运行中
     */
    public static final int STATUS_NORMAL = 2;

    /**
     * 程序被意外强杀
     */
    public static final int STATUS_FORCE_KILLED = -1;

    /**
     * 程序在后台运行中
     */
    public static final int ACTION_BACK_TO_HOME = 0;

    /**
     * 程序被重启
     */
    public static final int ACTION_RESTART_APP = 1;

}
