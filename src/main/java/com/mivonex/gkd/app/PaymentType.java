/*
 * Payment constants grouped as order states, payment-type codes, one channel name, direction
 * flags, VIP period names and content access levels. The states run 1 processing, 2 failed, 3
 * success, unlike PayType where success is 1 and failure -1, so the two sets must not be mixed.
 * Several int values repeat across groups.
 */
package com.mivonex.gkd.app;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class PaymentType {

    public static final int PAY_FAIL = 2;

    public static final int PAY_HANDLEING = 1;

    public static final int PAY_SUCCESS = 3;


    /**
     * 支付方式
     */
    //动豆
    public static final String PAYMENT_TYPE_DY = "DY";
    //微信
    public static final String PAYMENT_TYPE_TX = "TX";
    //钻石
    public static final String PAYMENT_TYPE_DB = "DB";
    //块订阅
    public static final String PAYMENT_TYPE_FEED = "FEED";
    //vip
    public static final String PAYMENT_TYPE_VIPM = "VIPM";

    /**
     * VIPQ and VIPY sit between VIPM and the permanent VIPP, the same order as the month, quarter,
     * year and permanent strings below.
     */
    public static final String PAYMENT_TYPE_VIPQ = "VIPQ";

    public static final String PAYMENT_TYPE_VIPY = "VIPY";
    //永久vip
    public static final String PAYMENT_TYPE_VIPP = "VIPP";
    //粉丝群
    public static final String PAYMENT_TYPE_FGS = "FGS";
    //微信
    public static final String PAYMENT_TYPE_FGW = "FGW";
    //动豆
    public static final String PAYMENT_TYPE_FGM = "FGM";
    //水晶
    public static final String PAYMENT_TYPE_FGP = "FGP";

    public static final String PAYMENT_CHANNEL_ALIPAY = "ALIPAY";

    /**
     * DIRECTION_DY is 0 and DIRECTION_UP is 1, a pair separate from the other int groups.
     */
    public static final int DIRECTION_DY = 0;

    public static final int DIRECTION_UP = 1;

    /**
     * VIP类型
     */
    //月
    public static final String VIP_MONTH = "month";
    //季
    public static final String VIP_QUARTER = "quarter";
    //年
    public static final String VIP_YEAR = "year";
    //永久
    public static final String VIP_PERMANENT = "permanent";

    public static final int FREE = 1;

    public static final int PAYMENT = 2;

    public static final int SUBSCRIBE = 3;

    /**
     * BUY_VIP equals PAYMENT at 2 and BUY_FANS_GROUPS equals SUBSCRIBE at 3, so a bare value
     * cannot tell which group it came from.
     */
    public static final int BUY_VIP = 2;

    /**
     * FREE_ZROE is 0, distinct from FREE at 1.
     */
    public static final int FREE_ZROE = 0;

    public static final int BUY_FANS_GROUPS = 3;

    public static final Companion Companion =new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
