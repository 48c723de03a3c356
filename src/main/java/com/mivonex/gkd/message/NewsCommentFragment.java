/*
 * Shows the comment-notification list page by page. onLazyLoad asks MessageViewModel for comments
 * after the stored timeline. The LiveData observer then stores the next timeline, ends the
 * refresh, sets the paging state and hands the page to setLoadMore. The view model and the
 * CommentMessageAdapter are both built lazily on first access, and building the view model also
 * registers that observer, so the first onLazyLoad wires it up. Taps on the avatar open the
 * sender's profile, while taps on the item root or the content open the post, or show a toast when
 * the post or comment is gone.
 */
package com.mivonex.gkd.message;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.example.baselibrary.base.BasePresenter;
import com.example.baselibrary.utils.ToastUtils;
import com.mivonex.gkd.R;
import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.base.refresh.RefreshFragmentV2;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.bean.message.MessageBean;
import com.mivonex.gkd.message.adapter.CommentMessageAdapter;
import com.mivonex.gkd.message.bean.NewsMessageData;
import com.mivonex.gkd.message.viewmodel.MessageViewModel;
import com.mivonex.gkd.ui.home.activity.VideoDetailV3Activity;
import com.mivonex.gkd.ui.my.activity.UserDetailActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import java.util.HashMap;
import java.util.List;

public final class NewsCommentFragment extends RefreshFragmentV2<BasePresenter> {

    /**
     * Paging cursor passed to loadNewsComments. It starts at 0, is replaced from each successful
     * response that carries data, and is set back to 0 by onReload.
     */
    private long timeline;

    /**
     * Stays false until the first response arrives. It is sent negated to loadNewsComments and
     * gates the one-time setEmptyView call. onReload does not reset it.
     */
    private boolean loadedOnce;

    private HashMap<Integer, View> viewCache;

    /**
     * The lazy block runs once, so the observer is registered exactly once, with this fragment as
     * lifecycle owner.
     */
    private final Lazy messageViewModel$delegate = LazyKt.lazy(new Function0<MessageViewModel>() {
        @Override
        public MessageViewModel invoke() {
            MessageViewModel viewModel = NewsCommentFragment.this.createViewModel(MessageViewModel.class);
            viewModel.getNewsMessageLiveData().observe(NewsCommentFragment.this, new Observer<BaseResponse<NewsMessageData>>() {
                @Override
                public void onChanged(BaseResponse<NewsMessageData> response) {
                    // The timeline advances only on success with data, so after a failure the next
                    // load repeats the same cursor.
                    if (response.isSuccess() && response != null) {
                        NewsMessageData data = response.getData();
                        if (data != null) {
                            NewsCommentFragment.this.timeline = data.getTimeline();
                        }
                    }
                    // The refresh indicator is finished whether or not the request succeeded.
                    NewsCommentFragment.this.finishRefresh();
                    NewsMessageData data = response.getData();
                    List<MessageBean> list = null;
                    // The hasNext value is boxed, or null when the response has no data.
                    NewsCommentFragment.this.setCurrentPage(data != null ? Integer.valueOf(data.getHasNext()) : null);
                    // 首次加载时初始化列表适配器
                    if (!NewsCommentFragment.this.loadedOnce) {
                        NewsCommentFragment.this.loadedOnce = true;
                        NewsCommentFragment.this.setEmptyView(NewsCommentFragment.this.getCommentMessageAdapter(), 16);
                    }
                    CommentMessageAdapter adapter = NewsCommentFragment.this.getCommentMessageAdapter();
                    if (response != null) {
                        NewsMessageData pageData = response.getData();
                        if (pageData != null) {
                            list = pageData.getList();
                        }
                    }
                    // When the response carries no page data, list stays null and that null is
                    // what setLoadMore receives.
                    NewsCommentFragment.this.setLoadMore(adapter, list, -1);
                }
            });
            return viewModel;
        }
    });

    private final Lazy newsCommentAdapter$delegate = LazyKt.lazy(new Function0<CommentMessageAdapter>() {
        @Override
        public CommentMessageAdapter invoke() {
            CommentMessageAdapter adapter = new CommentMessageAdapter();
            adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter<?, ?> quickAdapter, View childView, int position) {
                    // getOrNull yields null for an out-of-range position, and any item that is not
                    // a MessageBean also becomes a null bean, so every branch below then does
                    // nothing.
                    Object item = CollectionsKt.getOrNull(quickAdapter.getData(), position);
                    boolean isMessage = item instanceof MessageBean;
                    Long emptyId = null;
                    MessageBean bean = (MessageBean) (!isMessage ? null : item);
                    int id = childView.getId();
                    // Dispatch by view id: the avatar opens the profile, the root needs only
                    // postEnable, and the content area needs both postEnable and commentEnable.
                    // Any other id is ignored.
                    if (id != R.id.civ_avatar) {
                        if (id != R.id.news_comment_root) {
                            if (id == R.id.rly_content && bean != null) {
                                if (bean.getPostEnable()) {
                                    if (bean.getCommentEnable()) {
                                        VideoDetailV3Activity.Companion companion = VideoDetailV3Activity.Companion;
                                        Context context = NewsCommentFragment.this.getContext();
                                        RecommendBean.ListBean targetContentJson = bean.getTargetContentJson();
                                        // The post id comes from targetContentJson, or is null
                                        // when that is missing. The comment and reply ids are
                                        // passed so the detail screen receives the specific
                                        // comment.
                                        VideoDetailV3Activity.start(context, null,
                                                targetContentJson != null ? Long.valueOf(targetContentJson.getId())
                                                : emptyId, true, false, 1, false, Long.valueOf(bean.getCommentId()),
                                                Long.valueOf(bean.getReplyId()));
                                    } else {
                                        ToastUtils.Companion.showShort(NewsCommentFragment.this.getString(R.string.gkd_comment_had_deleted));
                                    }
                                } else {
                                    ToastUtils.Companion.showShort(NewsCommentFragment.this.getString(R.string.gkd_post_had_deleted));
                                }
                            }
                        } else if (bean != null) {
                            if (bean.getPostEnable()) {
                                VideoDetailV3Activity.Companion companion = VideoDetailV3Activity.Companion;
                                Context context = NewsCommentFragment.this.getContext();
                                RecommendBean.ListBean targetContentJson = bean.getTargetContentJson();
                                // Same launch as the content branch, but the comment's own state
                                // is not checked here.
                                VideoDetailV3Activity.start(context, null,
                                        targetContentJson != null ? Long.valueOf(targetContentJson.getId()) : emptyId,
                                        true, false, 1, false, Long.valueOf(bean.getCommentId()),
                                        Long.valueOf(bean.getReplyId()));
                            } else {
                                ToastUtils.Companion.showShort(NewsCommentFragment.this.getString(R.string.gkd_post_had_deleted));
                            }
                        }
                    } else if (bean != null) {
                        // Opens the profile of the user who sent the comment.
                        UserDetailActivity.Companion.start(NewsCommentFragment.this.getContext(), null,
                                Long.valueOf(bean.getSendUserId()), null);
                    }
                }
            });
            return adapter;
        }
    });

    private final MessageViewModel getMessageViewModel() {
        Lazy delegate = this.messageViewModel$delegate;
        return (MessageViewModel) delegate.getValue();
    }

    private final CommentMessageAdapter getCommentMessageAdapter() {
        Lazy delegate = this.newsCommentAdapter$delegate;
        return (CommentMessageAdapter) delegate.getValue();
    }

    @Override
    public void onReload() {
        // The cursor is zeroed before super.onReload, so any load started from there uses timeline
        // 0.
        this.timeline = 0L;
        super.onReload();
    }

    @Override
    protected void onLazyInitialize() {
        this.reset();
        this.refresh();
        // The RecyclerView may be null, in which case no adapter is attached.
        RecyclerView recyclerView = this.getRecyclerView();
        if (recyclerView != null) {
            // The first getCommentMessageAdapter call builds the adapter together with its
            // child-click listener.
            recyclerView.setAdapter(this.getCommentMessageAdapter());
        }

    }

    @Override
    protected void onLazyLoad() {
        // The second argument is true only until the first response has been handled.
        this.getMessageViewModel().loadNewsComments(this.timeline, !this.loadedOnce);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_comment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view cache is cleared after the superclass has torn down the view.
        clearViewCache();
    }

    @Override
    public void clearViewCache() {
        HashMap<Integer, View> viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

}
