/*
 * Withdrawal review and payout states numbered 1 to 6, kept private and read only through the
 * Companion getters. Because the fields are private static and not final, they are not
 * compile-time constants, so callers cannot use them as switch case labels; each read goes through
 * WithdrawType.Companion.
 */
package com.mivonex.gkd.app;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 提现类型
 **/
@Keep
public final class WithdrawType {
    // 待审核
    private static int TO_AUDIT = 1;
    // 审核成功
    private static int AUDIT_SUCCESS = 2;

    // 审核失败
    private static int AUDIT_FAILURE =3;
    // 已打款
    private static int HAVE_REMITTANCE = 4;
    //打款失败
    private static int REMITTANCE_FAILURE = 5;
    //打款失败
    private static int REMITTANCE_FAILURE_6 = 6;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public final int getToAudit() {
            return WithdrawType.TO_AUDIT;
        }

        public final int getAuditSuccess() {
            return WithdrawType.AUDIT_SUCCESS;
        }

        public final int getAuditFailure() {
            return WithdrawType.AUDIT_FAILURE;
        }

        public final int getHaveRemittance() {
            return WithdrawType.HAVE_REMITTANCE;
        }

        public final int getRemittanceFailure() {
            return WithdrawType.REMITTANCE_FAILURE;
        }

        /**
         * Codes 5 and 6 carry the same note, and this getter is the only way to read 6.
         */
        public final int getRemittanceFailure6() {
            return WithdrawType.REMITTANCE_FAILURE_6;
        }

        private Companion() {
        }

        /**
         * Ignores the marker and delegates to the private constructor; the Companion field passes
         * null for it.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
