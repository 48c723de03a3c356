/*
 * Serializable value bundling three extra property objects, each of its own type.
 */
package com.mivonex.gkd.bean.money

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class GoodInfo(
    val additionalProp1: AdditionalProp1X,
    val additionalProp2: AdditionalProp2X,
    val additionalProp3: AdditionalProp3X
) : Serializable
