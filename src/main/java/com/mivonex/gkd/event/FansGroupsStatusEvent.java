/*
 * Carries a user id that is fixed at construction and a pay status type that may be null and can
 * be changed later with setPayStatusType.
 */
package com.mivonex.gkd.event;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class FansGroupsStatusEvent {
    private Integer payStatusType;
    private final long userId;

    public FansGroupsStatusEvent(Integer payStatusType, long userId) {
        this.payStatusType = payStatusType;
        this.userId = userId;
    }

    public final Integer getPayStatusType() {
        return this.payStatusType;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final void setPayStatusType(Integer payStatusType) {
        this.payStatusType = payStatusType;
    }

    /**
     * When bit 1 of mask is set, the passed payStatusType is ignored and null is used instead, so
     * mask 1 with any value gives a null status; userId is always kept.
     */
    public FansGroupsStatusEvent(Integer payStatusType, long userId, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? null : payStatusType, userId);
    }
}
