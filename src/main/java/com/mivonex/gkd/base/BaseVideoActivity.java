/*
 * Activity base that hosts one video detail fragment in flDetailContainer. showDetailPage creates
 * the fragment on the first call. On later calls it compares post ids: the same post only switches
 * tab, and a different post is rebound into the existing fragment. A PostDetailEvent with action
 * 1, delivered on the main thread, removes the fragment through lazyDelegate, and the next
 * showDetailPage then creates a new one.
 */
package com.mivonex.gkd.base;

import androidx.fragment.app.FragmentTransaction;

import com.example.baselibrary.base.BasePresenter2;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.refresh.RefreshActivityV2;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.event.PostDetailEvent;
import com.mivonex.gkd.ui.home.DetailPageNavigator;
import com.mivonex.gkd.ui.home.fragment.VideoDetailV3Fragment;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 承载视频详情页Fragment的Activity基类
 */
public abstract class BaseVideoActivity<P extends BasePresenter2> extends RefreshActivityV2<P> implements DetailPageNavigator {
    /**
     * Read only when the fragment is created, so setAutoPlay matters only if called before the
     * first showDetailPage or after lazyDelegate.
     */
    private boolean autoPlay;
    private VideoDetailV3Fragment detailFragment;

    public final void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void showDetailPage(RecommendBean.ListBean listBean, Long relatedId, boolean openFlag, int tabIndex, boolean extraFlag) {
        Long newId = null;
        if (this.detailFragment == null) {
            this.detailFragment = VideoDetailV3Fragment.Companion.newInstance(
                    listBean, relatedId, openFlag, this.autoPlay,
                    tabIndex, extraFlag, null, null);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            VideoDetailV3Fragment createdFragment = this.detailFragment;
            if (createdFragment != null) {
                transaction.replace(R.id.flDetailContainer, createdFragment);
                // commitAllowingStateLoss lets the replace go through even after state was saved,
                // at the cost of the change being lost if the activity is later restored.
                transaction.commitAllowingStateLoss();
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        RecommendBean.ListBean postItem;
        VideoDetailV3Fragment currentFragment = this.detailFragment;
        // A fragment without a post gives a null id, and a null listBean gives a null newId.
        // Intrinsics.areEqual treats two nulls as equal, so that case also just switches tab.
        Long id = (currentFragment == null || (postItem = currentFragment.getPost()) == null) ? null : postItem.getId();
        if (listBean != null) {
            newId = Long.valueOf(listBean.getId());
        }
        // Example: while the fragment shows post 42, a listBean with id 42 calls switchTab(true,
        // false, tabIndex), and id 43 rebinds the fragment through bindPost.
        if (Intrinsics.areEqual(id, newId)) {
            VideoDetailV3Fragment sameFragment = this.detailFragment;
            if (sameFragment == null) {
                return;
            }
            sameFragment.switchTab(true, false, tabIndex);
            return;
        }
        VideoDetailV3Fragment otherFragment = this.detailFragment;
        if (otherFragment != null) {
            otherFragment.bindPost(listBean, openFlag, true, true, tabIndex);
        }
    }

    protected final VideoDetailV3Fragment delegate() {
        return this.detailFragment;
    }

    @Override
    protected void onDestroy() {
        // Only the reference is dropped here; the fragment itself stays with the fragment manager.
        this.detailFragment = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onDestroyDetailPage(PostDetailEvent postDetailEvent) {
        Intrinsics.checkParameterIsNotNull(postDetailEvent, "event");
        if (postDetailEvent.getAction() == 1) {
            lazyDelegate();
        }
    }

    public void lazyDelegate() {
        VideoDetailV3Fragment videoDetailV3Fragment = this.detailFragment;
        if (videoDetailV3Fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(videoDetailV3Fragment);
            transaction.commitAllowingStateLoss();
        }
        // The field is cleared even when nothing was attached, so the next showDetailPage always
        // builds a fresh fragment.
        this.detailFragment = null;
    }
}
