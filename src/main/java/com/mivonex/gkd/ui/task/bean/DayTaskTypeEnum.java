/*
 * Names the kinds of daily task. Each constant carries a string equal to its own name, but
 * setDayTaskType can replace that string at runtime for every later reader of the constant.
 */
package com.mivonex.gkd.ui.task.bean;

import androidx.annotation.Keep;

@Keep
public enum DayTaskTypeEnum {
    SIGN_IN("SIGN_IN"),
    WATCH_VIDEO("WATCH_VIDEO"),
    DIG("DIG"),
    COMMENT("COMMENT"),
    SHARE("SHARE"),
    COST_VIRTUAL_AMOUNT("COST_VIRTUAL_AMOUNT"),
    JOIN_FANS_GROUP("JOIN_FANS_GROUP");

    private String dayTaskType;

    DayTaskTypeEnum(String dayTaskType) {
        this.dayTaskType = dayTaskType;
    }

    public final String getDayTaskType() {
        return this.dayTaskType;
    }

    public final void setDayTaskType(String dayTaskType) {
        this.dayTaskType = dayTaskType;
    }
}
