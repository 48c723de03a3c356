/*
 * Wraps an optional, mutable Banks value that defaults to null.
 */
package com.mivonex.gkd.event

import androidx.annotation.Keep
import com.mivonex.gkd.bean.money.Banks

@Keep
data class CardSelectEvent(var banks: Banks? = null)
