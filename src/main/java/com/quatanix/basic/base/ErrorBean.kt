/*
 * Error code, message and optional cause; showType defaults to 1.
 */
package com.quatanix.basic.base

import androidx.annotation.Keep

@Keep
data class ErrorBean(val errorCode: Int?, val errorMsg: String?, val throwable: Throwable? = null, val showType: Int = 1)
