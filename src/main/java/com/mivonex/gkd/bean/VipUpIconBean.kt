/*
 * Holds two mutable icon strings, one for uploaders and one for VIPs.
 */
package com.mivonex.gkd.bean

import androidx.annotation.Keep

@Keep
data class VipUpIconBean(
    var uploaderIcon: String,

    var vipIcon: String
)
