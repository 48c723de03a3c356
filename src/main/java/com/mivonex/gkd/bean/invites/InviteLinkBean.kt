/*
 * Wraps a single non-null link string; @Keep exempts it from shrinking.
 */
package com.mivonex.gkd.bean.invites

import androidx.annotation.Keep

@Keep
data class InviteLinkBean(val link:String)
