/*
 * Numeric helpers for display and arithmetic: fixed two-decimal formatting, compact count labels
 * built from string resources, BigDecimal division with half-up rounding, a digits-only check, and
 * a clamped whole-number percentage that calls divide. All methods are static and share no state.
 */
package com.mivonex.gkd.utils;

import android.text.TextUtils;

import com.mivonex.gkd.R;
import com.quatanix.basic.AppContext;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {

    /**
     * 小数格式化，保留两位
     */
    public static String formatDecimal(double d) {
        // Keeps at least one integer digit and exactly two decimals, using the default locale's
        // symbols, so 3 becomes 3.00 and 0.5 becomes 0.50.
        return new DecimalFormat("######0.00").format(d);
    }

    /**
     * 格式化数量
     */
    public static String formatCount(long pv) {
        if (pv <= 0) {
            return "0";
        } else if (pv < 10000) {
            return pv + "";
        } else if (pv > 10000 && pv < 100000) {
            return new BigDecimal(pv / (double) 10000).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + AppContext.getContext().getString(R.string.gkd_unit_w);
        } else if (pv >= 10000000) {
            return AppContext.getContext().getString(R.string.gkd_unit_w_999);
        } else {
            // Integer division truncates, so 123456 gives 12 plus the unit.
            return (pv / 10000) + AppContext.getContext().getString(R.string.gkd_unit_w);
        }
    }

    public static double divide(double dividend, double divisor, int scale) throws IllegalAccessException {
        if (scale <= 0) {
            throw new IllegalAccessException("The accuracy cannot be less than 0");
        }
        // Building from Double.toString uses the printed decimal, so 0.1 stays 0.1 rather than its
        // binary expansion.
        BigDecimal bigDividend = new BigDecimal(Double.toString(dividend));
        BigDecimal bigDivisor = new BigDecimal(Double.toString(divisor));
        // A zero divisor returns the dividend unchanged. Otherwise divide(1, 3, 2) gives 0.33.
        if (divisor == 0) {
            return dividend;
        }

        return bigDividend.divide(bigDivisor, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static boolean isDigits(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        // matches() requires the whole string to be ASCII digits, so "12a" and "-1" both fail.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher(number);
        if (!matcher.matches()) {
            return false;
        }
        return true;
    }

    public static int calcPercent(double dividend, double divisor) throws IllegalAccessException {
        if (dividend <= 0 || divisor <= 0) {
            return 0;
        }
        if (dividend >= divisor) {
            return 100;
        }

        // Rounded to two places, then multiplied and rounded to a whole number: 1 / 3 gives 0.33
        // and then 33.
        int percent = (int) Math.round(NumberUtils.divide(dividend, divisor, 2) * 100);
        // Rounding can still reach the bounds after the ratio checks: 0.999 / 1 rounds to 1.00 and
        // gives 100, while 0.001 / 1 rounds to 0.00 and gives 0.
        if (percent >= 100) {
            return 100;
        }
        if (percent <= 0) {
            return 0;
        }

        return percent;
    }
}
