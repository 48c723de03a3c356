/*
 * Carries one non-null cover URL string that cannot change after construction; passing null throws
 * before the field is set.
 */
package com.mivonex.gkd.event;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

/**
 * 发布页面 修改封面 事件
 **/
@Keep //注意此注解的使用，在混淆开关开启的时候任然生效有效
public final class ReleaseReviseCoverEvent {
    private final String coverUrl;

    public ReleaseReviseCoverEvent(String coverUrl) {
        Intrinsics.checkParameterIsNotNull(coverUrl, "coverUrl");
        this.coverUrl = coverUrl;
    }

    public final String getCoverUrl() {
        return this.coverUrl;
    }
}
