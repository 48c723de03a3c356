/*
 * Carries a contact's numeric id and non-null name, and both can be replaced after construction
 * through the setters.
 */
package com.mivonex.gkd.event;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

/**
 * 添加联系人后发送的通知
 **/
@Keep //注意此注解的使用，在混淆开关开启的时候任然生效有效
public final class ContactEvent {
    private long id;
    private String name;

    public ContactEvent(long id, String name) {
        // Throws at once when name is null, so getName cannot return null; setName checks the same
        // way and reports the name <set-?>.
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.id = id;
        this.name = name;
    }

    public final long getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setName(String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }
}
