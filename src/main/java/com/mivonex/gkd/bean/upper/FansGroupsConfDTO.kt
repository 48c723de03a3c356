/*
 * Mutable fans-group configuration that Java serialization can write and read whole.
 */
package com.mivonex.gkd.bean.upper

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The three card fields have no defaults, so every construction must pass them.
 */
@Keep
data class FansGroupsConfDTO(
    var firstProportion: Int = 0,
    var firstText: String? = "",
    var isEnable: Boolean = false,
    var monthCard: Int,
    var seasonCard: Int,
    var weeksCard: Int
) : Serializable
