/*
 * Wraps one PostTagBean that cannot be reassigned; the constructor throws when it is null, so
 * getBean cannot return null.
 */
package com.mivonex.gkd.event;

import androidx.annotation.Keep;

import com.mivonex.gkd.bean.home.PostTagBean;

import kotlin.jvm.internal.Intrinsics;

/**
 * 点击标签搜索通知
 **/
@Keep //注意此注解的使用，在混淆开关开启的时候任然生效有效
public final class LabelSearchEvent {
    private final PostTagBean bean;

    public LabelSearchEvent(PostTagBean postTagBean) {
        Intrinsics.checkParameterIsNotNull(postTagBean, "bean");
        this.bean = postTagBean;
    }

    public final PostTagBean getBean() {
        return this.bean;
    }
}
