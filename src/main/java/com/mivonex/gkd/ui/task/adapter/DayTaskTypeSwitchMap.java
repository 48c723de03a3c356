package com.mivonex.gkd.ui.task.adapter;

import com.mivonex.gkd.ui.task.bean.DayTaskTypeEnum;

/**
 * Maps each DayTaskTypeEnum ordinal to a switch case number from 1 to 6; any other constant keeps
 * 0.
 */
public final class DayTaskTypeSwitchMap {
    /**
     * Sized from values() at class load, so ordinals always index inside the array.
     */
    public static final int[] $SwitchMap$com$xswl$gkd$ui$task$bean$DayTaskTypeEnum = new int[DayTaskTypeEnum.values().length];

    static {
        $SwitchMap$com$xswl$gkd$ui$task$bean$DayTaskTypeEnum[DayTaskTypeEnum.WATCH_VIDEO.ordinal()] = 1;
        $SwitchMap$com$xswl$gkd$ui$task$bean$DayTaskTypeEnum[DayTaskTypeEnum.DIG.ordinal()] = 2;
        $SwitchMap$com$xswl$gkd$ui$task$bean$DayTaskTypeEnum[DayTaskTypeEnum.COMMENT.ordinal()] = 3;
        $SwitchMap$com$xswl$gkd$ui$task$bean$DayTaskTypeEnum[DayTaskTypeEnum.SHARE.ordinal()] = 4;
        $SwitchMap$com$xswl$gkd$ui$task$bean$DayTaskTypeEnum[DayTaskTypeEnum.COST_VIRTUAL_AMOUNT.ordinal()] = 5;
        $SwitchMap$com$xswl$gkd$ui$task$bean$DayTaskTypeEnum[DayTaskTypeEnum.JOIN_FANS_GROUP.ordinal()] = 6;
    }
}
