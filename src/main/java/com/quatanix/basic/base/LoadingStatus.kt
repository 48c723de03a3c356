/*
 * Whether a loading indicator is shown, with an optional message.
 */
package com.quatanix.basic.base

import androidx.annotation.Keep

@Keep
data class LoadingStatus(val isShow: Boolean, val msg: String? = null)
