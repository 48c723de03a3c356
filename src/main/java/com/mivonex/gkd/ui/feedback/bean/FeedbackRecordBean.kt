/*
 * Serializable record of one feedback entry with its image addresses, contact, text, handling
 * result and times; the companion constants name handleState's values 1 and 2.
 */
package com.mivonex.gkd.ui.feedback.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class FeedbackRecordBean(
    val addrImg: String,
    val addrImgArr: ArrayList<String>?,
    val contact: String,
    val content: String,
    val feedbackTime: Long,
    val handleResult: String,
    val handleState: Int, // 处理状态 1-未处理 2-已处理
    val handleTime: Long,
    val id: Long
) : Serializable {

    companion object {
        //1-未处理
        const val WAIT_TO_PROCESSED = 1;

        //2-已处理
        const val PROCESSED = 2;
    }
}
