/*
 * Carries two nullable, replaceable integers, type and payType, with a no-argument form that
 * leaves both null.
 */
package com.mivonex.gkd.event;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class VipStatusEvent {
    private Integer payType;
    private Integer type;

    public VipStatusEvent() {
        // Mask 3 sets bits 1 and 2, so both null arguments are replaced by null defaults.
        this(null, null, 3, null);
    }

    public VipStatusEvent(Integer type, Integer payType) {
        this.type = type;
        this.payType = payType;
    }

    public final Integer getPayType() {
        return this.payType;
    }

    public final Integer getType() {
        return this.type;
    }

    public final void setPayType(Integer payType) {
        this.payType = payType;
    }

    public final void setType(Integer type) {
        this.type = type;
    }

    /**
     * Bit 1 of mask forces type to null and bit 2 forces payType to null; with mask 2, type is
     * kept and only payType is dropped.
     */
    public VipStatusEvent(Integer type, Integer payType, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? null : type, (mask & 2) != 0 ? null : payType);
    }
}
