/*
 * Callback that receives a loaded comment page as a CommentListBean.
 */
package com.mivonex.gkd.contract.home;

import com.mivonex.gkd.bean.comment.CommentListBean;

/**
 * 评论列表回调接口
 */
public interface CommentListPageCallback {
    void onCommentPageLoaded(CommentListBean addData);
}
