/*
 * Mutable album fields, each optional and null until set after construction.
 */
package com.mivonex.gkd.bean.special

import androidx.annotation.Keep

@Keep
data class PostAlbumBean(
    var content: String? = null,
    var cover: String? = null,
    var title: String? = null
)
