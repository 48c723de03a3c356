/*
 * Immutable share request holding a share type, a target id and whether the target is a
 * collection, all fixed at construction. The constructor takes shareType first, before id.
 */
package com.mivonex.gkd.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public final class ShareEntity implements Serializable {
    private final long id;
    private final boolean isCollection;
    private final String shareType;

    public ShareEntity(String shareType, long id, boolean isCollection) {
        this.shareType = shareType;
        this.id = id;
        this.isCollection = isCollection;
    }

    public final long getId() {
        return this.id;
    }

    public final String getShareType() {
        return this.shareType;
    }

    public final boolean isCollection() {
        return this.isCollection;
    }
}
