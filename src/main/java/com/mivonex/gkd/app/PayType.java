/*
 * Payment outcome codes, a request code, and string keys for the payment channels, with an empty
 * Companion holder.
 */
package com.mivonex.gkd.app;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 支付状态
 **/
@Keep
public final class PayType {
    public static final int PAY_CANCEL = 0;
    /**
     * Failure is negative, so a nonzero check cannot mean success: both -1 and 1 are nonzero, and
     * only 0 is cancel.
     */
    public static final int PAY_FAILED = -1;
    public static final int PAY_SUCCESS = 1;


    /**
     * Sits far from the outcome values 0, -1 and 1, so it cannot be taken for one of them.
     */
    public static final int REQUEST_PAY = 5768;

    public static final String TYPE_WECHAT = "weChatPay";
    public static final String TYPE_ALIPAY = "aliPay";
    public static final String TYPE_UNION = "uniPay";
    public static final String TYPE_ARTIFICIAL = "artificial";
    //云瞬付
    public static final String TYPE_CLOUD_QUICK = "cloudQuickPay";
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
