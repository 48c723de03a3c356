/*
 * Links an integer level to a name, an icon and a back icon, and is Serializable.
 */
package com.mivonex.gkd.bean.login

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class FansGroupLevelConfigVO(
    val level: Int,
    val name: String,
    val icon: String,
    val backIcon: String
) :
    Serializable
