/*
 * Holds one level's icon, name, description and reached flag; @Keep stops shrinking from renaming
 * it.
 */
package com.mivonex.gkd.ui.task.bean

import androidx.annotation.Keep

@Keep
data class UserLevelIcon(
    val description: String,
    val icon: String,
    val isReached: Boolean,
    val level: Int,
    val name: String
)
