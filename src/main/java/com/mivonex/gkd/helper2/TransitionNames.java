/*
 * Builds a shared-element transition name from a fixed prefix plus the bean's unique code; a null
 * bean throws.
 */
package com.mivonex.gkd.helper2;

import com.mivonex.gkd.bean.home.RecommendBean;

import kotlin.jvm.internal.Intrinsics;

public final class TransitionNames {

    public static final String transitionName(RecommendBean.ListBean listBean) {
        Intrinsics.checkParameterIsNotNull(listBean, "bean");
        return "video_detail_transition_name" + listBean.getUniqueCode();
    }
}
