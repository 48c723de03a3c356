/*
 * Generic server reply; isSuccess is true only when code is 0, so null fails.
 */
package com.quatanix.basic

import androidx.annotation.Keep

@Keep
data class BaseResponse<T>(
    var code:Int?,
    var message:String?,
    var data:T?,
    val throwable: Throwable? = null,
    val timestamp: Long? = null
){
    val isSuccess: Boolean
        get() = code == 0
}
