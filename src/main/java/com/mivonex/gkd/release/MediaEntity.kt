/*
 * Holds one media item chosen for a post, with its path, duration, type code and selection state;
 * it is Serializable so it can travel in Intents or Bundles.
 */
package com.mivonex.gkd.release

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class MediaEntity(
  val path: String,
  val duration: Long,
  val type: Int,
  // 是被选中
  var isSelect: Boolean = false,
  var position: Int = 0

) : Serializable {
  companion object {

    /**
     * Media type codes 1 to 7; the open-mode codes below reuse 1 to 3.
     */
    const val Txt: Int = 1
    const val IMG: Int = 2
    const val VIDEO: Int = 3

    const val VIDEO_COVER: Int = 4
    const val IMG_BEAT: Int = 5
    const val VIDEO_BEAT: Int = 6
    const val DYNAMIC: Int = 7
    const val addImg: String = "添加图片"
    const val ReleaseOpenAddImg: Int = 3
    const val ReleaseOpen: Int = 2
    const val DialogOpen: Int = 1
  }
}
