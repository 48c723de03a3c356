/*
 * Describes a home label with its sort order, flags and link key. It implements Serializable so it
 * can be passed through Java serialization. notEdit is its only mutable field and defaults to
 * false.
 */
package com.mivonex.gkd.bean.home

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class HomeLabelInfo(
    val id: String,
    val isDefault: Boolean,
    val isEnable: Boolean,
    val isSystem: Boolean,
    val linkKey: String,
    val name: String,
    val sort: Int,
    var notEdit: Boolean = false
) : Serializable {

    companion object {
        /**
         * Compile-time constant that can be read without an instance.
         */
        const val VIDEO_LINK_KEY: String = "video"

    }


}
