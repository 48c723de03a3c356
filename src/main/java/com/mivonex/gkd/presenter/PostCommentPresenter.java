/*
 * Loads S3 upload settings and submits comments or replies, and reports back through the
 * UploadCallback stored by setView. It does not extend BasePresenter, so nothing checks for a
 * detached view. setView must be called before any request, because every callback uses view
 * without a null check. Requests go through ResultTransformer and are observed by BaseApiObserver,
 * whose own onError runs before the view handling.
 */
package com.mivonex.gkd.presenter;

import com.example.baselibrary.network.BaseApiObserver;
import com.mivonex.gkd.api.ApiManager;
import com.mivonex.gkd.api.ResultTransformer;
import com.mivonex.gkd.bean.comment.CommentBackBean;
import com.mivonex.gkd.bean.comment.PostCommentBean;
import com.mivonex.gkd.upload.callback.UploadCallback;
import com.mivonex.gkd.storage.S3UploadConfig;

public class PostCommentPresenter {

    /**
     * One receiver takes every result. It is replaced on each setView call and held until then.
     */
    private UploadCallback view;

    public void setView(UploadCallback uploadCallback) {
        this.view = uploadCallback;
    }

    /**
     * On success, the config goes to onConfigLoaded. On failure, only the progress dialog is
     * hidden, and the view gets neither a config nor an error callback.
     */
    public void loadUploadConfig() {
        ApiManager.getSettingsApi().fetchS3UploadConfig()
                .compose(new ResultTransformer<>())
                .subscribe(new BaseApiObserver<S3UploadConfig>() {

                    @Override
                    public void onSuccess(S3UploadConfig s3UploadConfig) {
                        view.onConfigLoaded(s3UploadConfig);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.hideProgressDialog();
                    }
                });

    }

    /**
     * Hides the dialog before sending and again on either outcome. A failure also reaches
     * onError2, and a success calls onFinish.
     */
    public void submitComment(PostCommentBean postCommentBean) {
        view.hideProgressDialog();
        ApiManager.getAccountApi().postComment(postCommentBean)
                .compose(new ResultTransformer<>())
                .subscribe(new BaseApiObserver<CommentBackBean>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.hideProgressDialog();
                        view.onError2(e);
                    }

                    @Override
                    public void onSuccess(CommentBackBean commentBackBean) {
                        view.hideProgressDialog();
                        view.onFinish();
                    }
                });
    }

    /**
     * Follows the same flow as submitComment, but posts the bean to replyComment.
     */
    public void submitReply(PostCommentBean postCommentBean) {
        view.hideProgressDialog();
        ApiManager.getAccountApi().replyComment(postCommentBean)
                .compose(new ResultTransformer<>())
                .subscribe(new BaseApiObserver<CommentBackBean>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.hideProgressDialog();
                        view.onError2(e);
                    }

                    @Override
                    public void onSuccess(CommentBackBean commentBackBean) {
                        view.hideProgressDialog();
                        view.onFinish();
                    }
                });
    }
}
