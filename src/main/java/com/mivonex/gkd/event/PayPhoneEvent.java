/*
 * Carries a single non-null payPhone string that is fixed once built; a null argument throws in
 * the constructor before the field is set.
 */
package com.mivonex.gkd.event;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep //注意此注解的使用，在混淆开关开启的时候任然生效有效
public final class PayPhoneEvent {
    private final String payPhone;

    public PayPhoneEvent(String payPhone) {
        Intrinsics.checkParameterIsNotNull(payPhone, "payPhone");
        this.payPhone = payPhone;
    }

    public final String getPayPhone() {
        return this.payPhone;
    }
}
