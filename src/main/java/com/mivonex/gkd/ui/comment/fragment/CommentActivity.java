/*
 * Hosts a comment-posting fragment full screen. initialize builds a UserCommentPostFragment for
 * the stored user's id and swaps it into comment_layout. The activity registers with the default
 * EventBus in initialize and unregisters in onDestroy, so the two calls stay paired over its life.
 * View lookups go through a per-activity id cache.
 */
package com.mivonex.gkd.ui.comment.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.example.baselibrary.base.BasePresenter2;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseVideoActivity;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.complex.UserCommentPostFragment;
import com.mivonex.gkd.ui.home.DetailPageNavigator;
import com.mivonex.gkd.utils.AppPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public final class CommentActivity extends BaseVideoActivity<BasePresenter2> implements DetailPageNavigator {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * A null context is ignored. Otherwise the activity starts from a plain explicit intent
         * with no extras.
         */
        public final void launch(Context context) {
            if (context != null) {
                context.startActivity(new Intent(context, CommentActivity.class));
            }
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Any view routed here closes the screen, since the argument is never checked.
     */
    public final void click(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initialize() {
        EventBus.getDefault().register(this);
        UserCommentPostFragment.Factory companion = UserCommentPostFragment.Companion;
        UserBean userBean = AppPreferences.getUserBean();
        // When no user is stored, the id passed is null instead of failing, so the fragment is
        // still created.
        UserCommentPostFragment create = companion.newInstance(userBean != null ? userBean.getId() : null);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // fragment container
        transaction.replace(R.id.comment_layout, create);
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here balances the register call in initialize. After super.onDestroy, a
        // float_layout that is present has its children removed; a missing one is skipped.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        FrameLayout frameLayout = (FrameLayout) findCachedView(R.id.float_layout);
        if (frameLayout != null) {
            frameLayout.removeAllViews();
        }
    }

    @Override
    public void loadData() {
    }

    private HashMap _$_findViewCache;

    /**
     * Returns the stored view for id when there is one. Otherwise it calls findViewById and stores
     * the result. A null result is stored too, but since get then returns null, that id is looked
     * up again on the next call.
     */
    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View foundView = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), foundView);
        return foundView;
    }
}
