/*
 * Pairs a target id and an int type with a type message; only typeMsg is guarded, and null is
 * rejected both at construction and in its setter.
 */
package com.mivonex.gkd.bean.home;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class PostShareBean {
    /**
     * A boxed Long, so unlike typeMsg it may be null, and callers that unbox it must check first.
     */
    private Long targetId;

    private int type;

    private String typeMsg;

    public PostShareBean(Long targetId, int type, String typeMsg) {
        Intrinsics.checkParameterIsNotNull(typeMsg, "typeMsg");
        this.targetId = targetId;
        this.type = type;
        this.typeMsg = typeMsg;
    }

    public final Long getTargetId() {
        return this.targetId;
    }

    public final int getType() {
        return this.type;
    }

    public final String getTypeMsg() {
        return this.typeMsg;
    }

    public final void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setTypeMsg(String typeMsg) {
        // A null here throws before the assignment, so the previous typeMsg stays in place.
        Intrinsics.checkParameterIsNotNull(typeMsg, "<set-?>");
        this.typeMsg = typeMsg;
    }
}
