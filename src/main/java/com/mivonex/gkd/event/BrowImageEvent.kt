/*
 * Mutable holder for an optional message list and a start index, defaulting to null and 0.
 */
package com.mivonex.gkd.event

import androidx.annotation.Keep
import cn.jpush.im.android.api.model.Message
import java.util.ArrayList

@Keep
data class BrowImageEvent(
    var list: ArrayList<Message>? = null,
    var startIndex: Int = 0
)
