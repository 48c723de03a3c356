/*
 * Groups banner strings, experience info and level icons into one immutable record.
 */
package com.mivonex.gkd.bean

import androidx.annotation.Keep
import com.mivonex.gkd.ui.task.bean.UserExpVO

@Keep
data class UserGradeEntity(

    val banners: List<String>,
    val userExpVO: UserExpVO,
    val userLevelIcons: List<UserLevelIcon>
)
