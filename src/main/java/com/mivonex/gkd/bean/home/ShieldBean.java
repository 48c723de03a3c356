/*
 * Pairs a long target id with a string type. The type is rejected when null, both in the
 * constructor and in its setter, so an object built and updated through these paths never holds a
 * null type, while targetId accepts any long.
 */
package com.mivonex.gkd.bean.home;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class ShieldBean {
    private long targetId;
    private String type;

    public ShieldBean(long targetId, String type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.targetId = targetId;
        this.type = type;
    }

    public final long getTargetId() {
        return this.targetId;
    }

    public final String getType() {
        return this.type;
    }

    public final void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public final void setType(String type) {
        Intrinsics.checkParameterIsNotNull(type, "<set-?>");
        this.type = type;
    }
}
