/*
 * Wraps one integer action code; this file declares no constants for its values.
 */
package com.mivonex.gkd.event

import androidx.annotation.Keep

@Keep
data class PostDetailEvent(val action: Int)
