/*
 * Carries a single string id and nothing else.
 */
package com.mivonex.gkd.bean.home

import androidx.annotation.Keep

@Keep
data class CollectionBean(
        val id: String
)
