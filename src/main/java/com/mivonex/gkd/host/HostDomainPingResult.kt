/*
 * Holds a domain ping outcome; isSuccess is true only when code is 0.
 */
package com.mivonex.gkd.host

import androidx.annotation.Keep

@Keep
data class HostDomainPingResult(
    var code: Int = -1, // 0响应
    val domain: HostDomain? = null,
    val errorList: ArrayList<HostDomain>? = null
) {
    fun isSuccess(): Boolean {
        return code == 0
    }
}
