/*
 * Loads one page of a post's comments and hands it to whatever view implements
 * CommentListCallback, so it does not depend on one concrete activity.
 */
package com.mivonex.gkd.presenter

import com.example.baselibrary.base.BasePresenter
import com.example.baselibrary.network.BaseApiObserver
import com.example.baselibrary.network.BaseBeanTransformer
import com.mivonex.gkd.api.ApiManager
import com.mivonex.gkd.bean.comment.CommentListBean
import com.mivonex.gkd.contract.home.CommentListCallback

/**
 * 图文详情 Presenter —— 评论列表
 */
class PictureContentPresenter : BasePresenter() {
    /**
     * The third transformer argument is true only for the first page: pageIndex 1 gives true and
     * pageIndex 2 gives false. id may be null and is passed unchanged to fetchPostComments.
     */
    fun getCommentList(id: Long?, pageSize: Int, pageIndex: Int) {
        ApiManager.getAccountApi().fetchPostComments(id, pageSize, pageIndex)
            .compose(BaseBeanTransformer(false, mView, pageIndex == 1))
            .subscribe(object : BaseApiObserver<CommentListBean?>() {
                override fun onSuccess(baseBean: CommentListBean?) {
                    (mView as CommentListCallback).onCommentListLoaded(baseBean!!)
                }
            })
    }
}
