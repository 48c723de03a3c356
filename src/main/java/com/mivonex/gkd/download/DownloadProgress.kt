/*
 * Immutable snapshot of one download update: progress, a Status, the optional OkHttp Call and an
 * optional message.
 */
package com.mivonex.gkd.download

import androidx.annotation.Keep
import okhttp3.Call

@Keep
data class DownloadProgress constructor(val progress: Int, val status: Status, val call: Call?, val msg: String? = null) {
    enum class Status {
        DOWNLOADING, DOWNLOAD_SUCCESS, DOWNLOAD_FAIL, NONE
    }
}
