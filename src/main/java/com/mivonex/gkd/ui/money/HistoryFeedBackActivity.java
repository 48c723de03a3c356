/*
 * Shows a paged list of past feedback entries in a RecyclerView. Paging works through timeline, a
 * cursor string. onReload resets it to "0", each request asks TopUpViewModel.historyFeedBack for
 * 10 entries from that cursor, and each successful response stores the returned timeline as the
 * next cursor and passes its list to RefreshView's load-more helper. The view model is created
 * through a Kotlin Lazy the first time getViewModel is called.
 */
package com.mivonex.gkd.ui.money;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.example.baselibrary.base.BasePresenter;
import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.R;
import com.mivonex.gkd.adapter.FeedbackAdapter;
import com.mivonex.gkd.base.refresh.RefreshActivityV2;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.bean.money.HistoryFeedBackBean;
import com.mivonex.gkd.ui.money.viewmodel.TopUpViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.HashMap;

public final class HistoryFeedBackActivity extends RefreshActivityV2<BasePresenter> {
   /**
    * Holds the reflective reference to the viewModel property; getViewModel reads it, but the
    * value comes only from the Lazy.
    */
   static final KProperty[] delegatedProperties;
   public static final HistoryFeedBackActivity.Launcher launcher = new HistoryFeedBackActivity.Launcher((DefaultConstructorMarker)null);
   private FeedbackAdapter adapter;
   /**
    * Cursor for the next page; "0" requests the first page.
    */
   private String timeline = "0";
   private final Lazy viewModelDelegate;
   private HashMap viewCache;

   static {
      KProperty[] properties = new KProperty[1];
      PropertyReference1Impl viewModelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HistoryFeedBackActivity.class), "viewModel", "getViewModel()Lcom/mivonex/gkd/ui/money/viewmodel/TopUpViewModel;");
      Reflection.property1(viewModelProperty);
      properties[0] = viewModelProperty;
      delegatedProperties = properties;
   }

   /**
    * Static accessor the response observer uses; it throws if it runs before initialize has set
    * the adapter.
    */
   public static final FeedbackAdapter adapterOf(HistoryFeedBackActivity activity) {
      FeedbackAdapter currentAdapter = activity.adapter;
      if (currentAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("rvAdapter");
      }

      return currentAdapter;
   }

   public static final void setTimeline(HistoryFeedBackActivity activity, String timeline) {
      activity.timeline = timeline;
   }

   /**
    * The first call runs the initializer and creates TopUpViewModel; later calls return the same
    * instance.
    */
   private final TopUpViewModel getViewModel() {
      Lazy lazy = this.viewModelDelegate;
      KProperty property = delegatedProperties[0];
      return (TopUpViewModel)lazy.getValue();
   }

   private final void loadHistoryFeedBack() {
      // Requests a page of 10 entries starting from the current cursor.
      this.getViewModel().historyFeedBack(10, this.timeline);
   }

   /**
    * Left empty; loading goes through onReload and onRefresh instead.
    */
   public void loadData() {
   }

   public final void click(View v) {
      Integer viewId = v != null ? v.getId() : null;
      if (viewId != null && viewId == R.id.iv_back) {
         this.finish();
      }

   }

   /**
    * Resets the cursor before the base reload and the request, so a reload always starts again
    * from the first page.
    */
   public void onReload() {
      this.timeline = "0";
      super.onReload();
      this.loadHistoryFeedBack();
   }

   protected int getLayoutId() {
      return R.layout.activity_history_feed_back;
   }

   /**
    * The adapter must be attached before onReload, because every response is passed to adapterOf,
    * which throws while the adapter is unset.
    */
   protected void initialize() {
      this.stopLoading();
      this.startLoading();
      this.adapter = new FeedbackAdapter();
      RecyclerView recyclerView = (RecyclerView)this.findCachedViewById(R.id.mRecyclerView);
      Intrinsics.checkExpressionValueIsNotNull(recyclerView, "mRecyclerView");
      FeedbackAdapter currentAdapter = this.adapter;
      if (currentAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("rvAdapter");
      }

      recyclerView.setAdapter(currentAdapter);
      this.onReload();
      this.getViewModel().getMHistoryFeedbackResultLiveData().observe(this, new Observer<BaseResponse<HistoryFeedBackBean>>() {
         @Override
         public final void onChanged(BaseResponse<HistoryFeedBackBean> it) {
            if (it.isSuccess()) {
               HistoryFeedBackActivity activity = HistoryFeedBackActivity.this;
               HistoryFeedBackBean data = it.getData();
               // If the response has no data or no timeline, String.valueOf turns that into the
               // text null, and that text becomes the next cursor.
               HistoryFeedBackActivity.setTimeline(activity, String.valueOf(data != null ? data.getTimeline() : null));
               HistoryFeedBackActivity refreshView = HistoryFeedBackActivity.this;
               FeedbackAdapter feedbackAdapter = HistoryFeedBackActivity.adapterOf(refreshView);
               HistoryFeedBackBean listData = it.getData();
               // The page list may be null here; setLoadMore gets the adapter and this screen as
               // the RefreshView.
               RefreshView.RefreshViewDefaults.setLoadMore((RefreshView)refreshView, feedbackAdapter, listData != null ? listData.getList() : null, 0, 4, (Object)null);
            }

         }
      });
   }

   /**
    * Unlike onReload, this keeps the current cursor, so it fetches the page after the last
    * timeline received.
    */
   public void onRefresh() {
      super.onRefresh();
      this.loadHistoryFeedBack();
   }

   /**
    * Same per-id view cache as the other screens; an id that found no view is searched again on
    * each call.
    */
   public View findCachedViewById(int i) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(i);
      if (view == null) {
         view = this.findViewById(i);
         this.viewCache.put(i, view);
      }

      return view;
   }

   /**
    * Only the initializer is built here. createViewModel runs on the first call to getViewModel().
    */
   public HistoryFeedBackActivity() {
      // Creates the view model lazily on first access.
      final class ViewModelInitializer extends Lambda<TopUpViewModel> implements Function0<TopUpViewModel> {
         ViewModelInitializer() {
            super(0);
         }

         @Override
         public final TopUpViewModel invoke() {
            return HistoryFeedBackActivity.this.createViewModel(TopUpViewModel.class);
         }
      }

      // Kotlin's default lazy mode synchronizes the first access, so the view model is created
      // only once.
      this.viewModelDelegate = LazyKt.lazy(new ViewModelInitializer());
   }

   public static final class Launcher {
      private Launcher() {
      }

      /**
       * Opens the feedback history screen; it takes no extras.
       */
      public final void start(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         context.startActivity(new Intent(context, HistoryFeedBackActivity.class));
      }

      public Launcher(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
