/*
 * Describes one level's icon, name, description and whether it is reached.
 */
package com.mivonex.gkd.bean

import androidx.annotation.Keep

@Keep
data class UserLevelIcon(

    val description: String,
    val icon: String,
    val isReached: Boolean,
    val level: Int,
    val name: String
)
