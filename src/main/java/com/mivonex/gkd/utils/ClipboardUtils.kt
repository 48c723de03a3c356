/*
 * Puts a string on the system clipboard as an unlabeled plain-text clip, and does nothing when the
 * context or text is null.
 */
package com.mivonex.gkd.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtils {
    /**
     * 复制文本到剪切版
     */
    @JvmStatic
    fun copyToClipboard(context: Context?,text: String?) {
        if (context == null || text == null) return
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText(null, text)
        clipboard.setPrimaryClip(clipData)
    }

}
