package com.mivonex.gkd.bean.upper;

import androidx.annotation.Keep;

import h.e0.d.Intrinsics;

import java.io.Serializable;

/**
 * Serializable with the default serial form, so field changes break reading older instances. id
 * and level are final with no setters, so they are fixed once constructed.
 */
@Keep
public final class Title implements Serializable {
    private String backIcon;
    private final long id;

    public final String getBackIcon() {
        return backIcon;
    }

    public final void setBackIcon(String backIcon) {
        Intrinsics.d(backIcon, "<set-?>");
        this.backIcon = backIcon;
    }

    public final long getId() {
        return id;
    }

    public final int getLevel() {
        return level;
    }

    public final String getIcon() {
        return icon;
    }

    public final void setIcon(String icon) {
        Intrinsics.d(icon, "<set-?>");
        this.icon = icon;
    }

    private final int level;
    private String icon;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        Intrinsics.d(name, "<set-?>");
        this.name = name;
    }

    private String name;

    /**
     * id and level come first as primitives, and the three Strings follow as icon, backIcon and
     * name; swapping two Strings still compiles.
     */
    public Title(long id, int level, String icon, String backIcon, String name) {
        Intrinsics.d(icon, "icon");
        Intrinsics.d(backIcon, "backIcon");
        Intrinsics.d(name, "name");
        this.id = id;
        this.level = level;
        this.icon = icon;
        this.backIcon = backIcon;
        this.name = name;
    }

}
