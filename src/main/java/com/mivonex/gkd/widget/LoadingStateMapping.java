package com.mivonex.gkd.widget;

import com.chad.library.a.a.h.c;

// 枚举 c 到分支序号的映射
public final class LoadingStateMapping {
    /**
     * Unset entries stay 0, so a switch on this array matches c.Loading (value 1) and nothing
     * else.
     */
    public static final int[] $SwitchMap$com$chad$library$a$a$h$c = new int[c.values().length];

    static {
        $SwitchMap$com$chad$library$a$a$h$c[c.Loading.ordinal()] = 1;
    }
}
