/*
 * Fieldless Serializable class; @Keep stops shrinking from removing it.
 */
package com.mivonex.gkd.bean.money;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public final class AdditionalProp1XX implements Serializable {
}
