/*
 * Adapter list item that holds either a section title or a download post.
 */
package com.mivonex.gkd.download

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
data class MyDownloadEntity(val title: String?, val postBean: DownloadPost?) : MultiItemEntity {

    companion object {
        const val DOWNLOAD_ENTITY_TYPE_TITLE = 0
        const val DOWNLOAD_ENTITY_TYPE_POST = 1
    }

    /**
     * A non-null title wins, so an entity with both fields set still counts as a title row.
     */
    override val itemType: Int get() {
        return if (title != null) DOWNLOAD_ENTITY_TYPE_TITLE else DOWNLOAD_ENTITY_TYPE_POST
    }
}
