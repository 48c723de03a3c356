/*
 * Callback that receives a loaded comment list as a CommentListBean.
 */
package com.mivonex.gkd.contract.home;

import com.mivonex.gkd.bean.comment.CommentListBean;

/**
 * 评论列表回调接口
 */
public interface CommentListCallback {
    void onCommentListLoaded(CommentListBean newDatas);
}
