/*
 * Serializable value with three required, separately typed additional properties.
 */
package com.mivonex.gkd.bean.money

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AccInfo(
    val additionalProp1: AdditionalProp1,
    val additionalProp2: AdditionalProp2,
    val additionalProp3: AdditionalProp3
) : Serializable
