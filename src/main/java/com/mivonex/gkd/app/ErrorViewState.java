/*
 * Holds one error code, ERROR_DEFAULT, plus an INSTANCE field, and the private constructor blocks
 * any further instances.
 */
package com.mivonex.gkd.app;

import androidx.annotation.Keep;

/**
 * 各种异常状态
 **/

@Keep
public final class ErrorViewState {
    public static final ErrorViewState INSTANCE = new ErrorViewState();

    public static final int ERROR_DEFAULT = 1;

    private ErrorViewState() {
    }
}
