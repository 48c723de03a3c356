/*
 * Renders one video post and handles everything a viewer can do on it. initialize reads the post
 * from the fragment arguments, fills the side menu and bottom info, binds the post to the player,
 * registers with EventBus and makes the fragment the player's callback listener. Taps, player
 * gestures and bus events then change fields of postBean in place, call the lazily created view
 * models, and refresh views or rebind the player and pay guide. The permission flow runs from
 * onPermissionRequired through PermissionViewModel into the observers set up in its lazy. View
 * lookups go through findCachedViewById, whose cache onDestroyView clears after unregistering and
 * stopping animations.
 */
package com.mivonex.gkd.video.fragment;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.PlayerEventListener;
import cn.jzvd.view.StandardPlayerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.baselibrary.base.BaseFragment;
import com.example.baselibrary.base.BasePresenter;
import com.example.baselibrary.base.SimpleAnimatorListener;
import com.example.baselibrary.utils.ToastUtils;
import com.google.android.material.imageview.ShapeableImageView;
import com.quatanix.basic.BaseResponse;
import com.quatanix.basic.utils.ScreenKt;
import com.quatanix.basic.utils.TimeFormatter;
import com.mivonex.gkd.NormalStdPlayer;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseBottomSheetDialogFragment;
import com.mivonex.gkd.bean.ShareEntity;
import com.mivonex.gkd.bean.VideoSourceBean;
import com.mivonex.gkd.bean.home.AvInfoBean;
import com.mivonex.gkd.bean.home.PostCollectionBean;
import com.mivonex.gkd.bean.home.PostShareBean;
import com.mivonex.gkd.bean.home.PostZanBean;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.bean.home.UnRecommendBean;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.dataGather.event.GatherEventBean;
import com.mivonex.gkd.dataGather.event.HomeViewGatherEvent;
import com.mivonex.gkd.dataGather.event.NotInterestedGatherEvent;
import com.mivonex.gkd.dataGather.event.PraisePostDislikeEvent;
import com.mivonex.gkd.dataGather.event.PraisePostGatherEvent;
import com.mivonex.gkd.dataGather.event.ShareGatherEvent;
import com.mivonex.gkd.dialog.VideoLongPressDialog;
import com.mivonex.gkd.event.BottomVideoBean;
import com.mivonex.gkd.event.FansGroupsStatusEvent;
import com.mivonex.gkd.event.HomeVideoPageChangeEvent;
import com.mivonex.gkd.event.PayStatusEvent;
import com.mivonex.gkd.event.PostShareChangeEvent;
import com.mivonex.gkd.event.UpdateChildZanEvent;
import com.mivonex.gkd.event.VipStatusEvent;
import com.mivonex.gkd.event.UserFollowChangeEvent;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.permission.PermissionResult;
import com.mivonex.gkd.permission.PermissionViewModel;
import com.mivonex.gkd.helper2.VideoPlayerHelper;
import com.mivonex.gkd.postcontent.FavoriteViewModel;
import com.mivonex.gkd.postcontent.RecommendFeedbackViewModel;
import com.mivonex.gkd.postcontent.ZanCaiViewModel;
import com.mivonex.gkd.topic.TopicDetailActivityV3;
import com.mivonex.gkd.ui.comment.fragment.CommentFragment;
import com.mivonex.gkd.ui.home.model.VideoTagBean;
import com.mivonex.gkd.ui.label.activity.LabelsActivity;
import com.mivonex.gkd.ui.login.LoginActivity;
import com.mivonex.gkd.ui.main.activity.MainActivity;
import com.mivonex.gkd.ui.my.activity.FanGroupJoinActivity;
import com.mivonex.gkd.ui.my.activity.UserDetailActivity;
import com.mivonex.gkd.ui.my.activity.VipActivity;
import com.mivonex.gkd.ui.my.dialog.ShareDialogFragment;
import com.mivonex.gkd.ui.payment.fragment.DiamondsPayDialog;
import com.mivonex.gkd.ui.report.ReportDialogFragment;
import com.mivonex.gkd.follow.UserRelationViewModel;
import com.mivonex.gkd.utils.AppPreferences;
import com.mivonex.gkd.utils.ClipboardUtils;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.utils.NumberUtils;
import com.mivonex.gkd.utils.PayPermissionUtils;
import com.mivonex.gkd.video.JzvdStdTikTok;
import com.mivonex.gkd.video.VideoMenuOpenViewModel;
import com.mivonex.gkd.video.activity.VideoPreviewActivity;
import com.mivonex.gkd.video.adapter.VideoTagsAdapter;
import com.mivonex.gkd.viewmodel.ShareViewModel;
import com.mivonex.gkd.widget.CustomPayGuideView;
import com.mivonex.gkd.widget.LongCustomPayGuideView;
import com.mivonex.gkd.widget.VideoModelProgress;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Page for one video post. It binds postBean to the player, side menu and bottom info, and reacts
 * to player callbacks and bus events. It shares a video-model state (controls hidden, play
 * icon alpha) with the other pages through an activity-scoped VideoMenuOpenViewModel.
 */
public final class VideoContentFragment extends BaseFragment<BasePresenter> implements PlayerEventListener, View.OnClickListener {

    /**
     * Singleton holder for the factory; the public static newInstance only forwards to it.
     */
    public static final Companion Companion = new Companion();

    /**
     * Creates a page for one post; the bean is stored in the arguments under post_video_key and
     * read back by initialize, which leaves postBean null if the key is absent.
     */
    public static final VideoContentFragment newInstance(RecommendBean.ListBean bean) {
        return Companion.newInstance(bean);
    }

    /**
     * The post this page shows, set only in initialize. Handlers change its fields in place
     * (permission, privilege, checked flag, share and comment counts, author relation) and then
     * refresh views or rebind the player from it; most readers null-check it because the argument
     * may be missing.
     */
    private RecommendBean.ListBean postBean;
    /**
     * Map from view id to the looked-up view, created on the first findCachedViewById call and
     * emptied by clearCachedViews at the end of onDestroyView.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Each view model below is created on first use through createViewModel. Lazies that also
     * register observers attach them at that moment with this fragment as lifecycle owner, so
     * those observers exist only after the matching getter has been called once.
     */
    private final Lazy<UserRelationViewModel> userRelationViewModelLazy =
            LazyKt.lazy(() -> createViewModel(UserRelationViewModel.class));

    private final Lazy<ZanCaiViewModel> zanCaiViewModelLazy =
            LazyKt.lazy(() -> createViewModel(ZanCaiViewModel.class));

    private final Lazy<FavoriteViewModel> favoriteViewModelLazy = LazyKt.lazy(() -> {
        FavoriteViewModel favoriteViewModel = createViewModel(FavoriteViewModel.class);
        // Registered on the first getFavoriteViewModelOf call, which comes just before the first
        // add or remove request, so that request's result can reach it; true shows the collected
        // toast, false the cancelled one.
        favoriteViewModel.getFavoriteResultLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean favorite) {
                if (favorite) {
                    ToastUtils.Companion.showShort(getString(R.string.gkd_collected));
                } else {
                    ToastUtils.Companion.showShort(getString(R.string.gkd_collected_cancel));
                }
            }
        });
        return favoriteViewModel;
    });

    /**
     * Activity-scoped state shared with the other video pages. VideoViewModelLazy registers
     * BottomVideoObserver and VideoPageObserver when this is first read, which happens in
     * initialize.
     */
    private final Lazy<VideoMenuOpenViewModel> videoMenuOpenViewModelLazy = LazyKt.lazy(new VideoViewModelLazy(this));

    // Hides the double-tap heart once its animation ends.
    private final Lazy<SimpleAnimatorListener> loveAnimationListenerLazy = LazyKt.lazy(() -> new SimpleAnimatorListener() {
        @Override
        public void onAnimationEnd(Animator animator) {
            ImageView lottieAnimationView = (LottieAnimationView) findCachedViewById(R.id.lot_love);
            if (lottieAnimationView != null) {
                lottieAnimationView.setVisibility(View.GONE);
            }
        }
    });

    /**
     * Adapter for the tag row. Only clicks on item_tv_rich_text react: the tag at that position
     * opens LabelsActivity with its id, the literal 1 and its name.
     */
    private final Lazy<VideoTagsAdapter> videoTagsAdapterLazy = LazyKt.lazy(() -> {
        VideoTagsAdapter videoTagsAdapter = new VideoTagsAdapter();
        videoTagsAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View childView, int position) {
                if (childView.getId() == R.id.item_tv_rich_text) {
                    RecommendBean.ListBean listBean = getPostBeanOf(VideoContentFragment.this);
                    List<VideoTagBean> tags;
                    VideoTagBean videoTagBean;
                    if (listBean != null && (tags = listBean.getTags()) != null) {
                        // getOrNull yields null for a position outside the current tag list, so a
                        // stale position, a missing post or missing tags end without launching
                        // anything; a tag whose id is null is skipped too.
                        videoTagBean = CollectionsKt.getOrNull(tags, position);
                    } else {
                        videoTagBean = null;
                    }
                    if (videoTagBean != null) {
                        Number id = videoTagBean.getId();
                        if (id != null) {
                            long longValue = id.longValue();
                            LabelsActivity.Companion.launch(requireContext(), Long.valueOf(longValue),
                                    Integer.valueOf(1), videoTagBean.getName());
                        }
                    }
                }
            }
        });
        return videoTagsAdapter;
    });

    /**
     * Drives the pay-permission flow. Two results come back here: the deduct result after
     * addBrowserRecord in onPlayStateChanged, and the view-permission result after
     * checkPostCanView in onPermissionRequired.
     */
    private final Lazy<PermissionViewModel> permissionViewModelLazy = LazyKt.lazy(() -> {
        PermissionViewModel permissionViewModel = createViewModel(PermissionViewModel.class);
        permissionViewModel.getDeductViewLiveData().observe(this, new Observer<BaseResponse<PermissionResult>>() {
            @Override
            public final void onChanged(BaseResponse<PermissionResult> response) {
                // Only a successful response whose data reports not viewed shows the toast,
                // filling gkd_free_count_limited with the remaining count from getLeftTimes.
                if (response.isSuccess()) {
                    PermissionResult data = response.getData();
                    if (data != null && !data.isViewed()) {
                        ToastUtils.Companion companion = ToastUtils.Companion;
                        Fragment fragment = VideoContentFragment.this;
                        Object[] args = new Object[1];
                        args[0] = response.getData().getLeftTimes();
                        companion.showLong(fragment.getString(R.string.gkd_free_count_limited, args));
                    }
                }
            }
        });
        permissionViewModel.getViewPermissionLiveData().observe(this, new Observer<BaseResponse<PermissionResult>>() {
            @Override
            public final void onChanged(BaseResponse<PermissionResult> response) {
                // Unsuccessful or empty responses change nothing. Otherwise the returned post is
                // marked as checked, then gets permission 100 when privilege is true or 2 when it
                // is not, and the pay guide and player are rebound in both cases.
                if (response.isSuccess() && response.getData() != null) {
                    RecommendBean.ListBean resultBean = response.getData().getPostBean();
                    if (resultBean != null) {
                        resultBean.setHasCheckPermission(true);
                    }
                    PermissionResult data1 = response.getData();
                    if (data1 != null && true == data1.getPrivilege()) {
                        PermissionResult data2 = response.getData();
                        if (data2 != null) {
                            RecommendBean.ListBean resultBean1 = data2.getPostBean();
                            if (resultBean1 != null) {
                                resultBean1.setPostViewPermission(100);
                            }
                        }
                        Context context = requireContext();
                        JzvdStdTikTok jzvdStdTikTok = (JzvdStdTikTok) findCachedViewById(R.id.jzvd_player);
                        LongCustomPayGuideView payGuideView = (LongCustomPayGuideView) findCachedViewById(R.id.pay_guide_view);
                        RecommendBean.ListBean listBean = getPostBeanOf(VideoContentFragment.this);
                        PayPermissionUtils.applyPayGuide(context, jzvdStdTikTok, payGuideView, listBean, true, false);
                        VideoPlayerHelper.bindPlayer$default((JzvdStdTikTok) findCachedViewById(R.id.jzvd_player),
                                getPostBeanOf(VideoContentFragment.this),
                                (LongCustomPayGuideView) findCachedViewById(R.id.pay_guide_view), true,
                                true, false, false, false, false, 448, null);
                        // Starts playback only when the returned post still equals this page's
                        // post and the lifecycle is at least STARTED, so a result arriving for a
                        // page that has stopped does not start its video.
                        RecommendBean.ListBean current = getPostBeanOf(VideoContentFragment.this);
                        PermissionResult data3 = response.getData();
                        if (Objects.equals(current, data3 != null ? data3.getPostBean() : null)) {
                            PermissionResult data4 = response.getData();
                            if (data4 != null && true == data4.getPrivilege()) {
                                Lifecycle lifecycle = getLifecycle();
                                if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                    NormalStdPlayer player = (JzvdStdTikTok) findCachedViewById(R.id.jzvd_player);
                                    if (player != null) {
                                        player.setHasPlayPermission(true);
                                    }
                                    NormalStdPlayer player1 = (JzvdStdTikTok) findCachedViewById(R.id.jzvd_player);
                                    if (player1 != null) {
                                        player1.startPlaying();
                                    }
                                }
                            }
                        }
                    } else {
                        // Without privilege the permission becomes 2, the same value for which
                        // onPermissionRequired shows the pay guide, and the guide is also made
                        // visible here directly.
                        PermissionResult data2 = response.getData();
                        if (data2 != null) {
                            RecommendBean.ListBean resultBean1 = data2.getPostBean();
                            if (resultBean1 != null) {
                                resultBean1.setPostViewPermission(2);
                            }
                        }
                        Context context = requireContext();
                        JzvdStdTikTok jzvdStdTikTok = (JzvdStdTikTok) findCachedViewById(R.id.jzvd_player);
                        LongCustomPayGuideView payGuideView = (LongCustomPayGuideView) findCachedViewById(R.id.pay_guide_view);
                        RecommendBean.ListBean listBean = getPostBeanOf(VideoContentFragment.this);
                        PayPermissionUtils.applyPayGuide(context, jzvdStdTikTok, payGuideView, listBean, true, false);
                        VideoPlayerHelper.bindPlayer$default((JzvdStdTikTok) findCachedViewById(R.id.jzvd_player),
                                getPostBeanOf(VideoContentFragment.this),
                                (LongCustomPayGuideView) findCachedViewById(R.id.pay_guide_view), true,
                                true, false, false, false, false, 448, null);
                        FrameLayout frameLayout = (LongCustomPayGuideView) findCachedViewById(R.id.pay_guide_view);
                        if (frameLayout != null) {
                            frameLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        return permissionViewModel;
    });

    private final Lazy<RecommendFeedbackViewModel> recommendFeedbackViewModelLazy =
            LazyKt.lazy(() -> createViewModel(RecommendFeedbackViewModel.class));

    private final Lazy<ShareViewModel> shareViewModelLazy =
            LazyKt.lazy(() -> createViewModel(ShareViewModel.class));

    private UserRelationViewModel getUserRelationViewModel() {
        return userRelationViewModelLazy.getValue();
    }

    private ZanCaiViewModel getZanCaiViewModel() {
        return zanCaiViewModelLazy.getValue();
    }

    private FavoriteViewModel getFavoriteViewModel() {
        return favoriteViewModelLazy.getValue();
    }

    private VideoMenuOpenViewModel getVideoMenuOpenViewModel() {
        return videoMenuOpenViewModelLazy.getValue();
    }

    private SimpleAnimatorListener getLoveAnimationListener() {
        return loveAnimationListenerLazy.getValue();
    }

    private VideoTagsAdapter getVideoTagsAdapter() {
        return videoTagsAdapterLazy.getValue();
    }

    private PermissionViewModel getPermissionViewModel() {
        return permissionViewModelLazy.getValue();
    }

    private RecommendFeedbackViewModel getRecommendFeedbackViewModel() {
        return recommendFeedbackViewModelLazy.getValue();
    }

    private ShareViewModel getShareViewModel() {
        return shareViewModelLazy.getValue();
    }

    /**
     * Adapter that VideoLongPressDialog receives as its action listener; invoke hands the chosen
     * view to onAction and always returns Unit.
     */
    private final class LongPressAction implements Function1<View, Unit> {
        @Override
        public Unit invoke(View view) {
            onAction(view);
            return Unit.INSTANCE;
        }

        private void onAction(View view) {
            // The negated id checks form a switch: ll_video_no_like sends feedback,
            // ll_video_collect toggles the favorite, ll_download only shows a not-open toast, and
            // any other id or a null view does nothing.
            Integer id = view != null ? view.getId() : null;
            if (id == null || id.intValue() != R.id.ll_video_no_like) {
                if (id == null || id.intValue() != R.id.ll_video_collect) {
                    if (id != null && id.intValue() == R.id.ll_download) {
                        ToastUtils.Companion.showShort(getString(R.string.gkd_video_download_unopen));
                    }
                } else {
                    // When AppPreferences.isVip() is false the login screen opens and nothing is
                    // collected; the same check guards the share dialog, the follow button and the
                    // pay guide buttons.
                    if (!AppPreferences.isVip()) {
                        LoginActivity.Companion.start(getContext());
                        return;
                    }
                    RecommendBean.ListBean listBean = getPostBeanOf(VideoContentFragment.this);
                    // Toggles on the current flag: a favorited post is removed, anything else,
                    // including a missing post, is added; with no post the id sent is null.
                    if (listBean != null && true == listBean.isIsFavorite()) {
                        FavoriteViewModel favoriteViewModel = getFavoriteViewModelOf(VideoContentFragment.this);
                        RecommendBean.ListBean listBean1 = getPostBeanOf(VideoContentFragment.this);
                        favoriteViewModel.removeFavorite(listBean1 != null ? Long.valueOf(listBean1.getId()) : null);
                    } else {
                        RecommendBean.ListBean listBean1 = getPostBeanOf(VideoContentFragment.this);
                        getFavoriteViewModelOf(VideoContentFragment.this)
                                .addFavorite(new PostCollectionBean(listBean1 != null ? Long.valueOf(listBean1.getId()) : null));
                    }
                }
            } else {
                RecommendBean.ListBean listBean = getPostBeanOf(VideoContentFragment.this);
                getRecommendFeedbackViewModelOf(VideoContentFragment.this)
                        .feedback(new UnRecommendBean(listBean != null ? Long.valueOf(listBean.getId()) : null, "NOT_INTERESTED"));
                ToastUtils.Companion.showShort(getString(R.string.gkd_video_recommend_reduce));
                RecommendBean.ListBean listBean1 = getPostBeanOf(VideoContentFragment.this);
                EventBus.getDefault().post(new NotInterestedGatherEvent(new GatherEventBean("findFeedPage",
                        String.valueOf(listBean1 != null ? Long.valueOf(listBean1.getId()) : null), 3)));
            }
        }
    }

    /**
     * A new dialog is built for every long press and given the current post; it is shown through
     * the child fragment manager, so it belongs to this page.
     */
    private void showLongPressDialog() {
        VideoLongPressDialog videoLongPressDialog = new VideoLongPressDialog();
        videoLongPressDialog.setVideoBean(postBean);
        videoLongPressDialog.setOnActionListener(new LongPressAction());
        videoLongPressDialog.showDialog(getChildFragmentManager());
    }

    /**
     * Shows the follow icon only when the author's relation is 2 or 8. Trace: relation 2 fails the
     * first test and falls to VISIBLE; relation 8 passes the first test but fails the second, also
     * VISIBLE; relation 5, or a missing post or user, reaches GONE.
     */
    private void updateFocusButton() {
        RecommendBean.ListBean listBean = postBean;
        UserBean user;
        if (listBean == null || (user = listBean.getUser()) == null || user.getRelation() != 2) {
            RecommendBean.ListBean listBean2 = postBean;
            UserBean user2;
            if (listBean2 == null || (user2 = listBean2.getUser()) == null || user2.getRelation() != 8) {
                ((ImageView) findCachedViewById(R.id.iv_add_focus_right)).setVisibility(View.GONE);
                return;
            }
        }
        ((ImageView) findCachedViewById(R.id.iv_add_focus_right)).setVisibility(View.VISIBLE);
    }

    /**
     * Syncs the like icon and like count with postBean.
     */
    private void updateLikeView() {
        RecommendBean.ListBean listBean = postBean;
        if (listBean != null && true == listBean.isIsDig()) {
            LottieAnimationView lottieAnimationView = (LottieAnimationView) findCachedViewById(R.id.iv_like);
            // While the like animation plays the selected image is not set, so the animation
            // started in onClick is not replaced mid-play; its end listener calls this method
            // again to set the image.
            if (!lottieAnimationView.isAnimating()) {
                ((LottieAnimationView) findCachedViewById(R.id.iv_like))
                        .setImageResource(R.drawable.homepage_video_1_2_5icon_home_sel);
            }
        } else {
            ((LottieAnimationView) findCachedViewById(R.id.iv_like))
                    .setImageResource(R.drawable.homepage_video_1_2_5icon_home_nor);
        }
        RecommendBean.ListBean listBean2 = postBean;
        if (listBean2 != null) {
            // A positive count is shown through NumberUtils.formatCount; zero, a negative count or
            // no post shows the gkd_favour label instead.
            long digCount = listBean2.getDigCount();
            ((TextView) findCachedViewById(R.id.tv_like)).setText(digCount > 0L ? NumberUtils.formatCount(digCount)
                    : getString(R.string.gkd_favour));
        } else {
            ((TextView) findCachedViewById(R.id.tv_like)).setText(getString(R.string.gkd_favour));
        }
    }

    /**
     * Static bridges to private members for BottomVideoObserver, VideoPageObserver and the
     * anonymous listeners; each one only forwards to the given fragment.
     */
    public static final void applyVideoModelAlpha(VideoContentFragment contentFragment, float alpha) {
        contentFragment.hideVideoControls(alpha);
    }

    public static final FavoriteViewModel getFavoriteViewModelOf(VideoContentFragment contentFragment) {
        return contentFragment.getFavoriteViewModel();
    }

    public static final RecommendFeedbackViewModel getRecommendFeedbackViewModelOf(VideoContentFragment contentFragment) {
        return contentFragment.getRecommendFeedbackViewModel();
    }

    public static final ShareViewModel getShareViewModelOf(VideoContentFragment contentFragment) {
        return contentFragment.getShareViewModel();
    }

    public static final RecommendBean.ListBean getPostBeanOf(VideoContentFragment contentFragment) {
        return contentFragment.postBean;
    }

    public static final void refreshLikeViewOf(VideoContentFragment contentFragment) {
        contentFragment.updateLikeView();
    }

    public static final void showVideoControlsOf(VideoContentFragment contentFragment) {
        contentFragment.showVideoControls();
    }

    /**
     * Inverse of hideVideoControls: progress, right menu and bottom info become visible and the
     * play icon layout is reset with alpha 1.0. The menu and info container are dereferenced
     * without null checks, so this needs the fragment's view to exist.
     */
    private void showVideoControls() {
        StandardPlayerView playerView = (JzvdStdTikTok) findCachedViewById(R.id.jzvd_player);
        if (playerView != null) {
            playerView.showBottomProgress();
        }
        ViewGroup constraintLayout = (ConstraintLayout) findCachedViewById(R.id.cl_right_menu);
        constraintLayout.setVisibility(View.VISIBLE);
        LinearLayout linearLayout = (LinearLayout) findCachedViewById(R.id.bottom_info_container);
        linearLayout.setVisibility(View.VISIBLE);
        JzvdStdTikTok player = (JzvdStdTikTok) findCachedViewById(R.id.jzvd_player);
        if (player != null) {
            player.updatePlayIconLayout(false, 1.0F);
        }
    }

    /**
     * Binds the page from the arguments. The EventBus registration at its start is paired with the
     * unregister call in onDestroyView.
     */
    @Override
    @SuppressLint("SetTextI18n")
    protected void initialize() {
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        // A missing bundle, a missing key or a value of another type all leave postBean null; the
        // rest of the method then shows default labels and skips the post-specific player setup.
        Object argument = arguments != null ? arguments.get("post_video_key") : null;
        postBean = argument instanceof RecommendBean.ListBean ? (RecommendBean.ListBean) argument : null;
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.recyclerView_tags);
        recyclerView.setAdapter(getVideoTagsAdapter());
        RecommendBean.ListBean listBean = postBean;
        List<VideoTagBean> tags = listBean != null ? listBean.getTags() : null;
        boolean hideTags = false;
        // The tag row is hidden for null or empty tags. A non-null tag list implies postBean is
        // non-null, so the second getTags call cannot hit a null post.
        if (tags == null || postBean.getTags().isEmpty()) {
            hideTags = true;
        } else {
            BaseQuickAdapter tagsAdapter = getVideoTagsAdapter();
            RecommendBean.ListBean listBean1 = postBean;
            tagsAdapter.setList(listBean1 != null ? listBean1.getTags() : null);
            ViewGroup tagsView = (RecyclerView) findCachedViewById(R.id.recyclerView_tags);
            if (tagsView != null) {
                tagsView.setVisibility(View.VISIBLE);
            }
        }
        if (hideTags) {
            ViewGroup tagsView = (RecyclerView) findCachedViewById(R.id.recyclerView_tags);
            if (tagsView != null) {
                tagsView.setVisibility(View.GONE);
            }
        }

        // This first read creates the shared view model and its observers, then restores the page
        // to the current shared state: a value of (true, 0.4) hides the controls with alpha 0.4,
        // while no value yet or video model false shows them.
        BottomVideoBean value = getVideoMenuOpenViewModel().getBottomVideoControlLiveData().getValue();
        if (value != null && true == value.isVideoModel()) {
            BottomVideoBean value2 = getVideoMenuOpenViewModel().getBottomVideoControlLiveData().getValue();
            hideVideoControls(value2.getAlpha());
        } else {
            showVideoControls();
        }

        ((TextView) findCachedViewById(R.id.tv_video_user_nick)).setOnClickListener(this);
        ((ShapeableImageView) findCachedViewById(R.id.iv_user_header)).setOnClickListener(this);
        ((ImageView) findCachedViewById(R.id.iv_add_focus_right)).setOnClickListener(this);
        ((LottieAnimationView) findCachedViewById(R.id.iv_like)).setOnClickListener(this);
        ((TextView) findCachedViewById(R.id.tv_like)).setOnClickListener(this);
        ((TextView) findCachedViewById(R.id.tv_video_content)).setOnClickListener(this);
        ((ImageView) findCachedViewById(R.id.iv_comment)).setOnClickListener(this);
        ((TextView) findCachedViewById(R.id.tv_comment)).setOnClickListener(this);
        ((ImageView) findCachedViewById(R.id.iv_share)).setOnClickListener(this);
        ((TextView) findCachedViewById(R.id.tv_share)).setOnClickListener(this);
        ((TextView) findCachedViewById(R.id.tv_video_special)).setOnClickListener(this);

        // The pay guide buttons and the guide's own area route to onClick; each lookup is
        // null-checked, so a missing guide or button just skips its wiring.
        CustomPayGuideView customPayGuideView = (LongCustomPayGuideView) findCachedViewById(R.id.pay_guide_view);
        if (customPayGuideView != null) {
            Button mbt_to_pay = customPayGuideView.getMbt_to_pay();
            if (mbt_to_pay != null) {
                mbt_to_pay.setOnClickListener(this);
            }
        }
        CustomPayGuideView customPayGuideView1 = (LongCustomPayGuideView) findCachedViewById(R.id.pay_guide_view);
        if (customPayGuideView1 != null) {
            Button mbt_add_group = customPayGuideView1.getMbt_add_group();
            if (mbt_add_group != null) {
                mbt_add_group.setOnClickListener(this);
            }
        }
        CustomPayGuideView customPayGuideView2 = (LongCustomPayGuideView) findCachedViewById(R.id.pay_guide_view);
        if (customPayGuideView2 != null) {
            Button mbt_add_vip = customPayGuideView2.getMbt_add_vip();
            if (mbt_add_vip != null) {
                mbt_add_vip.setOnClickListener(this);
            }
        }
        FrameLayout frameLayout2 = (LongCustomPayGuideView) findCachedViewById(R.id.pay_guide_view);
        if (frameLayout2 != null) {
            frameLayout2.setOnClickListener(this);
        }
        // Hosts other than MainActivity give the player an 82 dp bottom margin for video model,
        // converted to pixels by ScreenKt.dpToPx.
        if (!(getContext() instanceof MainActivity)) {
            JzvdStdTikTok jzvdStdTikTok = (JzvdStdTikTok) findCachedViewById(R.id.jzvd_player);
            if (jzvdStdTikTok != null) {
                jzvdStdTikTok.setVideoModelBottomMartin(ScreenKt.dpToPx(82.0F));
            }
        }

        RecommendBean.ListBean listBean2 = postBean;
        // Posts with chargeType 1 hide the watch-complete link; all others show it, with the
        // duration appended when avInfo carries one.
        if (listBean2 != null && 1 == listBean2.getChargeType()) {
            TextView textView7 = (TextView) findCachedViewById(R.id.tv_video_special);
            if (textView7 != null) {
                textView7.setVisibility(View.GONE);
            }
        } else {
            TextView textView8 = (TextView) findCachedViewById(R.id.tv_video_special);
            if (textView8 != null) {
                textView8.setVisibility(View.VISIBLE);
            }
            RecommendBean.ListBean listBean3 = postBean;
            AvInfoBean avInfo;
            String duration;
            if (listBean3 != null && (avInfo = listBean3.getAvInfo()) != null) {
                duration = avInfo.getDuration();
            } else {
                duration = null;
            }
            if (!TextUtils.isEmpty(duration)) {
                // The duration string is parsed as a long and multiplied by 1000 before
                // formatting: "95" becomes 95000. A null or empty duration leaves only the
                // gkd_to_watch_complete text.
                String formatDuration = TimeFormatter.formatDuration(Long.parseLong(duration) * 1000);
                TextView textView9 = (TextView) findCachedViewById(R.id.tv_video_special);
                if (textView9 != null) {
                    textView9.setText(getString(R.string.gkd_to_watch_complete) + formatDuration);
                }
            } else {
                TextView textView10 = (TextView) findCachedViewById(R.id.tv_video_special);
                if (textView10 != null) {
                    textView10.setText(getString(R.string.gkd_to_watch_complete));
                }
            }
        }
        ShapeableImageView shapeableImageView2 = (ShapeableImageView) findCachedViewById(R.id.iv_user_header);
        UserBean user;
        String avatar;
        if (postBean != null && (user = postBean.getUser()) != null) {
            avatar = user.getAvatar();
        } else {
            avatar = null;
        }
        ImageUtil.loadAvatar(shapeableImageView2, avatar);

        TextView textView11 = (TextView) findCachedViewById(R.id.tv_video_user_nick);
        StringBuilder append = new StringBuilder().append('@');
        UserBean user1;
        String nickName;
        if (postBean != null && (user1 = postBean.getUser()) != null) {
            nickName = user1.getNickName();
        } else {
            nickName = null;
        }
        textView11.setText(append.append(nickName).toString());
        // The content text is "#topic" in bold, then three spaces, then the title. Topic "cats"
        // with title "hi" gives "#cats   hi"; a title with no topic still gets the three leading spaces.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        if (!TextUtils.isEmpty(postBean != null ? postBean.getTopicName() : null)) {
            StringBuilder append2 = new StringBuilder().append('#');
            SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(
                    append2.append(postBean != null ? postBean.getTopicName() : null).toString());
            spannableStringBuilder2.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableStringBuilder2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableStringBuilder2);
        }

        if (!TextUtils.isEmpty(postBean != null ? postBean.title : null)) {
            spannableStringBuilder.append("   ");
            spannableStringBuilder.append(postBean != null ? postBean.title : null);
        }
        ((TextView) findCachedViewById(R.id.tv_video_content)).setText(spannableStringBuilder);

        LottieAnimationView lottieAnimationView2 = (LottieAnimationView) findCachedViewById(R.id.lot_love);
        if (lottieAnimationView2 != null) {
            // The heart listener comes from its lazy, so the same instance is reused; it is added
            // here and removed again by removeAllAnimatorListeners in onDestroyView.
            lottieAnimationView2.addAnimatorListener(getLoveAnimationListener());
        }

        // The follow icon and like view are filled from postBean here and refreshed later by the
        // follow and like handlers.
        updateFocusButton();
        updateLikeView();
        if (postBean != null) {
            long commentCount = postBean.getCommentCount();
            // Counts above zero are formatted; zero or no post shows the gkd_comment label. The
            // share count below follows the same rule with the test written as <= 0.
            if (commentCount > 0L) {
                ((TextView) findCachedViewById(R.id.tv_comment)).setText(NumberUtils.formatCount(commentCount));
            } else {
                ((TextView) findCachedViewById(R.id.tv_comment)).setText(getString(R.string.gkd_comment));
            }
        } else {
            ((TextView) findCachedViewById(R.id.tv_comment)).setText(getString(R.string.gkd_comment));
        }

        if (postBean != null) {
            long shareCount = postBean.getShareCount();
            if (shareCount <= 0L) {
                ((TextView) findCachedViewById(R.id.tv_share)).setText(getString(R.string.gkd_share));
            } else {
                ((TextView) findCachedViewById(R.id.tv_share)).setText(NumberUtils.formatCount(shareCount));
            }
        } else {
            ((TextView) findCachedViewById(R.id.tv_share)).setText(getString(R.string.gkd_share));
        }

        if (postBean != null) {
            String uniqueCode = postBean.getUniqueCode();
            // The unique code is passed on only when present; setPostBean and setPlayerCallback
            // below run even without a post.
            if (uniqueCode != null) {
                ((JzvdStdTikTok) findCachedViewById(R.id.jzvd_player)).setUniqueId(uniqueCode);
            }
        }

        ((JzvdStdTikTok) findCachedViewById(R.id.jzvd_player)).setPostBean(postBean);
        StandardPlayerView playerView = (JzvdStdTikTok) findCachedViewById(R.id.jzvd_player);
        if (playerView != null) {
            // Registers this fragment as the player's callback listener, the receiver of the
            // PlayerEventListener methods implemented further down.
            playerView.setPlayerCallback(this);
        }

        // Only a present post gets a lifecycle owner, the item_data_tag view tag holding the post,
        // looping playback and scale type 2 on the player.
        if (postBean != null) {
            ((JzvdStdTikTok) findCachedViewById(R.id.jzvd_player)).setLifecycleOwner(this);
            FrameLayout frameLayout3 = (JzvdStdTikTok) findCachedViewById(R.id.jzvd_player);
            if (frameLayout3 != null) {
                frameLayout3.setTag(R.id.item_data_tag, postBean);
            }
            ((JzvdStdTikTok) findCachedViewById(R.id.jzvd_player)).setLoop(true);
            StandardPlayerView playerView3 = (JzvdStdTikTok) findCachedViewById(R.id.jzvd_player);
            if (playerView3 != null) {
                playerView3.setVideoScaleType(2);
            }
            RecommendBean.ListBean listBean13 = postBean;
            AvInfoBean avInfo;
            int width;
            if (listBean13 != null && (avInfo = listBean13.getAvInfo()) != null) {
                width = avInfo.getWidth();
            } else {
                width = 0;
            }
            int height = 0;
            RecommendBean.ListBean listBean14 = postBean;
            if (listBean14 != null) {
                AvInfoBean avInfo1 = listBean14.getAvInfo();
                if (avInfo1 != null) {
                    height = avInfo1.getHeight();
                }
            }
            if (width > 0 && height > 0) {
                if (width > height) {
                    StandardPlayerView playerView5 = (JzvdStdTikTok) findCachedViewById(R.id.jzvd_player);
                    if (playerView5 != null) {
                        playerView5.setVideoScaleType(2);
                    }
                } else {
                    StandardPlayerView playerView6 = (JzvdStdTikTok) findCachedViewById(R.id.jzvd_player);
                    if (playerView6 != null) {
                        playerView6.setVideoScaleType(2);
                    }
                }
            }
            Context context = requireContext();
            JzvdStdTikTok jzvdStdTikTok8 = (JzvdStdTikTok) findCachedViewById(R.id.jzvd_player);
            LongCustomPayGuideView payGuideView = (LongCustomPayGuideView) findCachedViewById(R.id.pay_guide_view);
            // Applies the pay guide for the post, then binds the player together with that guide
            // view. The same pair is repeated after permission changes in the permission observer
            // and in the fans-group, pay and VIP event handlers.
            PayPermissionUtils.applyPayGuide(context, jzvdStdTikTok8, payGuideView, postBean, true, false);
            VideoPlayerHelper.bindPlayer$default((JzvdStdTikTok) findCachedViewById(R.id.jzvd_player), postBean,
                    (LongCustomPayGuideView) findCachedViewById(R.id.pay_guide_view),
                    true, true, false, false, false, false, 448, null);
            NormalStdPlayer player = (JzvdStdTikTok) findCachedViewById(R.id.jzvd_player);
            if (player != null) {
                RecommendBean.ListBean listBean15 = postBean;
                // Gather context for the player: source findFeedPage, the post id as text and the
                // literal 3, the same triple used by the other gather events on this page.
                player.setGatherEventBean(new GatherEventBean("findFeedPage",
                        String.valueOf(listBean15 != null ? Long.valueOf(listBean15.getId()) : null), 3));
            }
        }
    }

    /**
     * Dispatches clicks wired in initialize by view id; ids that match no branch do nothing.
     */
    @Override
    public void onClick(View view) {
        // Clicks are dropped whenever ViewExtKt.isNoMoreClick returns false for the view; a null
        // view passes this check but then matches no branch.
        if (view != null && !ViewExtKt.isNoMoreClick(view)) {
            return;
        }
        Integer id = view != null ? view.getId() : null;
        if (id != null && id.intValue() == R.id.tv_video_content) {
            RecommendBean.ListBean listBean = postBean;
            if (listBean != null) {
                listBean.getTopicId();
                TopicDetailActivityV3.Companion companion = TopicDetailActivityV3.Companion;
                Context context = getContext();
                RecommendBean.ListBean listBean2 = postBean;
                // Opens the topic detail screen with the post's topic id, which may be null.
                Long topicId = listBean2 != null ? listBean2.getTopicId() : null;
                TopicDetailActivityV3.Companion.start(context, topicId, null);
            }
        } else if (id != null && id.intValue() == R.id.tv_video_special) {
            // Recomputes the permission: it is first reset to -1, then replaced by
            // PayPermissionUtils.resolvePermission for the post, and the pay guide is reapplied
            // from that value.
            RecommendBean.ListBean listBean1 = postBean;
            if (listBean1 != null) {
                listBean1.setPostViewPermission(-1);
            }
            RecommendBean.ListBean listBean2 = postBean;
            if (listBean2 != null) {
                listBean2.setPostViewPermission(PayPermissionUtils.resolvePermission(listBean2, false));
            }
            Context context = requireContext();
            JzvdStdTikTok jzvdStdTikTok = (JzvdStdTikTok) findCachedViewById(R.id.jzvd_player);
            LongCustomPayGuideView payGuideView = (LongCustomPayGuideView) findCachedViewById(R.id.pay_guide_view);
            PayPermissionUtils.applyPayGuide(context, jzvdStdTikTok, payGuideView, postBean, true, false);
            RecommendBean.ListBean listBean4 = postBean;
            // A resolved permission of 100 opens VideoPreviewActivity with the play URL built by
            // VideoPlayerHelper.buildVideoSource; any other value, or no post, pauses the current
            // media player and shows the pay guide.
            if (listBean4 != null && 100 == listBean4.getPostViewPermission()) {
                VideoSourceBean videoSourceBean = VideoPlayerHelper.buildVideoSource$default(postBean, 0, 0, 6, null);
                VideoPreviewActivity.Launcher companion = VideoPreviewActivity.Launcher;
                Context context1 = requireContext();
                String playUrl = videoSourceBean.getPlayUrl();
                companion.launch(context1, playUrl, 1, null);
            } else {
                StandardPlayerView playerView = (JzvdStdTikTok) findCachedViewById(R.id.jzvd_player);
                if (playerView != null) {
                    cn.jzvd.callback.PlayerControl media = playerView.mediaPlayer;
                    if (media != null) {
                        media.pause();
                    }
                }
                FrameLayout frameLayout = (LongCustomPayGuideView) findCachedViewById(R.id.pay_guide_view);
                frameLayout.setVisibility(View.VISIBLE);
            }
        } else if (id != null && id.intValue() == R.id.mbt_guide_add_vip) {
            if (!AppPreferences.isVip()) {
                LoginActivity.Companion.start(requireContext());
            } else {
                VipActivity.Companion.start(requireContext());
            }
        } else if (id != null && id.intValue() == R.id.mbt_guide_to_pay) {
            // Opens the diamonds pay dialog for the post with its id and fee amount as strings;
            // the login check comes first, and without a post nothing happens.
            if (!AppPreferences.isVip()) {
                LoginActivity.Companion.start(requireContext());
            } else if (postBean != null) {
                DiamondsPayDialog.Companion companion = DiamondsPayDialog.Companion;
                RecommendBean.ListBean listBean5 = postBean;
                String postId = String.valueOf(listBean5.getId());
                RecommendBean.ListBean listBean6 = postBean;
                BaseBottomSheetDialogFragment fragment = DiamondsPayDialog.Companion.newInstance$default(companion,
                        Integer.valueOf(0), listBean5, postId, String.valueOf(listBean6.getFeeAmount()), null, 16, null);
                FragmentManager childFragmentManager = getChildFragmentManager();
                fragment.show(childFragmentManager, "DiamondsPayDialog");
            }
        } else if (id != null && id.intValue() == R.id.pay_guide_view) {
            // Toggles video model, the same as the onSingleTap callback. When no value exists yet, the
            // else branch runs and shows the controls.
            BottomVideoBean value = getVideoMenuOpenViewModel().getBottomVideoControlLiveData().getValue();
            if (value != null && !value.isVideoModel()) {
                getVideoMenuOpenViewModel().getBottomVideoControlLiveData().setValue(new BottomVideoBean(true, 1.0F));
                hideVideoControls(1.0F);
            } else {
                getVideoMenuOpenViewModel().getBottomVideoControlLiveData().setValue(new BottomVideoBean(false, 1.0F));
                showVideoControls();
            }
        } else if (id != null && id.intValue() == R.id.mbt_guide_add_group) {
            if (AppPreferences.isVip()) {
                // Opens the fan group join screen for the post's creator; getCreatorId is parsed
                // as a long, so it has to hold a decimal number.
                RecommendBean.ListBean listBean = postBean;
                if (listBean != null) {
                    FanGroupJoinActivity.Companion.start(requireContext(), Long.parseLong(listBean.getCreatorId()));
                }
            } else {
                LoginActivity.Companion.start(requireContext());
            }
        } else if ((id != null && id.intValue() == R.id.tv_share) || (id != null && id.intValue() == R.id.iv_share)) {
            showShareDialog();
        } else if ((id != null && id.intValue() == R.id.tv_comment) || (id != null && id.intValue() == R.id.iv_comment)) {
            // Opens the comment sheet. The creator id is parsed only when present and passed as
            // null otherwise. The count listener writes the new count back into postBean and
            // updates the label: 12 shows formatCount(12), 0 shows gkd_comment.
            RecommendBean.ListBean listBean9 = postBean;
            if (listBean9 != null) {
                long postId = listBean9.getId();
                String creatorId = listBean9.getCreatorId();
                Long creator = null;
                if (creatorId != null) {
                    creator = Long.parseLong(creatorId);
                }
                CommentFragment commentFragment = CommentFragment.Factory.newInstance(listBean9, postId, creator);
                commentFragment.setOnItemClickListener(new CommentFragment.OnCommentCountChangeListener() {
                    @Override
                    public void onCommentCountChanged(long count) {
                        RecommendBean.ListBean listBean = getPostBeanOf(VideoContentFragment.this);
                        if (listBean != null) {
                            listBean.setCommentCount(count);
                        }
                        if (count > 0L) {
                            TextView textView = (TextView) findCachedViewById(R.id.tv_comment);
                            textView.setText(NumberUtils.formatCount(count));
                        } else {
                            TextView textView = (TextView) findCachedViewById(R.id.tv_comment);
                            textView.setText(getString(R.string.gkd_comment));
                        }
                    }
                });
                String postIdText = String.valueOf(listBean9.getId());
                commentFragment.setGatherEvent(new GatherEventBean("findFeedPage", postIdText, 3));
                FragmentManager childFragmentManager = getChildFragmentManager();
                commentFragment.show(childFragmentManager, "comment");
            }
        } else if ((id != null && id.intValue() == R.id.tv_like) || (id != null && id.intValue() == R.id.iv_like)) {
            LottieAnimationView likeView = (LottieAnimationView) findCachedViewById(R.id.iv_like);
            // Taps during the like animation are ignored, so a like cannot be reversed while the
            // animation plays.
            if (likeView.isAnimating()) {
                return;
            }
            RecommendBean.ListBean listBean1 = postBean;
            // An already liked post is un-liked through unDig and reported with
            // PraisePostDislikeEvent; no local view update happens in this branch. Otherwise the
            // Lottie like animation is loaded, addDig is sent and the animation is played.
            if (listBean1 != null && true == listBean1.isIsDig()) {
                ZanCaiViewModel zanCaiViewModel = getZanCaiViewModel();
                RecommendBean.ListBean listBean2 = postBean;
                Long postId = listBean2 != null ? Long.valueOf(listBean2.getId()) : null;
                RecommendBean.ListBean listBean3 = postBean;
                UserBean user;
                Long userId;
                if (listBean3 != null && (user = listBean3.getUser()) != null) {
                    userId = user.getId();
                } else {
                    userId = null;
                }
                zanCaiViewModel.unDig(new PostZanBean(1, postId, userId, 1));
                EventBus eventBus = EventBus.getDefault();
                RecommendBean.ListBean listBean4 = postBean;
                String postIdText = String.valueOf(listBean4 != null ? Long.valueOf(listBean4.getId()) : null);
                GatherEventBean gatherEventBean = new GatherEventBean("findFeedPage", postIdText, 3);
                eventBus.post(new PraisePostDislikeEvent(gatherEventBean));
            } else {
                ((LottieAnimationView) findCachedViewById(R.id.iv_like)).setAnimation("video_zan.json");
                ((LottieAnimationView) findCachedViewById(R.id.iv_like)).removeAllAnimatorListeners();
                // Earlier listeners were removed just above so only the end listener added below
                // remains; that listener removes itself and refreshes the icon and count through
                // updateLikeView.
                ZanCaiViewModel zanCaiViewModel = getZanCaiViewModel();
                RecommendBean.ListBean listBean2 = postBean;
                Long postId = listBean2 != null ? Long.valueOf(listBean2.getId()) : null;
                RecommendBean.ListBean listBean3 = postBean;
                UserBean user;
                Long userId;
                if (listBean3 != null && (user = listBean3.getUser()) != null) {
                    userId = user.getId();
                } else {
                    userId = null;
                }
                zanCaiViewModel.addDig(new PostZanBean(1, postId, userId, 1));
                EventBus eventBus = EventBus.getDefault();
                RecommendBean.ListBean listBean4 = postBean;
                String postIdText = String.valueOf(listBean4 != null ? Long.valueOf(listBean4.getId()) : null);
                GatherEventBean gatherEventBean = new GatherEventBean("findFeedPage", postIdText, 3);
                eventBus.post(new PraisePostGatherEvent(gatherEventBean));
                ((LottieAnimationView) findCachedViewById(R.id.iv_like)).addAnimatorListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        ((LottieAnimationView) findCachedViewById(R.id.iv_like)).removeAllAnimatorListeners();
                        refreshLikeViewOf(VideoContentFragment.this);
                    }
                });
                ((LottieAnimationView) findCachedViewById(R.id.iv_like)).playAnimation();
            }
        } else if ((id != null && id.intValue() == R.id.tv_video_user_nick) || (id != null && id.intValue() == R.id.iv_user_header)) {
            UserDetailActivity.Companion companion = UserDetailActivity.Companion;
            Context context = requireContext();
            Long userId = null;
            RecommendBean.ListBean listBean = postBean;
            if (listBean != null) {
                UserBean userBean = listBean.getUser();
                if (userBean != null) {
                    userId = userBean.getId();
                }
            }
            // Opens the author's profile with the literal 0 and the author id, or a null id when
            // the post has no user.
            UserDetailActivity.Companion.start$default(companion, context, Integer.valueOf(0), userId, null, 8, null);
        } else if (id != null && id.intValue() == R.id.iv_add_focus_right) {
            if (!AppPreferences.isVip()) {
                LoginActivity.Companion.start(requireContext());
            } else {
                UserRelationViewModel.Companion companion = UserRelationViewModel.Companion;
                FragmentActivity activity = requireActivity();
                UserRelationViewModel userRelationViewModel = getUserRelationViewModel();
                UserBean user = null;
                RecommendBean.ListBean listBean = postBean;
                if (listBean != null) {
                    user = listBean.getUser();
                }
                // Follow requests go through UserRelationViewModel.handleRelationClick with the
                // host activity, the author and the flag true; the icon is refreshed by
                // onUserFollowChangeEvent when an event matches the author.
                companion.handleRelationClick(activity, userRelationViewModel,
                        user, null, null, true);
            }
        }
    }

    /**
     * Tear-down runs in this order: unregister from EventBus, cancel the like and heart animations
     * and drop their listeners, then let the superclass destroy the view. The cached lookups still
     * resolve here because the cache is cleared only at the end, which also drops references to
     * the destroyed views so a new view is looked up fresh.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        ((LottieAnimationView) findCachedViewById(R.id.iv_like)).cancelAnimation();
        ((LottieAnimationView) findCachedViewById(R.id.iv_like)).removeAllAnimatorListeners();
        ((LottieAnimationView) findCachedViewById(R.id.iv_like)).removeAllUpdateListeners();
        LottieAnimationView lottieAnimationView = (LottieAnimationView) findCachedViewById(R.id.lot_love);
        if (lottieAnimationView != null) {
            lottieAnimationView.cancelAnimation();
        }
        LottieAnimationView lottieAnimationView2 = (LottieAnimationView) findCachedViewById(R.id.lot_love);
        if (lottieAnimationView2 != null) {
            lottieAnimationView2.removeAllUpdateListeners();
        }
        LottieAnimationView lottieAnimationView3 = (LottieAnimationView) findCachedViewById(R.id.lot_love);
        if (lottieAnimationView3 != null) {
            lottieAnimationView3.removeAllAnimatorListeners();
        }
        super.onDestroyView();
        clearCachedViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onFansGroupsStatusEvent(FansGroupsStatusEvent event) {
        Integer payStatusType = event.getPayStatusType();
        // Reacts to payStatusType 3 for the author of this post: privilege is set, the permission
        // reset to -1 and the guide and player rebound. Unlike onPayStatusEvent it does not start
        // playback.
        if (payStatusType != null && payStatusType.intValue() == 3) {
            RecommendBean.ListBean listBean = postBean;
            UserBean user;
            Long userIdOfPost;
            if (listBean != null && (user = listBean.getUser()) != null) {
                userIdOfPost = user.getId();
            } else {
                userIdOfPost = null;
            }
            long userId = event.getUserId();
            if (userIdOfPost != null && userIdOfPost.longValue() == userId) {
                RecommendBean.ListBean listBean2 = postBean;
                if (listBean2 != null) {
                    listBean2.setPrivilege(true);
                }
                RecommendBean.ListBean listBean3 = postBean;
                if (listBean3 != null) {
                    listBean3.setPostViewPermission(-1);
                }
                Context context = requireContext();
                JzvdStdTikTok jzvdStdTikTok = (JzvdStdTikTok) findCachedViewById(R.id.jzvd_player);
                LongCustomPayGuideView payGuideView = (LongCustomPayGuideView) findCachedViewById(R.id.pay_guide_view);
                PayPermissionUtils.applyPayGuide(context, jzvdStdTikTok, payGuideView, postBean, true, false);
                VideoPlayerHelper.bindPlayer$default((JzvdStdTikTok) findCachedViewById(R.id.jzvd_player), postBean,
                        (LongCustomPayGuideView) findCachedViewById(R.id.pay_guide_view), true, true, false, false, false,
                        false, 448, null);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onHomeVideoPageChangeEvent(HomeVideoPageChangeEvent event) {
        // Every page receives this event; only the page whose post equals the event's video
        // attaches the activity's circle_bv progress view, starts playing and posts a
        // HomeViewGatherEvent with the author id and uploader flag. All other pages reset their
        // players.
        if (Objects.equals(postBean, event.getVideo())) {
            Activity activity = getActivity();
            Boolean isUploader = null;
            VideoModelProgress progress;
            if (activity != null) {
                progress = (VideoModelProgress) activity.findViewById(R.id.circle_bv);
            } else {
                progress = null;
            }
            if (progress != null) {
                progress.attachPlayer((JzvdStdTikTok) findCachedViewById(R.id.jzvd_player));
            }
            NormalStdPlayer player = (JzvdStdTikTok) findCachedViewById(R.id.jzvd_player);
            if (player != null) {
                player.startPlaying();
            }
            EventBus eventBus = EventBus.getDefault();
            RecommendBean.ListBean listBean = postBean;
            String postIdText = String.valueOf(listBean != null ? Long.valueOf(listBean.getId()) : null);
            GatherEventBean gatherEventBean = new GatherEventBean("findFeedPage", postIdText, 3);
            RecommendBean.ListBean listBean2 = postBean;
            UserBean user;
            Long userId;
            if (listBean2 != null && (user = listBean2.getUser()) != null) {
                userId = user.getId();
            } else {
                userId = null;
            }
            RecommendBean.ListBean listBean3 = postBean;
            if (listBean3 != null) {
                UserBean user1 = listBean3.getUser();
                if (user1 != null) {
                    isUploader = user1.isUploader();
                }
            }
            eventBus.post(new HomeViewGatherEvent(gatherEventBean, userId, isUploader));
        } else {
            ((JzvdStdTikTok) findCachedViewById(R.id.jzvd_player)).resetPlayer();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPayStatusEvent(PayStatusEvent event) {
        Integer type = event.getType();
        // The compound test holds only for type 3; types 1, 2 and null do nothing. After that the
        // paid bean must have type 3 and the same id as this post.
        if ((type == null || type.intValue() != 1) && (type == null || type.intValue() != 2) && type != null
                && type.intValue() == 3) {
            RecommendBean.ListBean bean = event.getBean();
            if (bean != null && bean.getType() == 3) {
                RecommendBean.ListBean listBean = postBean;
                if (listBean != null && listBean.getId() == bean.getId()) {
                    RecommendBean.ListBean listBean2 = postBean;
                    if (listBean2 != null) {
                        listBean2.setPrivilege(true);
                    }
                    RecommendBean.ListBean listBean3 = postBean;
                    if (listBean3 != null) {
                        listBean3.setPostViewPermission(-1);
                    }
                    Context context = requireContext();
                    JzvdStdTikTok jzvdStdTikTok = (JzvdStdTikTok) findCachedViewById(R.id.jzvd_player);
                    LongCustomPayGuideView payGuideView = (LongCustomPayGuideView) findCachedViewById(R.id.pay_guide_view);
                    PayPermissionUtils.applyPayGuide(context, jzvdStdTikTok, payGuideView, postBean, true, false);
                    VideoPlayerHelper.bindPlayer$default((JzvdStdTikTok) findCachedViewById(R.id.jzvd_player), postBean,
                            (LongCustomPayGuideView) findCachedViewById(R.id.pay_guide_view), true, true, false, false, false,
                            false, 448, null);
                    Lifecycle lifecycle = getLifecycle();
                    // Playback restarts only when this page is RESUMED, a stricter test than the
                    // STARTED check in the permission observer.
                    if (lifecycle.getCurrentState() == Lifecycle.State.RESUMED) {
                        NormalStdPlayer player = (JzvdStdTikTok) findCachedViewById(R.id.jzvd_player);
                        if (player != null) {
                            player.startPlaying();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The video model guide dialog is shown on each resume for as long as
        // AppPreferences.isVideoModelShown() returns false; setCancelable(false) keeps back
        // presses and outside taps from dismissing it.
        if (!AppPreferences.isVideoModelShown()) {
            VideoModelGuideFragment fragment = new VideoModelGuideFragment();
            fragment.setCancelable(false);
            FragmentManager childFragmentManager = getChildFragmentManager();
            fragment.show(childFragmentManager, "VideoModelGuideFragment");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onUpdateChildZanEvent(UpdateChildZanEvent event) {
        Long postId = event.getPostId();
        RecommendBean.ListBean listBean = postBean;
        // Refreshes the like view only when the event's post id equals this post's id under
        // Objects.equals: 42 against 42 refreshes, 42 against 43 does not, and a null id with no
        // post also counts as equal.
        if (Objects.equals(postId, listBean != null ? Long.valueOf(listBean.getId()) : null)) {
            updateLikeView();
        }
    }

    /**
     * Sticky subscription: a UserFollowChangeEvent posted with postSticky before registration is
     * delivered when initialize registers, so a page created after a follow change still sees it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public final void onUserFollowChangeEvent(UserFollowChangeEvent event) {
        Number followId;
        // The target user is the first non-null of the follow, cancel-follow, black and
        // cancel-black ids: follow null and cancel-follow 7 gives 7. If all four are null nothing
        // changes.
        if (event.getFollowStatusBean().getFollowId() != null) {
            followId = event.getFollowStatusBean().getFollowId();
        } else if (event.getFollowStatusBean().getCancelFollowId() != null) {
            followId = event.getFollowStatusBean().getCancelFollowId();
        } else if (event.getFollowStatusBean().getBlackId() != null) {
            followId = event.getFollowStatusBean().getBlackId();
        } else {
            followId = event.getFollowStatusBean().getCancelBlackId();
        }
        if (followId != null) {
            long longValue = followId.longValue();
            RecommendBean.ListBean listBean = postBean;
            UserBean user;
            Long userId;
            if (listBean != null && (user = listBean.getUser()) != null) {
                userId = user.getId();
            } else {
                userId = null;
            }
            // Only the author of this post is updated: the event's relation is copied into the
            // user and the follow icon recomputed.
            if (userId != null && longValue == userId.longValue()) {
                RecommendBean.ListBean listBean2 = postBean;
                if (listBean2 != null) {
                    UserBean user1 = listBean2.getUser();
                    if (user1 != null) {
                        user1.setRelation(event.getFollowStatusBean().getRelation());
                    }
                }
                updateFocusButton();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onVipStatusEvent(VipStatusEvent event) {
        Integer type = event.getType();
        // Handles type 3 with payType 2 only: the checked flag is cleared and the permission reset
        // to -1 before the guide and player are rebound; playback is not started here.
        if (type != null && type.intValue() == 3) {
            Integer payType = event.getPayType();
            if (payType != null && payType.intValue() == 2) {
                RecommendBean.ListBean listBean = postBean;
                if (listBean != null) {
                    listBean.setHasCheckPermission(false);
                }
                RecommendBean.ListBean listBean2 = postBean;
                if (listBean2 != null) {
                    listBean2.setPostViewPermission(-1);
                }
                Context context = requireContext();
                JzvdStdTikTok jzvdStdTikTok = (JzvdStdTikTok) findCachedViewById(R.id.jzvd_player);
                LongCustomPayGuideView payGuideView = (LongCustomPayGuideView) findCachedViewById(R.id.pay_guide_view);
                PayPermissionUtils.applyPayGuide(context, jzvdStdTikTok, payGuideView, postBean, true, false);
                VideoPlayerHelper.bindPlayer$default((JzvdStdTikTok) findCachedViewById(R.id.jzvd_player), postBean,
                        (LongCustomPayGuideView) findCachedViewById(R.id.pay_guide_view), true, true, false, false, false,
                        false, 448, null);
            }
        }
    }

    public final void showShareDialog() {
        // Login check first, as for the other member actions. The dialog gets a ShareEntity of
        // kind POST with the post id and favorite flag; with no post nothing is shown.
        if (!AppPreferences.isVip()) {
            LoginActivity.Companion.start(requireContext());
            return;
        }
        RecommendBean.ListBean listBean = postBean;
        if (listBean != null) {
            long postId = listBean.getId();
            RecommendBean.ListBean listBean2 = postBean;
            Boolean favorite = listBean2 != null ? listBean2.isIsFavorite() : null;
            boolean booleanValue = favorite;
            final ShareEntity shareEntity = new ShareEntity("POST", postId, booleanValue);
            ShareDialogFragment fragment = ShareDialogFragment.ShareDialogFragmentFactory.newInstance(shareEntity);
            FragmentManager childFragmentManager = getChildFragmentManager();
            fragment.show(childFragmentManager, "share");
            fragment.setOnItemClickListener(new ShareDialogFragment.ShareActionListener() {
                @Override
                public void onAction(String index, String shareUrl) {
                    // onAction receives an action key and a share URL; unknown keys fall to
                    // default and do nothing.
                    switch (index) {
                        // collection toggles the favorite exactly like the long-press collect
                        // action.
                        case "collection": {
                            RecommendBean.ListBean bean = getPostBeanOf(VideoContentFragment.this);
                            if (bean != null && true == bean.isIsFavorite()) {
                                FavoriteViewModel favoriteViewModel = getFavoriteViewModelOf(VideoContentFragment.this);
                                RecommendBean.ListBean bean1 = getPostBeanOf(VideoContentFragment.this);
                                favoriteViewModel.removeFavorite(bean1 != null ? Long.valueOf(bean1.getId()) : null);
                                break;
                            }
                            FavoriteViewModel favoriteViewModel = getFavoriteViewModelOf(VideoContentFragment.this);
                            RecommendBean.ListBean bean1 = getPostBeanOf(VideoContentFragment.this);
                            Long favoritePostId = bean1 != null ? Long.valueOf(bean1.getId()) : null;
                            favoriteViewModel.addFavorite(new PostCollectionBean(favoritePostId));
                            break;
                        }
                        case "report": {
                            RecommendBean.ListBean bean = getPostBeanOf(VideoContentFragment.this);
                            String postIdText = String.valueOf(bean != null ? Long.valueOf(bean.getId()) : null);
                            // report opens ReportDialogFragment with the post id as text and the
                            // literal 1, tagged with the same findFeedPage gather event.
                            ReportDialogFragment reportDialogFragment = ReportDialogFragment.Companion.newInstance(postIdText, "1");
                            reportDialogFragment.setGatherEvent(new GatherEventBean("findFeedPage", postIdText, 3));
                            reportDialogFragment.show(getChildFragmentManager(), "report_content");
                            break;
                        }
                        case "copy": {
                            // copy posts a ShareGatherEvent, raises the local share count by one
                            // and shows it (9 becomes formatCount(10)), copies shareUrl to the
                            // clipboard, records a share through ShareViewModel with the literal 6
                            // and the gkd_copy_link text, and posts PostShareChangeEvent with
                            // action copy.
                            EventBus eventBus = EventBus.getDefault();
                            RecommendBean.ListBean bean = getPostBeanOf(VideoContentFragment.this);
                            String postIdText = String.valueOf(bean != null ? Long.valueOf(bean.getId()) : null);
                            GatherEventBean gatherEventBean = new GatherEventBean("findFeedPage", postIdText, 3);
                            eventBus.post(new ShareGatherEvent(gatherEventBean));
                            RecommendBean.ListBean bean2 = getPostBeanOf(VideoContentFragment.this);
                            if (bean2 != null) {
                                RecommendBean.ListBean bean3 = getPostBeanOf(VideoContentFragment.this);
                                Long newCount = bean3 != null ? bean3.getShareCount() + 1L : null;
                                bean2.setShareCount(newCount);
                            }
                            TextView textView = (TextView) findCachedViewById(R.id.tv_share);
                            RecommendBean.ListBean bean3 = getPostBeanOf(VideoContentFragment.this);
                            Long shareCount = bean3 != null ? bean3.getShareCount() : null;
                            textView.setText(NumberUtils.formatCount(shareCount.longValue()));
                            ClipboardUtils.copyToClipboard(requireContext(), shareUrl);
                            ToastUtils.Companion.showShort(getString(R.string.gkd_copy_success));
                            ShareViewModel shareViewModel = getShareViewModelOf(VideoContentFragment.this);
                            Long shareId = shareEntity.getId();
                            String string = getString(R.string.gkd_copy_link);
                            shareViewModel.addShareInsert(new PostShareBean(shareId, 6, string));
                            EventBus eventBus2 = EventBus.getDefault();
                            Long sharedPostId = shareEntity.getId();
                            eventBus2.post(new PostShareChangeEvent(sharedPostId, "copy", shareUrl, false));
                            break;
                        }
                        case "save": {
                            // save makes the same count update and share record as copy, but
                            // copies nothing, shows no toast and posts PostShareChangeEvent with
                            // action save and an empty URL.
                            RecommendBean.ListBean bean = getPostBeanOf(VideoContentFragment.this);
                            if (bean != null) {
                                RecommendBean.ListBean bean1 = getPostBeanOf(VideoContentFragment.this);
                                Long newCount = bean1 != null ? bean1.getShareCount() + 1L : null;
                                bean.setShareCount(newCount);
                            }
                            TextView textView = (TextView) findCachedViewById(R.id.tv_share);
                            RecommendBean.ListBean bean1 = getPostBeanOf(VideoContentFragment.this);
                            Long shareCount = bean1 != null ? bean1.getShareCount() : null;
                            textView.setText(NumberUtils.formatCount(shareCount.longValue()));
                            ShareViewModel shareViewModel = getShareViewModelOf(VideoContentFragment.this);
                            Long shareId = shareEntity.getId();
                            String string = getString(R.string.gkd_copy_link);
                            shareViewModel.addShareInsert(new PostShareBean(shareId, 6, string));
                            EventBus eventBus = EventBus.getDefault();
                            Long sharedPostId = shareEntity.getId();
                            eventBus.post(new PostShareChangeEvent(sharedPostId, "save", "", false));
                            break;
                        }
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Puts this page into video model: the right menu, bottom progress and bottom info are hidden
     * and the play icon layout switches to video model with the given alpha. Like
     * showVideoControls, it needs the view to exist.
     */
    private void hideVideoControls(float alpha) {
        ViewGroup constraintLayout = (ConstraintLayout) findCachedViewById(R.id.cl_right_menu);
        constraintLayout.setVisibility(View.GONE);
        StandardPlayerView playerView = (JzvdStdTikTok) findCachedViewById(R.id.jzvd_player);
        if (playerView != null) {
            playerView.hideBottomProgress();
        }
        LinearLayout linearLayout = (LinearLayout) findCachedViewById(R.id.bottom_info_container);
        linearLayout.setVisibility(View.GONE);
        JzvdStdTikTok player = (JzvdStdTikTok) findCachedViewById(R.id.jzvd_player);
        if (player != null) {
            player.updatePlayIconLayout(true, alpha);
        }
    }

    @Override
    public boolean onSingleTap(StandardPlayerView view) {
        // Skipped while detached, because the shared view model comes from requireActivity. The
        // tap toggles video model and writes the new state with alpha 1.0; setValue notifies every
        // active BottomVideoObserver in the activity, this page's included, so the pages switch
        // together. Always returns true.
        if (getActivity() != null) {
            BottomVideoBean value = getVideoMenuOpenViewModel().getBottomVideoControlLiveData().getValue();
            if (value != null && !value.isVideoModel()) {
                getVideoMenuOpenViewModel().getBottomVideoControlLiveData().setValue(new BottomVideoBean(true, 1.0F));
                hideVideoControls(1.0F);
            } else {
                getVideoMenuOpenViewModel().getBottomVideoControlLiveData().setValue(new BottomVideoBean(false, 1.0F));
                showVideoControls();
            }
        }
        return true;
    }

    @Override
    public void onPermissionRequired(StandardPlayerView view) {
        // Routes on the post's permission: 1 asks the server through checkPostCanView and the
        // answer arrives in the permission lazy's observer; 2 and 3 show the pay guide; any other
        // value or a missing post does nothing.
        RecommendBean.ListBean listBean = postBean;
        if (listBean != null) {
            int postViewPermission = listBean.getPostViewPermission();
            if (postViewPermission != 1) {
                if (postViewPermission != 2) {
                    if (postViewPermission == 3) {
                        FrameLayout frameLayout = (LongCustomPayGuideView) findCachedViewById(R.id.pay_guide_view);
                        if (frameLayout != null) {
                            frameLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    FrameLayout frameLayout = (LongCustomPayGuideView) findCachedViewById(R.id.pay_guide_view);
                    if (frameLayout != null) {
                        frameLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                PermissionViewModel permissionViewModel = getPermissionViewModel();
                permissionViewModel.checkPostCanView(postBean);
            }
        }
    }

    @Override
    public void onPlayIconAlphaChanged(Float alpha) {
        // Forwards the player's play icon alpha into the shared state.
        updateVideoModelAlpha(alpha.floatValue());
    }

    @Override
    public boolean onDoubleTap(StandardPlayerView view, MotionEvent motionEvent) {
        LottieAnimationView loveView = (LottieAnimationView) findCachedViewById(R.id.lot_love);
        // A double tap during the heart animation is ignored.
        if (loveView.isAnimating()) {
            return true;
        }
        ImageView loveView2 = (LottieAnimationView) findCachedViewById(R.id.lot_love);
        if (loveView2 != null) {
            float x = motionEvent.getX();
            ImageView loveView3 = (LottieAnimationView) findCachedViewById(R.id.lot_love);
            // Centers the heart on the touch point, with half sizes from integer division: a tap
            // at x 300 on a 121-pixel-wide heart gives 300 minus 60, a translation of 240. The
            // same is done for y below.
            loveView2.setTranslationX(x - loveView3.getMeasuredWidth() / 2);
        }
        ImageView loveView4 = (LottieAnimationView) findCachedViewById(R.id.lot_love);
        float y = motionEvent.getY();
        ImageView loveView5 = (LottieAnimationView) findCachedViewById(R.id.lot_love);
        loveView4.setTranslationY(y - loveView5.getMeasuredHeight() / 2);
        ImageView loveView6 = (LottieAnimationView) findCachedViewById(R.id.lot_love);
        if (loveView6 != null) {
            loveView6.setVisibility(View.VISIBLE);
        }
        LottieAnimationView loveView7 = (LottieAnimationView) findCachedViewById(R.id.lot_love);
        if (loveView7 != null) {
            loveView7.playAnimation();
        }
        RecommendBean.ListBean listBean = postBean;
        // A double tap only ever likes: when the post is already liked, the heart still plays but
        // no request or gather event is sent.
        if (listBean != null && !listBean.isIsDig()) {
            ZanCaiViewModel zanCaiViewModel = getZanCaiViewModel();
            RecommendBean.ListBean listBean2 = postBean;
            Long postId = listBean2 != null ? Long.valueOf(listBean2.getId()) : null;
            RecommendBean.ListBean listBean3 = postBean;
            UserBean user;
            Long userId;
            if (listBean3 != null && (user = listBean3.getUser()) != null) {
                userId = user.getId();
            } else {
                userId = null;
            }
            zanCaiViewModel.addDig(new PostZanBean(1, postId, userId, 1));
            EventBus eventBus = EventBus.getDefault();
            RecommendBean.ListBean listBean4 = postBean;
            String postIdText = String.valueOf(listBean4 != null ? Long.valueOf(listBean4.getId()) : null);
            GatherEventBean gatherEventBean = new GatherEventBean("findFeedPage", postIdText, 3);
            eventBus.post(new PraisePostGatherEvent(gatherEventBean));
        }
        return true;
    }

    /**
     * Keeps the current video model flag and replaces only the alpha. postValue hands the change
     * to the main thread, after which BottomVideoObserver applies it through applyVideoModelAlpha
     * when video model is on. A value must already be set, since its flag is read directly.
     */
    public void updateVideoModelAlpha(float alpha) {
        MutableLiveData<BottomVideoBean> bottomVideoData = getVideoMenuOpenViewModel().getBottomVideoControlLiveData();
        BottomVideoBean value = getVideoMenuOpenViewModel().getBottomVideoControlLiveData().getValue();
        boolean videoModel = value.isVideoModel();
        bottomVideoData.postValue(new BottomVideoBean(videoModel, alpha));
    }

    @Override
    public boolean onLongPress(StandardPlayerView view) {
        // Opens the long-press action dialog handled by LongPressAction.
        showLongPressDialog();
        return true;
    }

    @Override
    public void onPlayStateChanged(StandardPlayerView view, boolean prepared) {
        // When playback is prepared and the post is not yet marked with a deducted view, a browse
        // record is added; its answer reaches the deduct observer registered in the permission
        // lazy.
        if (prepared) {
            RecommendBean.ListBean listBean = postBean;
            if (listBean != null && !listBean.isHasDeductView()) {
                getPermissionViewModel().addBrowserRecord(listBean);
            }
        }
    }

    @Override
    public boolean onViewClick(StandardPlayerView view, int progress) {
        // Returns false without acting on the click.
        return false;
    }

    /**
     * The first call for an id runs findViewById on the root view and stores the result. Without a
     * root view it returns null and stores nothing. A stored null reads back as a miss, so that id
     * is searched again next time.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onFullscreenChanged(StandardPlayerView view, boolean state) {
        // Keeps the interface's default behavior for fullscreen changes.
        PlayerEventListener.super.onFullscreenChanged(view, state);
    }

    @Override
    public void onBeforePlay(StandardPlayerView view) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_content;
    }

    /**
     * Called at the end of onDestroyView; the map itself is kept for the next view.
     */
    public void clearCachedViews() {
        HashMap<Integer, View> cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final VideoContentFragment newInstance(RecommendBean.ListBean bean) {
            VideoContentFragment fragment = new VideoContentFragment();
            // Packs the bean with BundleKt.bundleOf; initialize accepts it only if it is a
            // RecommendBean.ListBean.
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("post_video_key", bean)));
            return fragment;
        }
    }
}
