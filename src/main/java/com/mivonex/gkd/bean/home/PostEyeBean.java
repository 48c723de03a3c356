/*
 * Carries a target id and an int type as a pair, set through the constructor and changeable
 * afterwards through plain setters that check neither value.
 */
package com.mivonex.gkd.bean.home;

import androidx.annotation.Keep;

@Keep
public final class PostEyeBean {
    private long targetId;
    private int type;

    public PostEyeBean(long targetId, int type) {
        this.targetId = targetId;
        this.type = type;
    }

    public final long getTargetId() {
        return this.targetId;
    }

    public final int getType() {
        return this.type;
    }

    public final void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
