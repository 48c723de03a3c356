/*
 * Carries a non-null list of HomeLabelInfo items, which may be empty.
 */
package com.mivonex.gkd.event

import androidx.annotation.Keep
import com.mivonex.gkd.bean.home.HomeLabelInfo

@Keep
data class HomeLabelChangeEvent(val list: List<HomeLabelInfo>)
