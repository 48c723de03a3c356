/*
 * Screen that shows the stored user's history as a one-tab pager hosting a single
 * ComplexPostFragment. initialize builds the fragment from the stored user, wires the pager and
 * tab strip through findViewCached, and registers with EventBus. onDestroy undoes that
 * registration. Companion.start launches the screen.
 */
package com.mivonex.gkd.ui.history;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.example.baselibrary.base.BaseFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseVideoActivity;
import com.mivonex.gkd.base.TabFragmentPagerAdapter;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.complex.ComplexPostFragment;
import com.mivonex.gkd.presenter.ProfilePresenter;
import com.mivonex.gkd.ui.home.DetailPageNavigator;
import com.mivonex.gkd.utils.AppPreferences;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.greenrobot.eventbus.EventBus;

/**
 * 历史记录
 */
public final class HistoryActivity extends BaseVideoActivity<ProfilePresenter> implements DetailPageNavigator {
    /**
     * Cache behind findViewCached, created on first use.
     */
    private HashMap _$_findViewCache;
    public static final Companion Companion = new Companion(null);

    /**
     * Only the back button id is handled; a null view or any other id does nothing.
     */
    public final void click(View view) {
        Integer id = view!=null ? (int)view.getId() : null;
        if(id!=null? id.intValue() == R.id.iv_back:false) {
            this.finish();
        }
    }

    @Override
    protected void initialize() {
        EventBus.getDefault().register(this);

        final String[] titles = new String[] {this.getString(R.string.my_history)};
        // The fragment array has the same length as titles, one entry per tab, and the loop fills
        // only index 0.
        final BaseFragment[] fragments = new BaseFragment[1];
        final UserBean user = AppPreferences.getUserBean();

        for (int i = 0, len = fragments.length; i < len; i++) {
            if (i == 0) {
                // The fragment gets the list type user_history_post and the stored user's id, or
                // null when no user is stored.
                fragments[i] = ComplexPostFragment.Companion.newInstance("user_history_post", user != null ? user.getId() : null, "");
            }
        }

        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), titles, fragments);
        ViewPager mViewPager = (ViewPager) findViewCached(R.id.mViewPager);
        // Setting the offscreen limit to the page count keeps every page alive while switching
        // tabs.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        ViewPager mViewPager1 = (ViewPager) findViewCached(R.id.mViewPager);
        mViewPager1.setAdapter(adapter);
        ((SlidingTabLayout) findViewCached(R.id.mTabLayout)).setViewPager((ViewPager) findViewCached(R.id.mViewPager));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_activity_my_history;
    }

    @Override
    public void loadData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks a view up once and reuses it after that. A null result is stored too, but because get
     * then returns null, that id is looked up again on the next call.
     */
    public View findViewCached(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context) {
            context.startActivity(new Intent(context, HistoryActivity.class));
        }

        /**
         * Only delegates to the private constructor; the static Companion field passes null.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
