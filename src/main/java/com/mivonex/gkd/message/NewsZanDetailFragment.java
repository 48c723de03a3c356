/*
 * Shows one post as a header above the list of users who liked it, and loads that list page by
 * page using a timeline cursor. newInstance stores the post in the arguments. onLazyInitialize
 * reads it back, registers for follow-change events, builds the header and attaches the adapter.
 * onLazyLoad then asks MessageViewModel for a page; ZanUsersObserver keeps the returned cursor and
 * appends the rows. Follow taps go through UserRelationViewModel, and its loading state and any
 * follow-change event update the matching row. onReload clears the cursor so loading restarts from
 * the first page.
 */
package com.mivonex.gkd.message;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.baselibrary.base.BasePresenter;
import com.example.baselibrary.utils.ImageUrls;
import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.TimeLinePage;
import com.mivonex.gkd.base.refresh.RefreshFragmentV2;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.bean.VideoSourceBean;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.bean.message.NewsZanUser;
import com.mivonex.gkd.event.UserFollowChangeEvent;
import com.mivonex.gkd.message.adapter.NewsZanDetailAdapter;
import com.mivonex.gkd.message.bean.FollowLoadingBean;
import com.mivonex.gkd.message.viewmodel.MessageViewModel;
import com.mivonex.gkd.ui.home.activity.VideoDetailV3Activity;
import com.mivonex.gkd.ui.my.activity.UserDetailActivity;
import com.mivonex.gkd.follow.UserRelationViewModel;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.helper2.VideoPlayerHelper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新闻点赞详情页面
 */
public final class NewsZanDetailFragment extends RefreshFragmentV2<BasePresenter> {

    /**
     * Property references for the three lazily created members, indexed 0 for relationViewModel, 1
     * for messageViewModel and 2 for zanDetailAdapter; each getter reads its matching slot.
     */
    static final KProperty[] $$delegatedProperties;

    static {
        KProperty[] properties = new KProperty[3];
        PropertyReference1Impl relationReference = new PropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(NewsZanDetailFragment.class), "relationViewModel",
                "getRelationViewModel()Lcom/mivonex/gkd/user/UserRelationViewModel;");
        Reflection.property1(relationReference);
        properties[0] = relationReference;
        PropertyReference1Impl messageReference = new PropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(NewsZanDetailFragment.class), "messageViewModel",
                "getMessageViewModel()Lcom/mivonex/gkd/message/viewmodel/MessageViewModel;");
        Reflection.property1(messageReference);
        properties[1] = messageReference;
        PropertyReference1Impl adapterReference = new PropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(NewsZanDetailFragment.class), "zanDetailAdapter",
                "getZanDetailAdapter()Lcom/mivonex/gkd/message/adapter/NewsZanDetailAdapter;");
        Reflection.property1(adapterReference);
        properties[2] = adapterReference;
        $$delegatedProperties = properties;
    }

    /**
     * Map cleared by clearViewCache when the view is destroyed; the null check lets clearing run
     * even if the map was never created.
     */
    private HashMap cache;
    private final Lazy messageViewModel$delegate;
    private final Lazy relationViewModel$delegate;
    private final Lazy zanDetailAdapter$delegate;
    /**
     * Post whose likes are listed, read from the arguments in onLazyInitialize; it stays null if
     * the argument is missing or is not a RecommendBean.ListBean, and then onLazyLoad requests
     * nothing.
     */
    private RecommendBean.ListBean post;
    /**
     * False until the first response arrives; it decides when the empty view is installed and,
     * negated, becomes the last argument of loadAllZanUsers.
     */
    private boolean firstLoaded;
    /**
     * Paging cursor taken from the last successful response and sent with the next load; onReload
     * puts it back to 0.
     */
    private long timeline;
    public static final Companion Companion = new Companion(null);

    /**
     * The Lazy builds the view model on first call; later calls return the same instance.
     */
    private final MessageViewModel getMessageViewModel() {
        Lazy lazy = this.messageViewModel$delegate;
        KProperty kProperty = $$delegatedProperties[1];
        return (MessageViewModel) lazy.getValue();
    }

    private final UserRelationViewModel getRelationViewModel() {
        Lazy lazy = this.relationViewModel$delegate;
        KProperty kProperty = $$delegatedProperties[0];
        return (UserRelationViewModel) lazy.getValue();
    }

    private final NewsZanDetailAdapter getZanDetailAdapter() {
        Lazy lazy = this.zanDetailAdapter$delegate;
        KProperty kProperty = $$delegatedProperties[2];
        return (NewsZanDetailAdapter) lazy.getValue();
    }

    public NewsZanDetailFragment() {
        this.relationViewModel$delegate = LazyKt.lazy(new Function0<UserRelationViewModel>() {
            @Override
            public final UserRelationViewModel invoke() {
                return NewsZanDetailFragment.this.createViewModel(UserRelationViewModel.class);
            }
        });
        // The observer is attached inside the lazy block, so it is registered only once, on the
        // first call to getMessageViewModel, before any load is requested.
        this.messageViewModel$delegate = LazyKt.lazy(new Function0<MessageViewModel>() {
            @Override
            public final MessageViewModel invoke() {
                MessageViewModel messageViewModel = NewsZanDetailFragment.this.createViewModel(MessageViewModel.class);
                messageViewModel.getZanUserListLiveData().observe(NewsZanDetailFragment.this, new ZanUsersObserver());
                return messageViewModel;
            }
        });
        this.zanDetailAdapter$delegate = LazyKt.lazy(new Function0<NewsZanDetailAdapter>() {
            @Override
            public final NewsZanDetailAdapter invoke() {
                NewsZanDetailAdapter newsZanDetailAdapter = new NewsZanDetailAdapter();
                // One listener handles both child views of a row; any other child id is ignored.
                newsZanDetailAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public final void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View childView, int position) {
                        int id = childView.getId();
                        // R.id.follow: follow button, R.id.viewUserInfo: user info area
                        if (id != R.id.follow) {
                            // The user info area opens that user's profile. getOrNull returns null
                            // for a position outside the current data, so a tap on a stale
                            // position, or on a row with no user, does nothing.
                            if (id == R.id.viewUserInfo) {
                                List<?> list = adapter.getData();
                                Object item = list != null ? CollectionsKt.getOrNull(list, position) : null;
                                NewsZanUser newsZanUser = item instanceof NewsZanUser ? (NewsZanUser) item : null;
                                if (newsZanUser != null && newsZanUser.getUser() != null) {
                                    UserDetailActivity.Companion companion = UserDetailActivity.Companion;
                                    Context context = NewsZanDetailFragment.this.getContext();
                                    UserBean user = newsZanUser.getUser();
                                    UserDetailActivity.Companion.start(context, null,
                                            user != null ? user.getId() : null, null);
                                }
                            }
                        } else {
                            // The follow button hands the row's user to handleRelationClick, even
                            // when the row is missing or has no user, in which case null is
                            // passed.
                            List<?> list = adapter.getData();
                            Object item = list != null ? CollectionsKt.getOrNull(list, position) : null;
                            NewsZanUser newsZanUser = item instanceof NewsZanUser ? (NewsZanUser) item : null;
                            UserRelationViewModel.Companion companion = UserRelationViewModel.Companion;
                            FragmentActivity activity = NewsZanDetailFragment.this.getActivity();
                            UserRelationViewModel relationViewModel = NewsZanDetailFragment.this.getRelationViewModel();
                            companion.handleRelationClick(activity, relationViewModel,
                                    newsZanUser != null ? newsZanUser.getUser() : null, null, null, false);
                        }
                    }
                });
                return newsZanDetailAdapter;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_zan_detail;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.cache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Handles each page response: it stores the cursor, ends the refresh state, records whether
     * more pages exist and appends the rows.
     */
    private final class ZanUsersObserver implements Observer<BaseResponse<TimeLinePage<NewsZanUser>>> {

        @Override
        public final void onChanged(BaseResponse<TimeLinePage<NewsZanUser>> baseResponse) {
            TimeLinePage<NewsZanUser> data;
            Number timeline;
            // The cursor changes only on a successful response that carries a timeline, so after a
            // failure the next request reuses the previous cursor.
            if (baseResponse.isSuccess() && (data = baseResponse.getData()) != null && (timeline = data.getTimeline()) != null) {
                NewsZanDetailFragment.this.timeline = timeline.longValue();
            }
            // The refresh indicator is stopped whether or not the response succeeded.
            NewsZanDetailFragment.this.finishRefresh();
            NewsZanDetailFragment newsZanDetailFragment = NewsZanDetailFragment.this;
            TimeLinePage<NewsZanUser> data2 = baseResponse.getData();
            newsZanDetailFragment.setCurrentPage(data2 != null ? data2.getHasNext() : null);
            // The empty view is installed only once, after the first response, so it does not
            // appear while the first page is still loading.
            if (!NewsZanDetailFragment.this.firstLoaded) {
                NewsZanDetailFragment.this.firstLoaded = true;
                NewsZanDetailFragment.this.setEmptyView(NewsZanDetailFragment.this.getZanDetailAdapter(), 16);
            }
            NewsZanDetailFragment newsZanDetailFragment2 = NewsZanDetailFragment.this;
            NewsZanDetailAdapter zanDetailAdapter = newsZanDetailFragment2.getZanDetailAdapter();
            TimeLinePage<NewsZanUser> data3 = baseResponse.getData();
            // The list may be null when the response has no data; setLoadMore receives it as it
            // is.
            newsZanDetailFragment2.setLoadMore(zanDetailAdapter,
                    data3 != null ? data3.getList() : null, -1);
        }
    }

    /**
     * Mirrors the follow request's loading flag onto the row of the user being followed and
     * redraws only that row.
     */
    private final class FollowLoadingObserver implements Observer<FollowLoadingBean> {

        @Override
        public final void onChanged(FollowLoadingBean followLoadingBean) {
            Iterable<NewsZanUser> d = NewsZanDetailFragment.this.getZanDetailAdapter().getData();
            if (d != null) {
                // i counts every row, including rows with no user, so it stays equal to the row's
                // index in the data list.
                int i = 0;
                for (NewsZanUser newsZanUser : d) {
                    UserBean user;
                    Long itemUserId = null;
                    if (newsZanUser != null && (user = newsZanUser.getUser()) != null) {
                        itemUserId = user.getId();
                    }
                    long userId = followLoadingBean.getUserId();
                    // Only the first row whose user id matches is updated, because the method
                    // returns right after it; later rows for the same user keep their old flag.
                    if (itemUserId != null && itemUserId.longValue() == userId) {
                        if (newsZanUser != null) {
                            newsZanUser.setFollowLoading(followLoadingBean.isLoading());
                        }
                        RecyclerView.Adapter zanDetailAdapter = NewsZanDetailFragment.this.getZanDetailAdapter();
                        if (zanDetailAdapter != null) {
                            // The header occupies the first adapter positions, so the data index
                            // is shifted by the header count; with one header, a match at data
                            // index 2 redraws adapter position 3.
                            zanDetailAdapter.notifyItemChanged(i + NewsZanDetailFragment.this.getZanDetailAdapter().getHeaderLayoutCount());
                            return;
                        }
                        return;
                    }
                    i++;
                }
            }
        }
    }

    /**
     * Tapping the header opens the post's detail screen with the post id, or with null if no post
     * was passed in.
     */
    private final class HeaderClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View view) {
            Long postId;
            VideoDetailV3Activity.Companion companion = VideoDetailV3Activity.Companion;
            Context context = NewsZanDetailFragment.this.getContext();
            RecommendBean.ListBean post = NewsZanDetailFragment.this.post;
            if (post != null) {
                postId = Long.valueOf(post.getId());
            } else {
                postId = null;
            }
            VideoDetailV3Activity.start(context, null, postId, true, false, 0, false, null, null);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Only way to create the fragment with its post. The post travels as a Serializable
         * argument, so the fragment can read it again after being recreated.
         */
        public final NewsZanDetailFragment newInstance(RecommendBean.ListBean listBean) {
            NewsZanDetailFragment newsZanDetailFragment = new NewsZanDetailFragment();
            Bundle bundle = new Bundle();
            // This key must match the one read in onLazyInitialize.
            bundle.putSerializable("gkd_zan_post_key", listBean);
            newsZanDetailFragment.setArguments(bundle);
            return newsZanDetailFragment;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    protected void onLazyInitialize() {
        // The post is read first because createHeaderView, called further down, uses it for the
        // title and cover.
        Bundle arguments = getArguments();
        Serializable serializable = null;
        if (arguments != null) {
            serializable = arguments.getSerializable("gkd_zan_post_key");
        }
        this.post = serializable instanceof RecommendBean.ListBean ? (RecommendBean.ListBean) serializable : null;
        // Registering delivers any pending sticky UserFollowChangeEvent right away. The handler
        // then builds the adapter through its lazy getter and finds no rows yet.
        EventBus.getDefault().register(this);
        refresh();
        reset();
        // The header is set before the adapter is attached to the RecyclerView.
        getZanDetailAdapter().setHeaderView(createHeaderView());
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.setAdapter(getZanDetailAdapter());
        }
        // Observing follow-loading state ties the follow button's progress display to
        // UserRelationViewModel requests for any listed user.
        UserRelationViewModel relationViewModel = getRelationViewModel();
        if (relationViewModel != null) {
            LiveData<FollowLoadingBean> followLoadingLiveData = relationViewModel.getFollowLoadingLiveData();
            if (followLoadingLiveData != null) {
                followLoadingLiveData.observe(this, new FollowLoadingObserver());
            }
        }
    }

    @Override
    protected void onLazyLoad() {
        // Nothing is requested without a post. The third argument is true only until the first
        // response has set firstLoaded.
        RecommendBean.ListBean listBean = this.post;
        if (listBean != null) {
            getMessageViewModel().loadAllZanUsers(listBean.getId(), this.timeline, !this.firstLoaded);
        }
    }

    /**
     * Builds the post header: title text, plus cover and play icon according to the post type. The
     * layout is inflated with no parent.
     */
    public final View createHeaderView() {
        String title;
        View inflate = getLayoutInflater().inflate(R.layout.news_zan_detail_post, null);
        ImageView coverImage = inflate != null ? (ImageView) inflate.findViewById(R.id.iv_post_cover) : null;
        ImageView playIcon = inflate != null ? (ImageView) inflate.findViewById(R.id.iv_play_video_icon) : null;
        TextView textView = inflate != null ? (TextView) inflate.findViewById(R.id.tv_post_title) : null;
        if (inflate != null) {
            inflate.setOnClickListener(new HeaderClickListener());
        }
        if (textView != null) {
            RecommendBean.ListBean listBean = this.post;
            // The title is shown when it is non-empty; otherwise the post content is used, and
            // null if there is no post.
            if (!TextUtils.isEmpty(listBean != null ? listBean.title : null)) {
                RecommendBean.ListBean listBean2 = this.post;
                title = listBean2 != null ? listBean2.title : null;
            } else {
                RecommendBean.ListBean listBean3 = this.post;
                title = listBean3 != null ? listBean3.getContent() : null;
            }
            textView.setText(title);
        }
        RecommendBean.ListBean listBean4 = this.post;
        Integer type = listBean4 != null ? listBean4.getType() : null;
        // Type 1 hides both the cover and the play icon. Type 2 shows the cover without the play
        // icon. Type 3 shows both. Any other type, or no type, leaves both views as they are in
        // the layout.
        if (type == null || type.intValue() != 1) {
            if (type == null || type.intValue() != 2) {
                if (type != null && type.intValue() == 3) {
                    if (playIcon != null) {
                        playIcon.setVisibility(View.VISIBLE);
                    }
                    if (coverImage != null) {
                        coverImage.setVisibility(View.VISIBLE);
                    }
                    // The cover URL is used when it is non-empty, otherwise the first-frame cover;
                    // the cover width is passed for both dimensions, so the requested image is
                    // square.
                    VideoSourceBean videoSource = VideoPlayerHelper.buildVideoSource(this.post, 0, 0);
                    ImageUtil.loadImageSized(coverImage,
                            !TextUtils.isEmpty(videoSource.getCover()) ? videoSource.getCover() : videoSource.getFirstFrameCover(),
                            ImageUrls.Companion.getCoverWidth(), ImageUrls.Companion.getCoverWidth());
                }
            } else {
                if (playIcon != null) {
                    playIcon.setVisibility(View.GONE);
                }
                if (coverImage != null) {
                    coverImage.setVisibility(View.VISIBLE);
                }
                // Same cover loading as type 3; only the play icon differs.
                VideoSourceBean videoSource = VideoPlayerHelper.buildVideoSource(this.post, 0, 0);
                ImageUtil.loadImageSized(coverImage,
                        !TextUtils.isEmpty(videoSource.getCover()) ? videoSource.getCover() : videoSource.getFirstFrameCover(),
                        ImageUrls.Companion.getCoverWidth(), ImageUrls.Companion.getCoverWidth());
            }
        } else {
            if (playIcon != null) {
                playIcon.setVisibility(View.GONE);
            }
            if (coverImage != null) {
                coverImage.setVisibility(View.GONE);
            }
        }
        return inflate;
    }

    @Override
    public void onReload() {
        // The cursor is cleared before the base reload runs, so the next load request starts from
        // the first page instead of continuing from the last one.
        this.timeline = 0L;
        super.onReload();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onLazyInitialize so that a destroyed fragment gets no
        // more events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Applies a follow or unfollow result to the list. Each row is checked first against followId
     * and then against cancelFollowId; the first matching row gets the new relation, the whole
     * list is redrawn, and the search stops. Being sticky, the last event posted before
     * registration is also delivered once the fragment registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public final void onUserFollowChangeEvent(UserFollowChangeEvent userFollowChangeEvent) {
        BaseQuickAdapter adapter = getZanDetailAdapter();
        if (adapter != null) {
            List list = adapter.getData();
            if (list != null) {
                for (NewsZanUser newsZanUser : (List<NewsZanUser>) list) {
                    UserBean user;
                    Long followId = userFollowChangeEvent.getFollowStatusBean().getFollowId();
                    if (followId != null) {
                        Long id = (newsZanUser != null && (user = newsZanUser.getUser()) != null) ? user.getId() : null;
                        // Intrinsics.areEqual compares the boxed ids by value, so two different
                        // Long objects holding the same id still match.
                        if (Intrinsics.areEqual(id, userFollowChangeEvent.getFollowStatusBean().getFollowId())) {
                            if (newsZanUser != null && (user = newsZanUser.getUser()) != null) {
                                user.setRelation(userFollowChangeEvent.getFollowStatusBean().getRelation());
                            }
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                    // Checked only when the followId branch did not return, so one event updates
                    // one row at most.
                    if (userFollowChangeEvent.getFollowStatusBean().getCancelFollowId() != null) {
                        Long id = (newsZanUser != null && (user = newsZanUser.getUser()) != null) ? user.getId() : null;
                        if (Intrinsics.areEqual(id, userFollowChangeEvent.getFollowStatusBean().getCancelFollowId())) {
                            if (newsZanUser != null && (user = newsZanUser.getUser()) != null) {
                                user.setRelation(userFollowChangeEvent.getFollowStatusBean().getRelation());
                            }
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        }
    }
}
