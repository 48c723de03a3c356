/*
 * Pairs a display name string with a Locale. The constructor and both setters reject null, so
 * after construction neither field is ever null. Unlike several other beans here, it does not
 * implement Serializable.
 */
package com.mivonex.gkd.bean.setting;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

@Keep
public final class LanguageBean {

    private String localName;
    /**
     * Holds the Locale that localName names. The two fields are only linked by the caller, and
     * each setter changes one field without the other.
     */
    private Locale local;

    public final Locale getLocal() {
        return this.local;
    }

    public final String getLocalName() {
        return this.localName;
    }

    public final void setLocal(Locale local) {
        Intrinsics.checkParameterIsNotNull(local,  "<set-?>");
        this.local = local;
    }

    public final void setLocalName(String localName) {
        Intrinsics.checkParameterIsNotNull(localName,  "<set-?>");
        this.localName = localName;
    }

    /**
     * Both arguments are checked before any assignment, so if localName is null the error names
     * "localName" even when local is also null.
     */
    public LanguageBean(String localName, Locale local) {
        Intrinsics.checkParameterIsNotNull(localName, "localName");
        Intrinsics.checkParameterIsNotNull(local, "local");
        this.localName = localName;
        this.local = local;
    }
}
