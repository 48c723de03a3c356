/*
 * Wraps a list of GatherBean records in one object: the constructor throws on a null list, and the
 * getter returns the very list passed in, not a copy.
 */
package com.mivonex.gkd.dataGather.param;

import androidx.annotation.Keep;

import com.mivonex.gkd.dataGather.GatherBean;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

@Keep
public final class DataGatherParam {

    private final List<GatherBean> actionDTOList;

    public DataGatherParam(List<GatherBean> actionDTOList) {
        Intrinsics.checkParameterIsNotNull(actionDTOList, "actionDTOList");
        this.actionDTOList = actionDTOList;
    }

    public final List<GatherBean> getActionDTOList() {
        return actionDTOList;
    }

}
