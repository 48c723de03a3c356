/*
 * Sends feed requests to the content, account and order APIs: playback feedback, hiding a
 * recommendation, marking and unmarking posts, sharing, follow state, comment pages and post
 * detail. Each method composes the Rx call with BaseBeanTransformer and subscribes with a
 * BaseApiObserver. When a result must reach the screen, onSuccess checks getMView() for null and
 * then casts it to the callback type that screen implements, so a result is dropped when no view
 * is attached.
 */
package com.mivonex.gkd.presenter;

import android.view.View;

import androidx.annotation.Keep;

import com.example.baselibrary.base.BasePresenter;
import com.example.baselibrary.network.BaseApiObserver;
import com.example.baselibrary.network.BaseBeanTransformer;
import com.mivonex.gkd.api.ApiManager;
import com.mivonex.gkd.bean.comment.CommentListBean;
import com.mivonex.gkd.bean.home.FeedBackBean;
import com.mivonex.gkd.bean.home.FollowStatusBean;
import com.mivonex.gkd.bean.home.PostEyeBean;
import com.mivonex.gkd.bean.home.PostShareBean;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.bean.home.ShareBean;
import com.mivonex.gkd.bean.home.ShieldBean;
import com.mivonex.gkd.contract.home.CommentListPageCallback;
import com.mivonex.gkd.contract.home.ItemSelectCallback;
import com.mivonex.gkd.contract.home.RecommendItemCallback;
import com.mivonex.gkd.ui.home.fragment.LeftVideoDetailFragment;

import io.reactivex.disposables.CompositeDisposable;

@Keep
public class HomePresenter extends BasePresenter {
    /**
     * Created when the presenter is built, and cleared in detachView.
     */
    private CompositeDisposable compositeDisposable=new CompositeDisposable();
    public HomePresenter() {
    }

    /**
     * Runs the base detach first and then clears the container. RxJava's clear() disposes what the
     * container holds but leaves it usable if the presenter is attached again.
     */
    @Override
    public void detachView() {
        super.detachView();
        if(compositeDisposable!=null)
            compositeDisposable.clear();
    }

    /**
     * The transformer's third flag is true here, as in shield and getPostDetail, while the mark,
     * unmark, share and follow calls pass false.
     */
    public void feedback(FeedBackBean feedBackBean){
        ApiManager.getContentApi().submitPlayFeedback(feedBackBean).compose(new BaseBeanTransformer<>(false,getMView(),true))
                .subscribe(new BaseApiObserver<String>() {
                    @Override
                    public void onSuccess(String appBean) {
                        getMView();
                    }
                });

    }

    /**
     * On success, passes the server's string together with the caller's position to
     * ItemSelectCallback.onItemSelected, and the position is returned unchanged.
     */
    public void shield(ShieldBean shieldBean, int position){
        ApiManager.getContentApi().screenRecommend(shieldBean).compose(new BaseBeanTransformer<>(false,getMView(),true))
                .subscribe(new BaseApiObserver<String>() {
                    @Override
                    public void onSuccess(String appBean) {
                        // The attached view must implement ItemSelectCallback, or the cast throws
                        // ClassCastException.
                        if (getMView() != null) {
                            ((ItemSelectCallback) getMView()).onItemSelected(appBean,position);
                        }
                    }
                });

    }
    public void addEye(PostEyeBean postEyeBean, int position, View view, String eyeType){
        ApiManager.getContentApi().markPost(postEyeBean).compose(new BaseBeanTransformer<>(false,getMView(),false))
                .subscribe(new BaseApiObserver<String>() {
                    @Override
                    public void onSuccess(String appBean) {
                        getMView();
                    }
                });
    }
    /**
     * Sends the same markPost request as addEye but takes only the bean. unEyeReDetail and unEye
     * mirror this pair through unmarkPost.
     */
    public void addEyeReDetail(PostEyeBean postEyeBean){
        ApiManager.getContentApi().markPost(postEyeBean).compose(new BaseBeanTransformer<>(false,getMView(),false))
                .subscribe(new BaseApiObserver<String>() {
                    @Override
                    public void onSuccess(String appBean) {
                        getMView();
                    }
                });
    }
    public void unEyeReDetail(PostEyeBean postEyeBean){
        ApiManager.getContentApi().unmarkPost(postEyeBean).compose(new BaseBeanTransformer<>(false,getMView(),false))
                .subscribe(new BaseApiObserver<String>() {
                    @Override
                    public void onSuccess(String appBean) {
                        getMView();
                    }
                });
    }
    public void unEye(PostEyeBean postEyeBean, int position, View view, String eyeType){
        ApiManager.getContentApi().unmarkPost(postEyeBean).compose(new BaseBeanTransformer<>(false,getMView(),false))
                .subscribe(new BaseApiObserver<String>() {
                    @Override
                    public void onSuccess(String appBean) {
                        getMView();
                    }
                });
    }
    /**
     * Sends postShareBean to sharePost. The response is typed as ShareBean, not String as in the
     * mark calls.
     */
    public void addShare(String channelType, PostShareBean postShareBean, int position, Integer type, View layoutShare){
        ApiManager.getContentApi().sharePost(postShareBean).compose(new BaseBeanTransformer<>(false,getMView(),false))
                .subscribe(new BaseApiObserver<ShareBean>() {
                    @Override
                    public void onSuccess(ShareBean appBean) {
                        getMView();
                    }
                });
    }

    /**
     * Fetches the follow state for userId on the given channel and binds it through
     * LeftVideoDetailFragment.bindFollowStatus. The attached view must be that fragment, or the
     * cast fails.
     */
    public void followStatus(String userId, String channelType){
        ApiManager.getContentApi().fetchFollowState(userId,channelType).compose(new BaseBeanTransformer<>(false, getMView(),false))
                .subscribe(new BaseApiObserver<FollowStatusBean>() {
                    @Override
                    public void onSuccess(FollowStatusBean statusBean) {
                        if (getMView() != null) {
                            ((LeftVideoDetailFragment) getMView()).bindFollowStatus(statusBean);
                        }
                    }

                });
    }

    /**
     * Loads one page of comments for postId. The third transformer flag follows type_page, so
     * type_page 1 passes true and type_page 2 passes false.
     */
    public void getCommentList(Long postId, int page, int type_page){
        ApiManager.getAccountApi().fetchPostComments(postId,page,type_page).compose(new BaseBeanTransformer<>(false, getMView(),type_page==1?true:false))
                .subscribe(new BaseApiObserver<CommentListBean>() {
                    @Override
                    public void onSuccess(CommentListBean statusBean) {
                        // The page is delivered through CommentListPageCallback, which the
                        // attached view must implement.
                        if (getMView() != null) {

                            ((CommentListPageCallback) getMView()).onCommentPageLoaded(statusBean);
                        }
                    }

                });
    }
    /**
     * Gets the post detail through the order API rather than the content API, and hands the
     * ListBean to RecommendItemCallback.onRecommendItemClick.
     */
    public void getPostDetail(long postId) {
        ApiManager.getOrderApi().fetchPostDetail(postId)
                .compose(new BaseBeanTransformer<>(false, getMView(), true))
                .subscribe(new BaseApiObserver<RecommendBean.ListBean>() {
                    @Override
                    public void onSuccess(RecommendBean.ListBean postDetail) {
                        if (getMView() != null) {
                            ((RecommendItemCallback) getMView()).onRecommendItemClick(postDetail);
                        }
                    }
                });
    }
}
