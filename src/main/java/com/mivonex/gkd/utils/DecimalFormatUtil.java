/*
 * Formats any value DecimalFormat accepts into a fixed-decimal string with half-up rounding, so
 * 2.125 becomes "2.13" with two decimals and 0.25 becomes "0.3" with one.
 */
package com.mivonex.gkd.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public final class DecimalFormatUtil {

    public static final String formatTwoDecimals(Object ob) {
        // The leading 0 forces a digit before the point, so 0.5 prints "0.50"; a value
        // DecimalFormat cannot format makes format throw IllegalArgumentException.
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        String resultPay = df.format(ob);
        return resultPay;
    }

    public static final String formatOneDecimal(Object ob) {
        DecimalFormat df = new DecimalFormat("0.0");
        df.setRoundingMode(RoundingMode.HALF_UP);
        String resultPay = df.format(ob);
        return resultPay;
    }
}
