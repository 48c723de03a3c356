/*
 * Describes one tag whose description, id and name are fixed at construction and must be non-null,
 * while the select, enable and deleted flags stay mutable through setters.
 */
package com.mivonex.gkd.bean.home;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

@Keep
public final class PostTagBean implements Serializable {
    /**
     * The only flag the default-mask constructor never resets; it always takes the value passed
     * in.
     */
    private boolean isSelect;
    private final String description;
    private final String id;
    private final String name;
    private boolean isEnable;
    private boolean isDeleted;

    public final boolean isSelect() {
        return this.isSelect;
    }

    public final void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isEnable() {
        return this.isEnable;
    }

    public final void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public final boolean isDeleted() {
        return this.isDeleted;
    }

    public final void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * Each null check runs before any field is written, so a null description, id or name throws
     * and no object is produced.
     */
    public PostTagBean(boolean isSelect, String description, String id, String name, boolean isEnable, boolean isDeleted) {
        Intrinsics.checkParameterIsNotNull(description, "description");
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.isSelect = isSelect;
        this.description = description;
        this.id = id;
        this.name = name;
        this.isEnable = isEnable;
        this.isDeleted = isDeleted;
    }

    // Default-argument constructor: bits 0x10 and 0x20 of the mask reset isEnable and isDeleted to false
    public PostTagBean(boolean isSelect, String description, String id, String name, boolean isEnable, boolean isDeleted, int defaultMask, DefaultConstructorMarker marker) {
        // For example, a mask of 0x30 forces both flags false whatever was passed, while 0x10 with
        // isDeleted true yields isEnable false and isDeleted true; isSelect, description, id and
        // name pass through unchanged for any mask.
        this(isSelect, description, id, name, (defaultMask & 0x10) != 0 ? false : isEnable, (defaultMask & 0x20) != 0 ? false : isDeleted);
    }


}
