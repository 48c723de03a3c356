/*
 * Sends dig, undig and bury requests for a PostZanBean through ZanCaiRepository, and broadcasts a
 * change event on the default EventBus before each one. Each public method calls postChangeEvent
 * synchronously, then starts the repository call in launchRequest with no loading indicator.
 * Subscribers therefore see the change before the request runs, and nothing here posts a reverting
 * event if it fails.
 */
package com.mivonex.gkd.postcontent

import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.bean.home.PostZanBean
import com.mivonex.gkd.event.CommentZanCaiChangeEvent
import com.mivonex.gkd.event.FilmZanCaiChangeEvent
import com.mivonex.gkd.event.PostZanCaiChangeEvent
import org.greenrobot.eventbus.EventBus

class ZanCaiViewModel : BaseViewModel<Long>() {

    /**
     * Created on the first request and then reused by every later call.
     */
    private val zanCaiRepository by lazy { ZanCaiRepository() }

    fun addDig(bean: PostZanBean?) {
        postChangeEvent(bean, true)

        launchRequest(showLoading = false, handleError = true) {
            zanCaiRepository.addDig(bean)
        }
    }


    fun unDig(bean: PostZanBean?) {
        // The only caller that passes false, so the event marks a removal.
        postChangeEvent(bean, false)
        launchRequest(showLoading = false, handleError = true) {
            zanCaiRepository.unDig(bean)
        }
    }


    fun addBury(bean: PostZanBean?) {
        postChangeEvent(bean, true)
        launchRequest(showLoading = false, handleError = true) {
            zanCaiRepository.addBury(bean)
        }
    }

    // Target type 1 is a post, 2 and 3 are comments, 5 is a film; dig type 1 and 2 are passed on as-is
    private fun postChangeEvent(bean: PostZanBean?, isZan: Boolean) {
        // A null bean gives a null targetType, so no branch matches and nothing is posted.
        val targetType = bean?.targetType

        if (targetType == 1) {
            if (bean != null && 1 == bean.type) {
                EventBus.getDefault().post(PostZanCaiChangeEvent(bean.targetId, 1, isZan))
            } else if (bean != null && 2 == bean.type) {
                EventBus.getDefault().post(PostZanCaiChangeEvent(bean.targetId, 2, isZan))
            }
        } else if (targetType == 2 || targetType == 3) {
            // For example, targetType 3 and type 2 give CommentZanCaiChangeEvent(targetId, 2,
            // isZan, 3); any type other than 1 or 2 posts nothing.
            if (bean != null && 1 == bean.type) {
                EventBus.getDefault().post(CommentZanCaiChangeEvent(bean.targetId,  1, isZan, bean.targetType))
            } else if (bean != null && 2 == bean.type) {
                EventBus.getDefault().post(CommentZanCaiChangeEvent(bean.targetId, 2, isZan, bean.targetType))
            }
        } else if (targetType == 5) {
            if (bean != null && 1 == bean.type) {
                EventBus.getDefault().post(FilmZanCaiChangeEvent(bean.targetId,  1, isZan))
            } else if (bean != null && 2 == bean.type) {
                EventBus.getDefault().post(FilmZanCaiChangeEvent(bean.targetId, 2, isZan))
            }
        }
    }


}
