/*
 * Bundles three required typed properties into one Serializable value; serializing it needs each
 * property type to be serializable too.
 */
package com.mivonex.gkd.bean.money

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TargetAccInfo(
    val additionalProp1: AdditionalProp1XX,
    val additionalProp2: AdditionalProp2XX,
    val additionalProp3: AdditionalProp3XX
) : Serializable
