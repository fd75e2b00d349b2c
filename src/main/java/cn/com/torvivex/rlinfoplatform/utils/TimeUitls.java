/*
 * Lazy singleton that returns the current local time as "yyyy-MM-dd HH:mm" text, creating a fresh
 * formatter on each call so no formatter is shared between threads.
 */
package cn.com.torvivex.rlinfoplatform.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类：给下拉刷新的"上次更新时间"提供当前时间文字
 */
public class TimeUitls {

    private static TimeUitls instance;

    public static TimeUitls getTime() {
        if (instance == null) {
            instance = new TimeUitls();
        }
        return instance;
    }

    /**
     * 当前时间，例如 "2019-05-20 14:08"
     */
    public String getFormatTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
