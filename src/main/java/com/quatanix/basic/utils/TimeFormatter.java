/*
 * Formats a millisecond duration as H:MM:SS, or as MM:SS under an hour, with digits following the
 * default locale.
 */
package com.quatanix.basic.utils;

import java.util.Formatter;
import java.util.Locale;

public class TimeFormatter {
    /**
     * 时间格式转换方法
     * @param time 时长（毫秒）
     * @return 格式化后的时间 时、分、秒  1:30:54
     */
    public static String formatDuration(long time) {
        // Only durations above 0 and under 24 hours are formatted; zero, negative and longer
        // values fall through to 00:00.
        if (time > 0 && time < 24 * 60 * 60 * 1000) {
            // 秒
            long seconds = time / 1000 % 60;
            // 分
            long minutes = time / 1000 / 60 % 60;
            // 小时
            long hour = time / 1000 / 60 / 60;
            StringBuilder stringBuilder = new StringBuilder();
            // 格式化字符串
            Formatter mFmt = new Formatter(stringBuilder, Locale.getDefault());
            if (hour > 0) {
                // For example, 5454000 ms is 5454 s, which gives hour 1, minutes 30 and seconds
                // 54, so 1:30:54; leftover milliseconds are dropped.
                return mFmt.format("%d:%02d:%02d", hour, minutes, seconds).toString();
            } else {
                return mFmt.format("%02d:%02d", minutes, seconds).toString();
            }
        }
        return "00:00";
    }
}
