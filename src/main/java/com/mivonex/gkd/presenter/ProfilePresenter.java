/*
 * Sends profile edits, follow and fan list queries, appeals and feedback, tag catalogue and tag
 * preference calls, and login device queries, then hands each result to one screen. Every method
 * follows the same path: compose with BaseBeanTransformer, subscribe with BaseApiObserver, and
 * skip delivery when getMView() is null. Each success casts the view to one concrete screen class,
 * so a method may only be called while that screen is the attached view, or the cast throws
 * ClassCastException.
 */
package com.mivonex.gkd.presenter;

import com.example.baselibrary.base.BasePresenter;
import com.example.baselibrary.base.IBaseDisplay;
import com.example.baselibrary.network.BaseApiObserver;
import com.example.baselibrary.network.BaseBeanTransformer;
import com.mivonex.gkd.api.ApiManager;
import com.mivonex.gkd.bean.home.FeedBackBean;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.bean.my.TagBean;
import com.mivonex.gkd.bean.user.DeviceBean;
import com.mivonex.gkd.bean.user.FBAppealDTOBean;
import com.mivonex.gkd.bean.user.FansBean;
import com.mivonex.gkd.bean.user.FollowUserBean;
import com.mivonex.gkd.bean.user.PostEditBean;
import com.mivonex.gkd.ui.feedback.activity.FeedBackActivity;
import com.mivonex.gkd.ui.my.activity.DeviceActivity;
import com.mivonex.gkd.ui.my.activity.EditActivity;
import com.mivonex.gkd.ui.my.activity.FansActivity;
import com.mivonex.gkd.ui.my.activity.TagActivity;
import com.mivonex.gkd.ui.my.fragment.AttentionUserFragment;

import java.util.ArrayList;
import java.util.List;

public class ProfilePresenter extends BasePresenter {

    public ProfilePresenter() {
    }

    /**
     * Sends the edited profile for userId and passes the returned UserBean to
     * EditActivity.onSaveSuccess.
     */
    public void updateProfile(Long userId, PostEditBean postProfile) {
        ApiManager.getPushApi().updateUser(userId, postProfile)
                .compose(new BaseBeanTransformer<>(false, getMView(), true))
                .subscribe(new BaseApiObserver<UserBean>() {
                    @Override
                    public void onSuccess(UserBean userBean) {
                        if (getMView() != null) {
                            ((EditActivity) getMView()).onSaveSuccess(userBean);
                        }
                    }

                });
    }

    /**
     * Passes page and timeline unchanged to getFollow, and AttentionUserFragment shows the result.
     */
    public void getFollowUsers(long userId, int page, long timeline) {
        ApiManager.getPushApi().getFollow(userId, page, timeline)
                .compose(new BaseBeanTransformer<>(false, getMView(), true))
                .subscribe(new BaseApiObserver<FollowUserBean>() {
                    @Override
                    public void onSuccess(FollowUserBean followUserBean) {
                        if (getMView() != null) {
                            ((AttentionUserFragment) getMView()).showFollowUsers(followUserBean);
                        }
                    }


                });
    }

    /**
     * Takes the same paging inputs as getFollowUsers, but fetches fans and delivers them to
     * FansActivity.
     */
    public void getFans(long userId, int page, long timeline) {
        ApiManager.getPushApi().getFans(userId, page, timeline)
                .compose(new BaseBeanTransformer<>(false, getMView(), true))
                .subscribe(new BaseApiObserver<FansBean>() {
                    @Override
                    public void onSuccess(FansBean followUserBean) {
                        if (getMView() != null) {
                            ((FansActivity) getMView()).showFans(followUserBean);
                        }
                    }

                });
    }

    /**
     * Both appeal methods send an FBAppealDTOBean, but to different endpoints. This one uses
     * submitFeedback and ends in onFeedBackSuccess, while submitAppeal uses appealBan and ends in
     * refreshUserSession.
     */
    public void updateAppeal(FBAppealDTOBean postUpdateAppeal) {
        ApiManager.getPushApi().submitFeedback(postUpdateAppeal)
                .compose(new BaseBeanTransformer<>(false, getMView(), false))
                .subscribe(new BaseApiObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        if (getMView() != null) {
                            ((FeedBackActivity) getMView()).onFeedBackSuccess();
                        }
                    }
                });
    }

    public void submitAppeal(FBAppealDTOBean postSubmitAppeal) {
        ApiManager.getPushApi().appealBan(postSubmitAppeal)
                .compose(new BaseBeanTransformer<>(false, getMView(), false))
                .subscribe(new BaseApiObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        if (getMView() != null) {
                            ((FeedBackActivity) getMView()).refreshUserSession();
                        }
                    }
                });
    }

    /**
     * Loads TagBean objects for TagActivity, while loadTagList below loads the preference strings
     * instead.
     */
    public void getTags() {
        ApiManager.getPushApi().getAllTags()
                .compose(new BaseBeanTransformer<>(false, getMView(), false))
                .subscribe(new BaseApiObserver<List<TagBean>>() {
                    @Override
                    public void onSuccess(List<TagBean> tagBeans) {
                        if (getMView() != null) {
                            ((TagActivity) getMView()).onTagsLoaded(tagBeans);
                        }
                    }
                });
    }

    /**
     * This call goes through the content API, while the other calls here use the push API. It
     * reports to FeedBackActivity.onSuggestSuccess.
     */
    public void submitFeedback(FeedBackBean feedBackBean) {
        ApiManager.getContentApi().submitPlayFeedback(feedBackBean)
                .compose(new BaseBeanTransformer<>(false, getMView(), true))
                .subscribe(new BaseApiObserver<String>() {
                    @Override
                    public void onSuccess(String appBean) {
                        if (getMView() != null) {
                            ((FeedBackActivity) getMView()).onSuggestSuccess();
                        }
                    }
                });
    }

    /**
     * Lists login devices for DeviceActivity. The observer is typed ArrayList to match the API
     * result.
     */
    public void getDevices() {
        ApiManager.getPushApi().getLoginDevices()
                .compose(new BaseBeanTransformer<>(false, getMView(), false))
                .subscribe(new BaseApiObserver<ArrayList<DeviceBean>>() {
                    @Override
                    public void onSuccess(ArrayList<DeviceBean> deviceBeans) {
                        if (getMView() != null) {
                            ((DeviceActivity) getMView()).showDevices(deviceBeans);
                        }
                    }
                });
    }

    /**
     * type picks the receiver of the same strings. The value 1 restores the selection on
     * TagActivity, and any other value, such as 0 or 2, fills EditActivity's hobby list.
     */
    public void loadTagList(final int type) {
        ApiManager.getPushApi().getTagPreference()
                .compose(new BaseBeanTransformer<>(false, getMView(), false))
                .subscribe(new BaseApiObserver<List<String>>() {
                    @Override
                    public void onSuccess(List<String> tags) {
                        // The view is read once into a local, so the null check and the cast use
                        // the same reference.
                        IBaseDisplay mView = getMView();
                        if (mView == null) {
                            return;
                        }
                        if (type == 1) {
                            ((TagActivity) mView).restoreSelection(tags);
                        } else {
                            ((EditActivity) mView).showHobbies(tags);
                        }
                    }
                });
    }

    /**
     * Sends tags to updateTagPreference unchanged, empty or not, and on success calls
     * TagActivity.onTagsSubmitted.
     */
    public void saveTags(List<String> tags) {
        ApiManager.getPushApi().updateTagPreference(tags)
                .compose(new BaseBeanTransformer<>(false, getMView(), true))
                .subscribe(new BaseApiObserver<String>() {

                    @Override
                    public void onSuccess(String appBean) {
                        if (getMView() != null) {
                            ((TagActivity) getMView()).onTagsSubmitted();
                        }
                    }
                });
    }
}
