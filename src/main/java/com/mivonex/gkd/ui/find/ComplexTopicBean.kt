/*
 * Pairs an integer complexType, meant to match one of the two companion constants, with two
 * optional payloads that both default to null; @Keep stops shrinking from removing or renaming the
 * class.
 */
package com.mivonex.gkd.ui.find

import androidx.annotation.Keep
import com.mivonex.gkd.bean.home.Topic
import com.mivonex.gkd.bean.home.TopicChosenItemBean

@Keep
data class ComplexTopicBean(val complexType: Int,
                            val topicBean: Topic? = null,
                            val topicChosenItemBean: TopicChosenItemBean? = null
) {
    companion object {
        const val COMPLEX_TYPE_TOPIC = 0
        const val COMPLEX_TYPE_HOT_TOPIC = 1
    }
}
