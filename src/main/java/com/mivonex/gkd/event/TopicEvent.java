/*
 * Carries a topic id and name, both strings that must not be null and that can be replaced later.
 */
package com.mivonex.gkd.event;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

/**
 * 添加话题的通知
 **/
@Keep //注意此注解的使用，在混淆开关开启的时候任然生效有效
public final class TopicEvent {
    private String id;
    private String name;

    public TopicEvent(String id, String name) {
        // The id is checked first, so when both arguments are null the error names id; the setters
        // use the same check with the name <set-?>.
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.id = id;
        this.name = name;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final void setId(String id) {
        Intrinsics.checkParameterIsNotNull(id, "<set-?>");
        this.id = id;
    }

    public final void setName(String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }
}
