/*
 * Groups a list of PostTagBean under a named category with an id and an enable flag, all fixed at
 * construction since the class has no setters.
 */
package com.mivonex.gkd.bean.home;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子标签分类
 */
@Keep
public final class PostTagType implements Serializable {
    private final String id;
    private final String name;
    /**
     * Unlike id and name, tags is not null-checked, so getTags may return null; the getter returns
     * the stored list itself, not a copy.
     */
    private final List<PostTagBean> tags;
    private final boolean isEnable;

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final List<PostTagBean> getTags() {
        return this.tags;
    }

    public final boolean isEnable() {
        return this.isEnable;
    }

    public PostTagType(String id, String name, List<PostTagBean> tags, boolean isEnable) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.id = id;
        this.name = name;
        this.tags = tags;
        this.isEnable = isEnable;
    }


}
