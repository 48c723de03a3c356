/*
 * Shows a four-page image guide in a ViewPager2 and opens the main screen when a page's
 * tv_enter_app child is clicked. SplashActivity opens it through the static launcher only on first
 * launch, and the launcher passes no extras. initialize builds the adapter, attaches the click
 * listener, sets the adapter on the pager and then fills it with the page images.
 */
package com.mivonex.gkd.ui.splash.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.example.baselibrary.base.BasePresenter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.adapter.indicator.IndicatorAdapter;
import com.mivonex.gkd.base.ToolbarActivity;
import com.mivonex.gkd.ui.main.activity.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

public final class WelcomeGuideActivity extends ToolbarActivity<BasePresenter> implements CancelAdapt {

    private HashMap _$_findViewCache;
    public static final Launcher launcher = new Launcher();
    /**
     * Created in initialize, where it serves as both the pager adapter and the source of child
     * clicks.
     */
    private IndicatorAdapter guideAdapter;

    public static final class Launcher {
        public final void start(Context context) {
            context.startActivity(new Intent(context, WelcomeGuideActivity.class));
        }

        private Launcher() {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome_guide;
    }

    @Override
    protected void initialize() {
        // Swipe-back is turned off here, as it is on the splash screen.
        setSwipeBackEnable(false);
        this.guideAdapter = new IndicatorAdapter();
        IndicatorAdapter indicatorAdapter = this.guideAdapter;
        // The skip button inside a guide page opens the main screen
        indicatorAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_enter_app) {
                    WelcomeGuideActivity.this.navigateGuide();
                }
            }
        });
        ViewPager2 viewPager2 = (ViewPager2) _$_findCachedViewById(com.mivonex.gkd.R.id.mViewPager);
        IndicatorAdapter guideAdapter = this.guideAdapter;
        viewPager2.setAdapter(guideAdapter);
        // The pages are drawable resource ids, shown in the order of this list.
        List mutableListOf = new ArrayList();
        mutableListOf.add(Integer.valueOf(R.drawable.guidance_2_0yd1));
        mutableListOf.add(Integer.valueOf(R.drawable.guidance_2_0yd2));
        mutableListOf.add(Integer.valueOf(R.drawable.guidance_2_0yd3));
        mutableListOf.add(Integer.valueOf(R.drawable.guidance_2_0yd4));
        BaseQuickAdapter baseAdapter = this.guideAdapter;
        baseAdapter.setList(mutableListOf);
    }

    private final void navigateGuide() {
        // Finishing here removes the guide, so backing out of the main screen does not return to
        // it.
        MainActivity.Companion.start(this);
        finish();
    }

    /**
     * Created on first use and keyed by the boxed id; a cached null counts as a miss, so an absent
     * id is looked up again on later calls.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), view);
        return view;
    }
}
