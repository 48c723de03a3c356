/*
 * Bundles a target type and id, a type, and a page size and page number into one mutable value,
 * with a setter for each field and no validation of any value.
 */
package com.mivonex.gkd.bean.home;

import androidx.annotation.Keep;

@Keep
public final class PostUserZanBean {
    private int targetType;
    private long targetId;
    private int type;
    private int size;
    private int page;

    /**
     * Four of the five parameters are int, so swapping targetType, type, size or page still
     * compiles; only targetId, a long, is told apart by its type.
     */
    public PostUserZanBean(int targetType, long targetId, int type, int size, int page) {
        this.targetType = targetType;
        this.targetId = targetId;
        this.type = type;
        this.size = size;
        this.page = page;
    }

    public final int getPage() {
        return this.page;
    }

    public final int getSize() {
        return this.size;
    }

    public final long getTargetId() {
        return this.targetId;
    }

    public final int getTargetType() {
        return this.targetType;
    }

    public final int getType() {
        return this.type;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final void setSize(int size) {
        this.size = size;
    }

    public final void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public final void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public final void setType(int type) {
        this.type = type;
    }

}
