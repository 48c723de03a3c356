/*
 * Forwards not-recommended feedback to RecommendFeedbackRepository inside launchRequest, asking
 * for neither a loading indicator nor error handling, and the call's result is only returned from
 * the block.
 */
package com.mivonex.gkd.postcontent

import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.bean.home.UnRecommendBean

class RecommendFeedbackViewModel : BaseViewModel<String>() {

    private val recommendFeedbackRepository by lazy { RecommendFeedbackRepository() }

    fun feedback(bean: UnRecommendBean) {
        launchRequest(showLoading = false, handleError = false) {
            recommendFeedbackRepository.unRecommendVideo(bean)
        }
    }
}
