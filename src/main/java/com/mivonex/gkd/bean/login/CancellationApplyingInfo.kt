/*
 * Pairs an integer id and state with a review reason, and is Serializable.
 */
package com.mivonex.gkd.bean.login

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class CancellationApplyingInfo(
    val id: Int,
    val reviewReason: String,
    val state: Int
): Serializable
