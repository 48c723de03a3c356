/*
 * Carries a label's linKey and name as two strings that must not be null and can be replaced
 * later.
 */
package com.mivonex.gkd.event;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

/**
 * 添加标签后的通知
 **/
@Keep //注意此注解的使用，在混淆开关开启的时候任然生效有效
public final class LabelSelectEvent {
    private String linKey;
    private String name;

    public LabelSelectEvent(String linKey, String name) {
        // Both checks run before any field is set, so a null in either argument throws before
        // anything is stored; the setters reject null the same way, keeping both fields non-null
        // for the object's whole life.
        Intrinsics.checkParameterIsNotNull(linKey, "linKey");
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.linKey = linKey;
        this.name = name;
    }

    public final String getLinKey() {
        return this.linKey;
    }

    public final String getName() {
        return this.name;
    }

    public final void setLinKey(String linKey) {
        Intrinsics.checkParameterIsNotNull(linKey, "<set-?>");
        this.linKey = linKey;
    }

    public final void setName(String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }
}
