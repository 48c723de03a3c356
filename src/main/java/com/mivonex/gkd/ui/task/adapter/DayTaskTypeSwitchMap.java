/*
 * Maps the ordinal of each of the six listed DayTaskTypeEnum constants to a case number from 1 to
 * 6. The array is sized by values().length, so any other constant's ordinal stays 0.
 */
package com.mivonex.gkd.ui.task.adapter;

import com.mivonex.gkd.ui.task.bean.DayTaskTypeEnum;

public final class DayTaskTypeSwitchMap {
    public static final int[] SWITCH_MAP = new int[DayTaskTypeEnum.values().length];

    static {
        SWITCH_MAP[DayTaskTypeEnum.WATCH_VIDEO.ordinal()] = 1;
        SWITCH_MAP[DayTaskTypeEnum.DIG.ordinal()] = 2;
        SWITCH_MAP[DayTaskTypeEnum.COMMENT.ordinal()] = 3;
        SWITCH_MAP[DayTaskTypeEnum.SHARE.ordinal()] = 4;
        SWITCH_MAP[DayTaskTypeEnum.COST_VIRTUAL_AMOUNT.ordinal()] = 5;
        SWITCH_MAP[DayTaskTypeEnum.JOIN_FANS_GROUP.ordinal()] = 6;
    }
}
