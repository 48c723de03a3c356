package com.mivonex.gkd.download

import androidx.annotation.Keep
import i.e_2

@Keep
data class DownloadProgress constructor(val progress: Int, val status: Status, val call: e_2?, val msg: String? = null) {
    enum class Status {
        DOWNLOADING, DOWNLOAD_SUCCESS, DOWNLOAD_FAIL, NONE
    }
}
