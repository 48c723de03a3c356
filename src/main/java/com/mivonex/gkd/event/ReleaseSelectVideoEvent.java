/*
 * Carries a non-null list of MediaEntity items; no copy is taken, so getList returns the same list
 * instance the constructor received, and any later edits to it are shared.
 */
package com.mivonex.gkd.event;

import androidx.annotation.Keep;

import com.mivonex.gkd.release.MediaEntity;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * 通知接收 选中的视频
 **/
@Keep //注意此注解的使用，在混淆开关开启的时候任然生效有效
public final class ReleaseSelectVideoEvent {
    private final ArrayList<MediaEntity> list;

    public ReleaseSelectVideoEvent(ArrayList<MediaEntity> arrayList) {
        Intrinsics.checkParameterIsNotNull(arrayList, "list");
        this.list = arrayList;
    }

    public final ArrayList<MediaEntity> getList() {
        return this.list;
    }
}
