/*
 * Groups a list of Data entries under one section label string.
 */
package com.mivonex.gkd.bean.login

import androidx.annotation.Keep

@Keep
data class AreaBean(val data: List<Data>, val section: String)
