/*
 * Turns a server time string of the form yyyy-MM-dd HH:mm:ss into epoch milliseconds in the
 * device's time zone.
 */
package com.torlelio.yydj.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** 服务器时间字符串（yyyy-MM-dd HH:mm:ss）转毫秒 */
public class TimeUtils {

    public static long toMillis(String time) {
        try {
            // A new formatter on each call avoids sharing SimpleDateFormat between threads.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            // Unparseable text gives 0, which callers cannot tell apart from the epoch itself.
            return 0;
        }
    }
}
