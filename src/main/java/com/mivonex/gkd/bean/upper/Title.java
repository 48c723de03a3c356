/*
 * Serializable record with a fixed id and level and three mutable strings: icon, backIcon and
 * name. id and level are final and have no setters, so they stay as given to the constructor. The
 * constructor and every string setter reject null, which keeps the three strings non-null for the
 * object's whole life.
 */
package com.mivonex.gkd.bean.upper;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

@Keep
public final class Title implements Serializable {
    private String backIcon;
    private final long id;

    public final String getBackIcon() {
        return backIcon;
    }

    public final void setBackIcon(String backIcon) {
        Intrinsics.checkParameterIsNotNull(backIcon, "<set-?>");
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
        Intrinsics.checkParameterIsNotNull(icon, "<set-?>");
        this.icon = icon;
    }

    /**
     * Declared after its getter, which Java allows. Because it is final and has no setter, a
     * changed level means building a new Title.
     */
    private final int level;
    private String icon;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }

    private String name;

    /**
     * The null checks run in the order icon, backIcon, name, so if several are null the exception
     * names icon first.
     */
    public Title(long id, int level, String icon, String backIcon, String name) {
        Intrinsics.checkParameterIsNotNull(icon, "icon");
        Intrinsics.checkParameterIsNotNull(backIcon, "backIcon");
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.id = id;
        this.level = level;
        this.icon = icon;
        this.backIcon = backIcon;
        this.name = name;
    }

}
