/*
 * Serializable pair of a numeric user id and a visitor token string. The token is checked for null
 * both in the constructor and in its setter, so it never holds null. The id is a primitive and
 * takes any long value.
 */
package com.mivonex.gkd.bean.login;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

@Keep
public final class VisitorTokenBean implements Serializable {

    private long userId;
    private String visitorToken;

    public VisitorTokenBean(long userId, String visitorToken) {
        // A null token throws here with the name "visitorToken" in the message, before either
        // field is assigned.
        Intrinsics.checkParameterIsNotNull(visitorToken,  "visitorToken");

        this.userId = userId;
        this.visitorToken = visitorToken;
    }

    public final long getUserId() {
        return this.userId;
    }

    public final String getVisitorToken() {
        return this.visitorToken;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final void setVisitorToken(String visitorToken) {
        // The exception for a null argument names the parameter "<set-?>" rather than
        // "visitorToken".
        Intrinsics.checkParameterIsNotNull(visitorToken,  "<set-?>");
        this.visitorToken = visitorToken;
    }


}
