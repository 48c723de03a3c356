package com.example.baselibrary.utils;

import android.content.Context;

import com.example.baselibrary.R;
import com.quatanix.basic.AppContext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and parsing in the device's time zone.
 */
public final class DateUtils {
    /**
     * Pattern of a full date, e.g. "2024-03-05".
     */
    public static final String yearMonthDayLabel = "yyyy-MM-dd";

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final long MINUTE = 60_000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private DateUtils() {
    }

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /**
     * Formats a time in milliseconds with the pattern.
     */
    public static String formatTime(long millis, String pattern) {
        return format(pattern).format(new Date(millis));
    }

    public static String getDateStr(long millis, String pattern) {
        return formatTime(millis, pattern);
    }

    public static String formatDate(long millis, String pattern) {
        return formatTime(millis, pattern);
    }

    public static String formatDate(Date date, String pattern) {
        return format(pattern).format(date);
    }

    /**
     * Formats a date as "yyyy-MM-dd".
     */
    public static String formatDate(Date date) {
        return formatDate(date, yearMonthDayLabel);
    }

    /**
     * Formats a time in milliseconds as "yyyy-MM-dd HH:mm".
     */
    public static String formatMinute(long millis) {
        return formatTime(millis, "yyyy-MM-dd HH:mm");
    }

    /**
     * The current time formatted with the pattern.
     */
    public static String getCurrentTime(String pattern) {
        return formatTime(System.currentTimeMillis(), pattern);
    }

    /**
     * Parses the text with the pattern into milliseconds; 0 when it cannot be parsed.
     */
    public static long parseTime(String text, String pattern) {
        if (text == null) {
            return 0L;
        }
        try {
            Date date = format(pattern).parse(text);
            return date != null ? date.getTime() : 0L;
        } catch (ParseException e) {
            return 0L;
        }
    }

    /**
     * A number of seconds as "mm:ss", or "HH:mm:ss" from one hour on: 75 -> "01:15".
     */
    public static String formatDuration(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * First moment of the month given as "yyyy-MM": "2024-03" -> "2024-03-01 00:00:00".
     */
    public static String getMonthStartDateTime(String yearMonth) {
        Calendar calendar = monthOf(yearMonth);
        if (calendar == null) {
            return "";
        }
        return formatDate(calendar.getTime(), DATE_TIME_PATTERN);
    }

    /**
     * Last second of the month given as "yyyy-MM": "2024-02" -> "2024-02-29 23:59:59".
     */
    public static String getMonthEndDateTime(String yearMonth) {
        Calendar calendar = monthOf(yearMonth);
        if (calendar == null) {
            return "";
        }
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return formatDate(calendar.getTime(), DATE_TIME_PATTERN);
    }

    private static Calendar monthOf(String yearMonth) {
        try {
            Date date = format("yyyy-MM").parse(yearMonth);
            if (date == null) {
                return null;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * How long ago the date was: just now, minutes or hours ago, yesterday, the day before, a
     * number of days ago within a week, then the date itself.
     */
    public static String getRelativeTime(Date date) {
        if (date == null) {
            return "";
        }
        Context context = AppContext.getContext();
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return context.getString(R.string.gkd_date_just);
        }
        if (diff < HOUR) {
            return diff / MINUTE + context.getString(R.string.gkd_date_minute_before);
        }
        if (diff < DAY) {
            return diff / HOUR + context.getString(R.string.gkd_date_hour_before);
        }
        if (diff < 2 * DAY) {
            return context.getString(R.string.gkd_date_yesterday);
        }
        if (diff < 3 * DAY) {
            return context.getString(R.string.gkd_date_day_before_yesterday);
        }
        if (diff < 7 * DAY) {
            return diff / DAY + context.getString(R.string.gkd_date_day_before);
        }
        return formatDate(date);
    }

    /**
     * The zodiac sign of a birthday given as "MMdd"; "" when it cannot be read.
     */
    public static String getConstellation(String monthDay) {
        if (monthDay == null || monthDay.length() != 4) {
            return "";
        }
        int value;
        try {
            value = Integer.parseInt(monthDay);
        } catch (NumberFormatException e) {
            return "";
        }
        int res;
        if (value >= 321 && value <= 419) {
            res = R.string.constellation_aries;
        } else if (value >= 420 && value <= 520) {
            res = R.string.constellation_taurus;
        } else if (value >= 521 && value <= 621) {
            res = R.string.constellation_gemini;
        } else if (value >= 622 && value <= 722) {
            res = R.string.constellation_cancer;
        } else if (value >= 723 && value <= 822) {
            res = R.string.constellation_leo;
        } else if (value >= 823 && value <= 922) {
            res = R.string.constellation_virgo;
        } else if (value >= 923 && value <= 1023) {
            res = R.string.constellation_libra;
        } else if (value >= 1024 && value <= 1122) {
            res = R.string.constellation_acrab;
        } else if (value >= 1123 && value <= 1221) {
            res = R.string.constellation_sagittaus;
        } else if (value >= 1222 || value <= 119) {
            res = R.string.constellation_capricorn;
        } else if (value <= 218) {
            res = R.string.constellation_aquarius;
        } else {
            res = R.string.constellation_pisces;
        }
        return AppContext.getContext().getString(res);
    }
}
