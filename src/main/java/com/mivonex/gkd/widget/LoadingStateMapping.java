package com.mivonex.gkd.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

// 枚举 LoadMoreStatus 到分支序号的映射
public final class LoadingStateMapping {
    /**
     * Unset entries stay 0, so a switch on this array matches LoadMoreStatus.Loading (value 1) and nothing
     * else.
     */
    public static final int[] $SwitchMap$com$chad$library$a$a$h$c = new int[LoadMoreStatus.values().length];

    static {
        $SwitchMap$com$chad$library$a$a$h$c[LoadMoreStatus.Loading.ordinal()] = 1;
    }
}
