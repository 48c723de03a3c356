/*
 * Shows one paged list that mixes followed topics and chosen topics under a header that can show a
 * hint and a login button. onLazyLoad asks TopicListViewModel for one of the two lists, passing
 * the timeline cursor. Two LiveData observers wrap each result as ComplexTopicBean rows (type 0
 * for Topic, type 1 for TopicChosenItemBean) and hand them to the RefreshView helper; they also
 * update timeline, chosenLoaded and the header state. Row and child clicks open the topic detail
 * screen, follow or unfollow a chosen topic, or open login. A TopicFollowChangeEvent from EventBus
 * updates the follow flag of a matching chosen row; onLazyInitialize registers for events and
 * builds the adapter before any row arrives, and onDestroyView unregisters.
 */
package com.mivonex.gkd.ui.find;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.example.baselibrary.base.BasePresenter;
import com.example.baselibrary.widget.FixVp2RecycleView;
import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.refresh.RefreshFragmentV2;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.bean.home.Topic;
import com.mivonex.gkd.bean.home.TopicBean;
import com.mivonex.gkd.bean.home.TopicChosenBean;
import com.mivonex.gkd.bean.home.TopicChosenItemBean;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.dialog.TitleDialog;
import com.mivonex.gkd.event.syncevent.TopicFollowChangeEvent;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.topic.TopicDetailActivityV3;
import com.mivonex.gkd.topic.TopicListViewModel;
import com.mivonex.gkd.ui.find.topic.ComplexTopicAdapter;
import com.mivonex.gkd.ui.login.LoginActivity;
import com.mivonex.gkd.utils.AppPreferences;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener only for the header's login button, which bindHeadView attaches.
 */
public final class FollowTopicFragment extends RefreshFragmentV2<BasePresenter> implements View.OnClickListener {

    /**
     * Holds one property reference, for viewModel; the static block fills it and getViewModel
     * reads its first element.
     */
    static final KProperty[] $$delegatedProperties;

    private LinearLayout tipLayout;

    private TextView contentText;

    private TextView tipText;

    private TextView loginButton;

    private ComplexTopicAdapter mComplexTopicAdapter;

    /**
     * ViewModelInitializer creates the view model and registers both list
     * observers, with this fragment as the lifecycle owner.
     */
    private final Lazy viewModel$delegate = LazyKt.lazy(new ViewModelInitializer(this));

    /**
     * Cursor taken from the last successful response of either list and sent with the next
     * request. onReload sets it back to 0, and the empty-follow fallback asks for chosen topics
     * with 0 without reading it.
     */
    private long timeline;

    /**
     * Becomes true when a chosen-topic response succeeds. After that, onLazyLoad keeps asking for
     * chosen topics even when isVip is true, so paging continues in the list that is on screen.
     * onReload sets it back to false.
     */
    private boolean chosenLoaded;

    /**
     * Maps view ids to views found under getView(). It is created on first lookup and emptied in
     * onDestroyView.
     */
    private HashMap _$_findViewCache;

    static {
        // Builds the one-element reference array for the viewModel property.
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FollowTopicFragment.class), "viewModel",
                "getViewModel()Lcom/mivonex/gkd/topic/TopicListViewModel;");
        Reflection.property1(property);
        properties[0] = property;
        $$delegatedProperties = properties;
        new Companion(null);
    }

    /**
     * Nested listeners and observers reach the adapter through here. Any call before
     * onLazyInitialize assigns the adapter throws instead of returning null.
     */
    public static final ComplexTopicAdapter getComplexTopicAdapter(FollowTopicFragment fragment) {
        ComplexTopicAdapter adapter = fragment.mComplexTopicAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mComplexTopicAdapter");
            throw null;
        }
        return adapter;
    }

    /**
     * These static setters let the nested observers write the fragment's private cursor and flag,
     * and set the header state.
     */
    public static final void setChosenLoaded(FollowTopicFragment fragment, boolean chosenLoaded) {
        fragment.chosenLoaded = chosenLoaded;
    }

    public static final void setTimeline(FollowTopicFragment fragment, long timeline) {
        fragment.timeline = timeline;
    }

    public static final void setTipState(FollowTopicFragment fragment, int state) {
        fragment.updateTipView(state);
    }

    /**
     * The first call runs ViewModelInitializer, which creates the model and attaches both
     * observers. Every later call returns the same instance, so observers are attached only once.
     */
    private final TopicListViewModel getViewModel() {
        Lazy lazy = this.viewModel$delegate;
        KProperty property = $$delegatedProperties[0];
        return (TopicListViewModel) lazy.getValue();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gkd_fragment_dynamic_topic_home;
    }

    /**
     * Left empty; loads run through loadData, which calls onLazyLoad.
     */
    @Override
    public void lazyLoad() {
    }

    @Override
    public void loadData() {
        // Any load request from the base class goes through the same followed-or-chosen choice and
        // uses the current timeline.
        onLazyLoad();
    }

    @Override
    protected void onLazyInitialize() {
        // Registration happens before the adapter exists, so onTopicFollowChangeEvent relies on
        // this method finishing before an event is delivered.
        EventBus.getDefault().register(this);
        refresh();
        reset();
        // Until this assignment, getComplexTopicAdapter throws.
        this.mComplexTopicAdapter = new ComplexTopicAdapter();
        ComplexTopicAdapter weakFragmentQuickAdapter = this.mComplexTopicAdapter;
        if (weakFragmentQuickAdapter != null) {
            setEmptyAdapter(weakFragmentQuickAdapter);
            if (weakFragmentQuickAdapter != null) {
                // Hands the adapter a reference to this fragment.
                weakFragmentQuickAdapter.setFragment(this);
                ComplexTopicAdapter baseQuickAdapter = this.mComplexTopicAdapter;
                if (baseQuickAdapter != null) {
                    baseQuickAdapter.setOnItemChildClickListener(new ItemChildClickListener(this));
                    ComplexTopicAdapter baseQuickAdapter2 = this.mComplexTopicAdapter;
                    if (baseQuickAdapter2 != null) {
                        baseQuickAdapter2.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
                            @Override
                            public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                                Intrinsics.checkParameterIsNotNull(adapter, "adapter");
                                Intrinsics.checkParameterIsNotNull(view, "view");
                                // The click is ignored when ViewExtKt.isNoMoreClick returns false.
                                if (!ViewExtKt.isNoMoreClick(view)) {
                                    return;
                                }
                                // Type 0 rows carry a Topic and type 1 rows a TopicChosenItemBean,
                                // as the two observers build them. Any other type does nothing,
                                // and so does a row whose bean is null.
                                int complexType = ((ComplexTopicBean) FollowTopicFragment.getComplexTopicAdapter(FollowTopicFragment.this)
                                        .getData().get(position)).getComplexType();
                                if (complexType != 0) {
                                    if (complexType == 1) {
                                        TopicChosenItemBean topicChosenItemBean = ((ComplexTopicBean) FollowTopicFragment
                                                .getComplexTopicAdapter(FollowTopicFragment.this).getData().get(position))
                                                .getTopicChosenItemBean();
                                        if (topicChosenItemBean != null) {
                                            long id = topicChosenItemBean.getId();
                                            TopicDetailActivityV3.Companion companion = TopicDetailActivityV3.Companion;
                                            Context context = FollowTopicFragment.this.getContext();
                                            Long topicId = id;
                                            TopicChosenItemBean chosenItemBean = ((ComplexTopicBean) FollowTopicFragment
                                                    .getComplexTopicAdapter(FollowTopicFragment.this).getData().get(position))
                                                    .getTopicChosenItemBean();
                                            // String.valueOf turns a null name into the text
                                            // "null" rather than passing null on.
                                            companion.start(context, topicId,
                                                    String.valueOf(chosenItemBean != null ? chosenItemBean.getName() : null));
                                        }
                                    }
                                } else {
                                    Topic topicBean = ((ComplexTopicBean) FollowTopicFragment.getComplexTopicAdapter(FollowTopicFragment.this)
                                            .getData().get(position)).getTopicBean();
                                    if (topicBean != null) {
                                        long id = topicBean.getId();
                                        TopicDetailActivityV3.Companion companion = TopicDetailActivityV3.Companion;
                                        Context context = FollowTopicFragment.this.getContext();
                                        Long topicId = id;
                                        Topic topic = ((ComplexTopicBean) FollowTopicFragment.getComplexTopicAdapter(FollowTopicFragment.this)
                                                .getData().get(position)).getTopicBean();
                                        companion.start(context, topicId, String.valueOf(topic != null ? topic.getName() : null));
                                    }
                                }
                            }
                        });
                        // The header is inflated without a parent. bindHeadView must run before
                        // updateTipView can affect anything, since the tip fields stay null until
                        // then.
                        View headView = getLayoutInflater().inflate(R.layout.gkd_item_head_subscribe_topic, null);
                        bindHeadView(headView);
                        ComplexTopicAdapter baseQuickAdapter3 = this.mComplexTopicAdapter;
                        if (baseQuickAdapter3 != null) {
                            Intrinsics.checkExpressionValueIsNotNull(headView, "headView");
                            baseQuickAdapter3.addHeaderView(headView);
                            // The lookup goes through the view cache and needs the fragment's root
                            // view. With no root view the lookup returns null and the not-null
                            // check fails.
                            FixVp2RecycleView fixVp2RecycleView = (FixVp2RecycleView) _$_findCachedViewById(R.id.mRecyclerView);
                            Intrinsics.checkExpressionValueIsNotNull(fixVp2RecycleView, "mRecyclerView");
                            ComplexTopicAdapter baseQuickAdapter4 = this.mComplexTopicAdapter;
                            if (baseQuickAdapter4 != null) {
                                fixVp2RecycleView.setAdapter(baseQuickAdapter4);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mComplexTopicAdapter");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mComplexTopicAdapter");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mComplexTopicAdapter");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mComplexTopicAdapter");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mComplexTopicAdapter");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mComplexTopicAdapter");
            throw null;
        }
    }

    @Override
    protected void onLazyLoad() {
        // Logged-in users get their followed topics until the chosen list has taken over
        if (AppPreferences.isVip()) {
            // When isVip is true and no chosen list has loaded yet, followed topics are requested
            // with the stored user id. For example, with chosenLoaded false and timeline 0, that
            // is requestFollowTopic(userId, 0).
            if (this.chosenLoaded) {
                TopicListViewModel viewModel = getViewModel();
                if (viewModel != null) {
                    viewModel.getChosenTopic(this.timeline);
                    return;
                }
                return;
            }
            TopicListViewModel viewModel2 = getViewModel();
            if (viewModel2 != null) {
                // With no stored UserBean the id is passed on as null.
                UserBean userBean = AppPreferences.getUserBean();
                viewModel2.requestFollowTopic(userBean != null ? userBean.getId() : null, this.timeline);
                return;
            }
            return;
        }
        // When isVip is false, the header switches to the go-login hint with its button, and
        // chosen topics still load so the list has content.
        updateTipView(2);
        TopicListViewModel viewModel3 = getViewModel();
        if (viewModel3 != null) {
            viewModel3.getChosenTopic(this.timeline);
        }
    }

    /**
     * A null headView leaves all four fields null, which makes every later updateTipView call do
     * nothing.
     */
    private final void bindHeadView(View headView) {
        TextView textView = null;
        this.tipLayout = headView != null ? (LinearLayout) headView.findViewById(R.id.layout_dynamic_topic_tip) : null;
        this.contentText = headView != null ? (TextView) headView.findViewById(R.id.text_dynamic_topic_tip) : null;
        this.tipText = headView != null ? (TextView) headView.findViewById(R.id.text_dynamic_topic_tip_content) : null;
        if (headView != null) {
            textView = (TextView) headView.findViewById(R.id.text_dynamic_topic_login);
        }
        this.loginButton = textView;
        if (textView != null) {
            textView.setOnClickListener(this);
        }
    }

    // state 1: no followed topics, 2: not logged in, 3: list content shown
    private final void updateTipView(int state) {
        // States 1 and 2 both show the tip layout and hide contentText; they differ only in the
        // tip text and whether the login button shows. State 3 hides the tip and shows
        // contentText. Any other value changes nothing.
        if (state != 1) {
            if (state != 2) {
                if (state == 3) {
                    LinearLayout tipLayout = this.tipLayout;
                    if (tipLayout != null) {
                        tipLayout.setVisibility(View.GONE);
                    }
                    TextView contentText = this.contentText;
                    if (contentText != null) {
                        contentText.setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                return;
            }
            LinearLayout tipLayout = this.tipLayout;
            if (tipLayout != null) {
                tipLayout.setVisibility(View.VISIBLE);
            }
            TextView contentText = this.contentText;
            if (contentText != null) {
                contentText.setVisibility(View.GONE);
            }
            TextView tipText = this.tipText;
            if (tipText != null) {
                tipText.setText(getString(R.string.gkd_dynamic_go_login));
            }
            TextView loginButton = this.loginButton;
            if (loginButton != null) {
                loginButton.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        LinearLayout tipLayout = this.tipLayout;
        if (tipLayout != null) {
            tipLayout.setVisibility(View.VISIBLE);
        }
        TextView contentText = this.contentText;
        if (contentText != null) {
            contentText.setVisibility(View.GONE);
        }
        TextView tipText = this.tipText;
        if (tipText != null) {
            tipText.setText(getString(R.string.gkd_no_focus_topic));
        }
        TextView loginButton = this.loginButton;
        if (loginButton != null) {
            loginButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReload() {
        // The cursor and flag are cleared before the base reload, so the next load starts again
        // from timeline 0, with followed topics when isVip is true.
        this.chosenLoaded = false;
        this.timeline = 0;
        super.onReload();
    }

    @Override
    public void onLoginChanged() {
        // Only ends any load-more in progress; no data is requested here.
        finishLoadMore();
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        // The login button opens LoginActivity only when isVip is false and the click passes the
        // isNoMoreClick check.
        if (ViewExtKt.isNoMoreClick(v) && v.getId() == R.id.text_dynamic_topic_login && !AppPreferences.isVip()) {
            LoginActivity.Companion.start(getContext());
        }
    }

    @Override
    public void onDestroyView() {
        // This pairs with the register call in onLazyInitialize. The view cache is cleared after
        // the view is torn down, so later lookups search the new view rather than returning stale
        // views.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        finishLoadMore();
    }

    /**
     * Runs on the main thread. Relation 3 is a follow matched against getFollowId; any other
     * relation is a cancel matched against getCancelFollowId. Each row's chosen-topic id, or null
     * for rows without a chosen bean, is compared with that id. For example, relation 3 with
     * follow id 42 sets follow=true on the first row whose chosen id is 42 and then refreshes the
     * whole list. The scan stops at the first match, and nothing is redrawn when no row matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onTopicFollowChangeEvent(TopicFollowChangeEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        ComplexTopicAdapter baseQuickAdapter = this.mComplexTopicAdapter;
        boolean changed = false;
        if (baseQuickAdapter != null) {
            Iterator it = baseQuickAdapter.getData().iterator();
            while (true) {
                if (it.hasNext()) {
                    ComplexTopicBean complexTopicBean = (ComplexTopicBean) it.next();
                    TopicChosenItemBean topicChosenItemBean = complexTopicBean.getTopicChosenItemBean();
                    if (3 == event.getFollowStatusBean().getRelation()) {
                        if (Intrinsics.areEqual(topicChosenItemBean != null ? Long.valueOf(topicChosenItemBean.getId()) : null, event.getFollowStatusBean().getFollowId())) {
                            if (topicChosenItemBean != null) {
                                topicChosenItemBean.setFollow(true);
                            }
                            changed = true;
                            break;
                        }
                    } else if (Intrinsics.areEqual(topicChosenItemBean != null ? Long.valueOf(topicChosenItemBean.getId()) : null, event.getFollowStatusBean().getCancelFollowId())) {
                        if (topicChosenItemBean != null) {
                            topicChosenItemBean.setFollow(false);
                        }
                        changed = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (changed) {
                ComplexTopicAdapter weakFragmentQuickAdapter = this.mComplexTopicAdapter;
                if (weakFragmentQuickAdapter != null) {
                    weakFragmentQuickAdapter.notifyDataSetChanged();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mComplexTopicAdapter");
                    throw null;
                }
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mComplexTopicAdapter");
            throw null;
        }
    }

    /**
     * Returns the cached view when there is one. Otherwise it searches getView() and caches the
     * result. It returns null without caching when the fragment has no root view. A cached null is
     * looked up again on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Runs once through the lazy delegate. Both observers use the fragment as lifecycle owner, so
     * LiveData delivers results only while the fragment is active and drops the observers when it
     * is destroyed.
     */
    static final class ViewModelInitializer extends Lambda<TopicListViewModel> implements Function0<TopicListViewModel> {
        final FollowTopicFragment fragment;

        @Override
        public final TopicListViewModel invoke() {
            TopicListViewModel topicListViewModel = this.fragment.createViewModel(TopicListViewModel.class);
            topicListViewModel.getFollowTopicLiveData().observe(this.fragment, new TopicListObserver<>(topicListViewModel, this));
            topicListViewModel.getChosenTopicLiveData().observe(this.fragment, new ChosenListObserver<>(this));
            return topicListViewModel;
        }

        ViewModelInitializer(FollowTopicFragment fragment) {
            super(0);
            this.fragment = fragment;
        }
    }

    /**
     * Handles followed-topic results. Failed responses and responses without data are ignored. On
     * success, the timeline and hasNext are stored before the rows are built.
     */
    static final class TopicListObserver<T> implements Observer<BaseResponse<TopicBean>> {
        final TopicListViewModel model;
        final ViewModelInitializer initializer;

        @Override
        public final void onChanged(BaseResponse<TopicBean> result) {
            if (result.isSuccess() && result.getData() != null) {
                FollowTopicFragment.setTimeline(this.initializer.fragment, result.getData().getTimeline());
                this.initializer.fragment.setCurrentPage(Integer.valueOf(result.getData().getHasNext()));
                List<Topic> list = null;
                // The empty-list fallback applies only when isLoading() is true. For example, an
                // empty first page shows tip state 1 and requests chosen topics from timeline 0;
                // when that response arrives it sets chosenLoaded, so later loads continue the
                // chosen list.
                if (this.initializer.fragment.isLoading()) {
                    TopicBean data = result.getData();
                    if (data != null) {
                        list = data.getList();
                    }
                    if (list != null) {
                        // nothing followed yet: show the hint and fall back to chosen topics
                        if (list.size() == 0) {
                            FollowTopicFragment.setTipState(this.initializer.fragment, 1);
                            this.model.getChosenTopic(0L);
                            return;
                        }
                    }
                }
                // A non-empty page, or one received while not loading, hides the tip. Each Topic
                // becomes one type 0 row, so five topics give five rows.
                FollowTopicFragment.setTipState(this.initializer.fragment, 3);
                TopicBean data2 = result.getData();
                if (data2 != null) {
                    list = data2.getList();
                }
                ArrayList<ComplexTopicBean> beans = new ArrayList<>();
                if (list != null) {
                    for (Topic topic : list) {
                        beans.add(new ComplexTopicBean(0, topic, null));
                    }
                }
                FollowTopicFragment followTopicFragment = this.initializer.fragment;
                // Hands the new rows and the adapter to the shared RefreshView helper.
                RefreshView.RefreshViewDefaults.setLoadMore(followTopicFragment, FollowTopicFragment.getComplexTopicAdapter(followTopicFragment), beans, 0, 4, null);
            }
        }

        TopicListObserver(TopicListViewModel topicListViewModel, ViewModelInitializer initializer) {
            this.model = topicListViewModel;
            this.initializer = initializer;
        }
    }

    /**
     * Handles chosen-topic results. Failed responses and responses without data are ignored. This
     * observer never changes the header state, so it keeps whatever hint onLazyLoad or the follow
     * observer set.
     */
    static final class ChosenListObserver<T> implements Observer<BaseResponse<TopicChosenBean>> {
        final ViewModelInitializer initializer;

        @Override
        public final void onChanged(BaseResponse<TopicChosenBean> result) {
            if (result.isSuccess() && result.getData() != null) {
                // The flag is set first, so any later onLazyLoad asks for more chosen topics
                // instead of followed ones.
                FollowTopicFragment.setChosenLoaded(this.initializer.fragment, true);
                FollowTopicFragment.setTimeline(this.initializer.fragment, result.getData().getTimeline());
                this.initializer.fragment.setCurrentPage(Integer.valueOf(result.getData().getHasNext()));
                List<TopicChosenItemBean> list2 = result.getData() != null ? result.getData().getList() : null;
                ArrayList<ComplexTopicBean> beans = new ArrayList<>();
                if (list2 != null) {
                    for (TopicChosenItemBean topicChosenItemBean : list2) {
                        // Each chosen item becomes a type 1 row with no Topic.
                        beans.add(new ComplexTopicBean(1, null, topicChosenItemBean));
                    }
                }
                FollowTopicFragment followTopicFragment = this.initializer.fragment;
                RefreshView.RefreshViewDefaults.setLoadMore(followTopicFragment, FollowTopicFragment.getComplexTopicAdapter(followTopicFragment), beans, 0, 4, null);
            }
        }

        ChosenListObserver(ViewModelInitializer initializer) {
            this.initializer = initializer;
        }
    }

    /**
     * Handles clicks on the tv_select child only. A type 0 row opens topic detail. A type 1 row
     * opens login when isVip is false. Otherwise it asks to confirm before unfollowing a followed
     * topic, and follows an unfollowed topic straight away.
     */
    static final class ItemChildClickListener implements OnItemChildClickListener {
        final FollowTopicFragment fragment;

        @Override
        public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            FragmentManager supportFragmentManager;
            Intrinsics.checkParameterIsNotNull(adapter, "adapter");
            Intrinsics.checkParameterIsNotNull(view, "view");
            if (!ViewExtKt.isNoMoreClick(view)) {
                return;
            }
            if (view.getId() == R.id.tv_select) {
                int complexType = ((ComplexTopicBean) FollowTopicFragment.getComplexTopicAdapter(this.fragment).getData().get(position)).getComplexType();
                if (complexType == 0) {
                    Topic topicBean = ((ComplexTopicBean) FollowTopicFragment.getComplexTopicAdapter(this.fragment).getData().get(position)).getTopicBean();
                    if (topicBean != null) {
                        long id = topicBean.getId();
                        TopicDetailActivityV3.Companion companion = TopicDetailActivityV3.Companion;
                        Context context = this.fragment.getContext();
                        Long valueOf = Long.valueOf(id);
                        Topic topicBean2 = ((ComplexTopicBean) FollowTopicFragment.getComplexTopicAdapter(this.fragment).getData().get(position)).getTopicBean();
                        companion.start(context, valueOf, String.valueOf(topicBean2 != null ? topicBean2.getName() : null));
                    }
                } else if (complexType == 1) {
                    if (!AppPreferences.isVip()) {
                        LoginActivity.Companion.start(this.fragment.getContext());
                        return;
                    }
                    ComplexTopicBean complexTopicBean = (ComplexTopicBean) FollowTopicFragment.getComplexTopicAdapter(this.fragment).getData().get(position);
                    if (complexTopicBean != null) {
                        final TopicChosenItemBean bean = complexTopicBean.getTopicChosenItemBean();
                        if (bean != null) {
                            // This listener never changes the bean's follow flag itself;
                            // onTopicFollowChangeEvent changes it when a matching event arrives.
                            if (bean.isFollow()) {
                                TitleDialog titleDialog = new TitleDialog();
                                titleDialog.setTitle(this.fragment.getString(R.string.cancel_subscribe));
                                titleDialog.setContent(this.fragment.getString(R.string.cancel_my));
                                String string = this.fragment.getString(R.string.gkd_sure);
                                Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.gkd_sure)");
                                titleDialog.setSureText(string);
                                titleDialog.setOnSureClickListener(new CancelFollowListener(bean, this));
                                // Without an attached activity, the dialog is given a null
                                // FragmentManager.
                                FragmentActivity activity = this.fragment.getActivity();
                                if (activity != null) {
                                    supportFragmentManager = activity.getSupportFragmentManager();
                                } else {
                                    supportFragmentManager = null;
                                }
                                titleDialog.showDialog(supportFragmentManager);
                                return;
                            }
                            // Following needs no confirmation; only the topic id is sent.
                            this.fragment.getViewModel().followTopic(bean.getId());
                        }
                    }
                }
            }
        }

        ItemChildClickListener(FollowTopicFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Keeps the bean that was current when the dialog opened and unfollows that topic's id
         * when the user confirms.
         */
        public static final class CancelFollowListener implements TitleDialog.OnSureClickListener {
            final TopicChosenItemBean bean;
            final ItemChildClickListener listener;

            CancelFollowListener(TopicChosenItemBean bean, ItemChildClickListener listener) {
                this.bean = bean;
                this.listener = listener;
            }

            @Override
            public void onSure(TitleDialog dialog, Boolean isForbid) {
                this.listener.fragment.getViewModel().cancelFollowTopic(this.bean.getId());
            }
        }
    }
}
