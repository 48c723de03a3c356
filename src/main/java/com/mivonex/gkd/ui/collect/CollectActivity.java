/*
 * Screen showing the signed-in user's collected posts in a single-tab pager. initialize builds one
 * ComplexPostFragment for the "user_collection_post" list, keyed by the stored user's id, and
 * pairs it with a title in a TabFragmentPagerAdapter. It then attaches that adapter to the
 * ViewPager and links the pager to the SlidingTabLayout. The activity registers with EventBus in
 * initialize and unregisters in onDestroy, and views are looked up through a per-activity id
 * cache. companion.start opens the screen from any Context.
 */
package com.mivonex.gkd.ui.collect;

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
import com.mivonex.gkd.utils.AppPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public final class CollectActivity extends BaseVideoActivity<ProfilePresenter> {
   public static final Companion companion = new Companion(null);
   private HashMap _$_findViewCache;

   /**
    * Only the back view is handled; a null view or any other id does nothing.
    */
   public final void click(View v) {
      Integer viewId = null;
      if (v != null) {
         viewId = Integer.valueOf(v.getId());
      }
      if (viewId != null && viewId.intValue() == R.id.mBackView) {
         finish();
      }
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_collect;
   }

   @Override
   protected void initialize() {
      EventBus.getDefault().register(this);
      String[] strArr = new String[1];
      strArr[0] = getString(R.string.my_collect);
      BaseFragment[] baseFragmentArr = new BaseFragment[1];
      for (int i = 0; i < 1; i++) {
         if (i == 0) {
            ComplexPostFragment.Companion factory = ComplexPostFragment.Companion;
            UserBean userBean = AppPreferences.getUserBean();
            // With no stored user the fragment gets a null id instead of failing here.
            baseFragmentArr[i] = factory.newInstance("user_collection_post", userBean != null ? userBean.getId() : null, "");
         }
      }
      TabFragmentPagerAdapter tabFragmentPagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), strArr, baseFragmentArr);
      ViewPager viewPager = (ViewPager) _$_findCachedViewById(R.id.mViewPager);
      // Keeping as many offscreen pages as the adapter has (one here) stops any tab's fragment
      // from being torn down while switching tabs.
      viewPager.setOffscreenPageLimit(tabFragmentPagerAdapter.getCount());
      ViewPager viewPager2 = (ViewPager) _$_findCachedViewById(R.id.mViewPager);
      viewPager2.setAdapter(tabFragmentPagerAdapter);
      ((SlidingTabLayout) _$_findCachedViewById(R.id.mTabLayout)).setViewPager((ViewPager) _$_findCachedViewById(R.id.mViewPager));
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
    * Finds a view once per id and reuses it; a missing id stores null, so later lookups call
    * findViewById again.
    */
   public View _$_findCachedViewById(int i) {
      if (_$_findViewCache == null) {
         _$_findViewCache = new HashMap();
      }
      View view = (View) _$_findViewCache.get(Integer.valueOf(i));
      if (view == null) {
         view = findViewById(i);
         _$_findViewCache.put(Integer.valueOf(i), view);
      }
      return view;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker defaultConstructorMarker) {
         this();
      }

      public final void start(Context context) {
         context.startActivity(new Intent(context, CollectActivity.class));
      }
   }
}
