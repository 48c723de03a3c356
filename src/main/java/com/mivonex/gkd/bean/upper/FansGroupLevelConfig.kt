/*
 * A mutable, Serializable record of one fans group level with its id, level number, name and
 * icons.
 */
package com.mivonex.gkd.bean.upper

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class FansGroupLevelConfig(
    var backIcon: String,
    var icon: String,
    var id: Long,
    var level: Int,
    var name: String
) : Serializable
