/*
 * Immutable image metadata record; @Keep preserves its field names, and Serializable lets it
 * travel in Intents.
 */
package com.mivonex.gkd.bean.home

import androidx.annotation.Keep

@Keep
data class ImageInfoVO(
    val colorModel: String,
    val fileSize: Long,
    val format: String,
    val frameNumber: Int,
    val height: Int,
    val key: String,
    val size: String,
    val width: Int
) :java.io.Serializable{
}
