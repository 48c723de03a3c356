/*
 * Shows a paged list of payment records for one month, plus that month's total, in one of two
 * modes chosen by the launching intent: pageType 1 shows spending under the subscription title
 * (queryType 0), and any other value shows income (queryType 1). initialize reads the mode, sets
 * the current month as the date range, wires the adapter and subscribes to two view-model results.
 * loadRecords then requests a page of records and the month total, using the shared fields
 * beginDay, endDay and typeFilter. The month and business pickers rewrite those fields, reset the
 * page to 1 and reload.
 */
package com.mivonex.gkd.ui.payment.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.example.baselibrary.base.BasePresenter;
import com.example.baselibrary.utils.DateUtils;
import com.example.baselibrary.utils.ResourceUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.refresh.RefreshActivityV2;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.bean.payment.OrderTotalInfoBean;
import com.mivonex.gkd.bean.payment.PaymentBeanV2;
import com.mivonex.gkd.bean.payment.RecordV2;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.ui.payment.adapter.RecordAdapter;
import com.mivonex.gkd.helper2.PickerHelper;
import com.mivonex.gkd.ui.money.viewmodel.MyMoneyViewModel;
import com.mivonex.gkd.widget.select.OptionSelectListener;
import com.mivonex.gkd.widget.select.OptionsPicker;
import com.mivonex.gkd.widget.select.OptionsPickerBuilder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public final class SubscribeIncomeActivity extends RefreshActivityV2<BasePresenter> {
   /**
    * Holder for startActivity, which builds the launch intent carrying the "type" extra.
    */
   public static final SubscribeIncomeActivity.Companion Companion = new SubscribeIncomeActivity.Companion();
   private RecordAdapter adapter;
   /**
    * Year, month and day are kept as zero-padded strings ("yyyy", "MM", "dd"); showDatePicker
    * parses them, so initialize must have set them before any picker opens.
    */
   private String year;
   private String month;
   private String day;
   /**
    * Sent with both requests; 0 for the subscription page and 1 otherwise. It is also passed to
    * the detail screen.
    */
   private int queryType;
   private String MY_SUBSCRIBE;
   private String PAYMENT_INCOME;
   private OptionsPicker businessPicker;
   private com.bigkoo.pickerview.view.TimePickerView datePicker;
   /**
    * Not assigned in this class, so it stays 0 and the date wheels are built non-cyclic.
    */
   private int pickerMode;
   /**
    * Tracks the wheel position while the date picker scrolls, and the confirmed date after
    * selection; the format helpers read this field.
    */
   private Date curSelectDate;
   private HashMap<Integer, View> _$_findViewCache;
   /**
    * Position in the business picker list. It indexes businessTypes or fansBusinessTypes depending
    * on pageType, and reopening the picker starts from it.
    */
   private Integer businessIndex = 0;
   private String vipTypes = "VIPM, VIPQ, VIPY, VIPP";
   private String fansTypes = "FGW, FGM, FGS, FGP";
   // Type filters by picker position; the second list has no VIP entry
   private String[] businessTypes = {"", "VIPM, VIPQ, VIPY, VIPP", "FGW, FGM, FGS, FGP", "DB", "FEED"};
   private String[] fansBusinessTypes = {"", "FGW, FGM, FGS, FGP", "DB", "FEED"};
   /**
    * The empty string is the "all" filter, matching position 0 of both type arrays.
    */
   private String typeFilter = "";
   /**
    * Start and end date-time of the selected month, derived by DateUtils from a "yyyy-MM" string.
    */
   private String beginDay = "";
   private String endDay = "";
   /**
    * 1 means subscription spending; it is overwritten from the intent in initialize.
    */
   private int pageType = 1;
   /**
    * The view model is created on the first getViewModel call, so its LiveData and requests only
    * exist once initialize or a load touches it.
    */
   private final Lazy<MyMoneyViewModel> viewModel$delegate = LazyKt.lazy(new Function0<MyMoneyViewModel>() {
      @Override
      public MyMoneyViewModel invoke() {
         return SubscribeIncomeActivity.this.createViewModel(MyMoneyViewModel.class);
      }
   });

   private final MyMoneyViewModel getViewModel() {
      return this.viewModel$delegate.getValue();
   }

   private final void showBusinessPicker() {
      // Names must line up with the type arrays: with pageType 1 there are five entries including
      // VIP, otherwise four. For example, pageType 2 and option 1 give "fans groups" and the
      // filter "FGW, FGM, FGS, FGP".
      final ArrayList<String> businessNames = new ArrayList<>();
      businessNames.add(this.getString(R.string.gkd_business_all));
      if (this.pageType == 1) {
         businessNames.add(this.getString(R.string.gkd_business_vip));
      }

      businessNames.add(this.getString(R.string.gkd_business_fans_groups));
      businessNames.add(this.getString(R.string.gkd_business_private));
      businessNames.add(this.getString(R.string.gkd_business_reward));
      // Selecting an option stores the index, updates the label, picks the filter array for the
      // current mode, then resets to page 1 before reloading so the list starts over.
      OptionsPickerBuilder optionsBuilder = new OptionsPickerBuilder(this, new OptionSelectListener() {
         @Override
         public final void onOptionsSelect(int option1, int option2, int option3, View view) {
            SubscribeIncomeActivity.this.businessIndex = option1;
            TextView businessView = (TextView)SubscribeIncomeActivity.this._$_findCachedViewById(R.id.tv_business);
            businessView.setText(businessNames.get(SubscribeIncomeActivity.this.businessIndex));
            SubscribeIncomeActivity.this.typeFilter = SubscribeIncomeActivity.this.pageType == 1 ? SubscribeIncomeActivity.this.businessTypes[SubscribeIncomeActivity.this.businessIndex] : SubscribeIncomeActivity.this.fansBusinessTypes[SubscribeIncomeActivity.this.businessIndex];
            SubscribeIncomeActivity.this.setPageIndex(1);
            SubscribeIncomeActivity.this.loadRecords();
         }
      });
      // The custom layout supplies its own confirm button. Tapping it calls returnData, which
      // fires the select listener above, and then closes the picker.
      optionsBuilder.setLayoutRes(R.layout.pickerview_custom_options_money, new com.bigkoo.pickerview.listener.CustomListener() {
         @Override
         public final void customLayout(View layout) {
            TextView confirmView = (TextView)layout.findViewById(R.id.tv_confirm);
            TextView businessView = (TextView)layout.findViewById(R.id.tv_business);
            LinearLayout contentLayout = (LinearLayout)layout.findViewById(R.id.optionspicker);
            // Bottom padding equal to the navigation bar height keeps the wheel clear of the
            // system navigation bar.
            contentLayout.setPadding(0, 0, 0, ImmersionBar.getNavigationBarHeight(SubscribeIncomeActivity.this));
            businessView.setText(businessNames.get(SubscribeIncomeActivity.this.businessIndex));
            confirmView.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View view) {
                  SubscribeIncomeActivity.this.businessPicker.returnData();
                  OptionsPicker picker = SubscribeIncomeActivity.this.businessPicker;
                  if (picker != null) {
                     picker.dismiss();
                  }

               }
            });
         }
      });
      // The picker is rebuilt on every call; setSelectOptions makes it open on the previously
      // chosen entry.
      optionsBuilder.setSelectOptions(this.businessIndex);
      optionsBuilder.setDividerColor(ResourceUtils.getColor(R.color.color_cccccc));
      optionsBuilder.setTextColorCenter(ResourceUtils.getColor(R.color.color_emphasis_text));
      optionsBuilder.setContentTextSize(20);
      OptionsPicker picker = optionsBuilder.build();
      this.businessPicker = picker;
      if (picker != null) {
         picker.setPicker(businessNames, null, null);
      }

      OptionsPicker shownPicker = this.businessPicker;
      if (shownPicker != null) {
         shownPicker.show();
      }

   }

   private final void showDatePicker() {
      // A picker that is still open blocks a second one. The dismiss listener clears the field, so
      // the next open rebuilds the picker from the current year and month.
      if (this.datePicker == null) {
         Calendar selectedDate = Calendar.getInstance();
         Calendar startDate = Calendar.getInstance();
         Calendar endDate = Calendar.getInstance();
         int selectedYear = Integer.parseInt(this.year);
         // Calendar months are zero-based, so the "MM" string is reduced by one.
         int selectedMonth = Integer.parseInt(this.month) - 1;
         selectedDate.set(selectedYear, selectedMonth, 1);
         // The day is clamped to the month length. For example, a stored day of 31 with February
         // selected in a non-leap year gives day 28, instead of rolling over into March.
         selectedDate.set(Calendar.DAY_OF_MONTH, Math.min(Integer.parseInt(this.day), selectedDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
         // The selectable range runs from the same calendar day 100 years ago up to today (fields
         // 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH).
         startDate.set(endDate.get(1) - 100, endDate.get(2), endDate.get(5));
         endDate.set(endDate.get(1), endDate.get(2), endDate.get(5));
         // On selection, year and month are updated from the chosen date and the month bounds are
         // recomputed. The day field is left unchanged and the label is refreshed; no reload
         // happens here.
         com.bigkoo.pickerview.builder.TimePickerBuilder dateBuilder = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public final void onTimeSelect(Date date, View view) {
               SubscribeIncomeActivity.this.curSelectDate = date;
               SubscribeIncomeActivity.this.year = SubscribeIncomeActivity.this.formatYear(SubscribeIncomeActivity.this.curSelectDate);
               SubscribeIncomeActivity.this.month = SubscribeIncomeActivity.this.formatMonth(SubscribeIncomeActivity.this.curSelectDate);
               SubscribeIncomeActivity.this.beginDay = DateUtils.getMonthStartDateTime(SubscribeIncomeActivity.this.formatYearMonth(SubscribeIncomeActivity.this.curSelectDate));
               SubscribeIncomeActivity.this.endDay = DateUtils.getMonthEndDateTime(SubscribeIncomeActivity.this.formatYearMonth(SubscribeIncomeActivity.this.curSelectDate));
               TextView monthView = (TextView)SubscribeIncomeActivity.this._$_findCachedViewById(R.id.tv_month);
               monthView.setText(SubscribeIncomeActivity.this.formatYearMonth(SubscribeIncomeActivity.this.curSelectDate));
            }
         });
         // Records each scroll position. The format helpers read curSelectDate instead of their
         // argument, so this keeps it current.
         dateBuilder.setTimeSelectChangeListener(new com.bigkoo.pickerview.listener.OnTimeSelectChangeListener() {
            @Override
            public final void onTimeSelectChanged(Date date) {
               SubscribeIncomeActivity.this.curSelectDate = date;
            }
         });
         dateBuilder.setLayoutRes(R.layout.pickerview_custom_time_money, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public final void customLayout(View layout) {
               TextView dateView = (TextView)layout.findViewById(R.id.tv_date);
               TextView confirmView = (TextView)layout.findViewById(R.id.tv_confirm);
               // The header shows the month stored when the picker was built, not the scrolled
               // position.
               dateView.setText(SubscribeIncomeActivity.this.year + "-" + SubscribeIncomeActivity.this.month);
               confirmView.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public final void onClick(View view) {
                     // The reload reads beginDay, endDay and typeFilter as they stand at this
                     // point. Anything that updates them must run before setPageIndex and
                     // loadRecords.
                     SubscribeIncomeActivity.this.datePicker.returnData();
                     SubscribeIncomeActivity.this.setPageIndex(1);
                     SubscribeIncomeActivity.this.loadRecords();
                     SubscribeIncomeActivity.this.datePicker.dismiss();
                  }
               });
            }
         });
         dateBuilder.setTextColorOut(ResourceUtils.getColor(R.color.color_cccccc));
         dateBuilder.setTextColorCenter(ResourceUtils.getColor(R.color.color_emphasis_text));
         dateBuilder.setDividerColor(ResourceUtils.getColor(R.color.color_00000000));
         dateBuilder.setContentTextSize(20);
         // Only year and month columns are shown
         dateBuilder.setType(new boolean[]{true, true, false, false, false, false});
         dateBuilder.setRangDate(startDate, endDate);
         dateBuilder.setDate(selectedDate);
         // The wheels wrap around only when pickerMode is 1.
         dateBuilder.isCyclic(this.pickerMode == 1);
         dateBuilder.isCenterLabel(true);
         com.bigkoo.pickerview.view.TimePickerView picker = dateBuilder.build();
         this.datePicker = picker;
         // Shared styling is applied after build, so it sees the finished view.
         PickerHelper.applyStyle(picker);
         this.datePicker.setOnDismissListener(new com.bigkoo.pickerview.listener.OnDismissListener() {
            @Override
            public final void onDismiss(Object dismissed) {
               SubscribeIncomeActivity.this.datePicker = null;
            }
         });
         this.datePicker.show();
      }

   }

   public final void click(View view) {
      // A null view does nothing. A real view is handled only when ViewExtKt.isNoMoreClick returns
      // true, which filters repeated taps.
      if (view == null || ViewExtKt.isNoMoreClick(view)) {
         Integer id;
         if (view != null) {
            id = view.getId();
         } else {
            id = null;
         }

         if (id != null && id == R.id.iv_back) {
            this.finish();
         } else if (id != null && id == R.id.ll_all_month) {
            this.showDatePicker();
         } else if (id != null && id == R.id.ll_all_business) {
            this.showBusinessPicker();
         }
      }

   }

   @Override
   public void loadData() {
      // Delegates to loadRecords, so refresh-driven loads and filter changes send the same two
      // requests.
      this.loadRecords();
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_subscribe_income;
   }

   @Override
   protected void initialize() {
      this.MY_SUBSCRIBE = this.getString(R.string.gkd_my_subscription);
      this.PAYMENT_INCOME = this.getString(R.string.gkd_my_benefits);
      // Any extra value other than 1 selects the benefits title and income queries.
      this.pageType = this.getIntent().getIntExtra("type", 1);
      if (this.pageType == 1) {
         TextView titleView = (TextView)this._$_findCachedViewById(R.id.tv_title);
         titleView.setText(this.MY_SUBSCRIBE);
         this.queryType = 0;
      } else {
         TextView titleView = (TextView)this._$_findCachedViewById(R.id.tv_title);
         titleView.setText(this.PAYMENT_INCOME);
         this.queryType = 1;
      }

      this.stopLoading();
      this.startLoading();
      // The display mode passed to the adapter mirrors pageType, so rows render for spending or
      // income.
      this.adapter = new RecordAdapter();
      RecordAdapter recordAdapter = this.adapter;
      if (recordAdapter != null) {
         recordAdapter.setDisplayMode(this.pageType);
      }

      RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.mRecyclerView);
      recyclerView.setAdapter(this.adapter);
      recordAdapter = this.adapter;
      if (recordAdapter != null) {
         recordAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View view, int position) {
               // Only taps on a row's root view open the detail screen, passing the row's order
               // number and the record itself along with queryType.
               if (view.getId() == R.id.root_view) {
                  RecordAdapter currentAdapter = SubscribeIncomeActivity.this.adapter;
                  RecordV2 record;
                  String orderNo;
                  if (currentAdapter != null && (record = (RecordV2)currentAdapter.getItem(position)) != null) {
                     orderNo = record.getOrderNo();
                  } else {
                     orderNo = null;
                  }

                  RecordAdapter itemAdapter = SubscribeIncomeActivity.this.adapter;
                  SubcribeDetailActivity.Companion.start(SubscribeIncomeActivity.this, SubscribeIncomeActivity.this.queryType, String.valueOf(orderNo), itemAdapter != null ? (RecordV2)itemAdapter.getItem(position) : null);
               }

            }
         });
      }

      // Defaults to the current month; beginDay and endDay cover that whole month until the date
      // picker changes them.
      this.year = DateUtils.getCurrentTime("yyyy");
      this.month = DateUtils.getCurrentTime("MM");
      this.day = DateUtils.getCurrentTime("dd");
      TextView monthView = (TextView)this._$_findCachedViewById(R.id.tv_month);
      monthView.setText(this.year + "-" + this.month);
      this.beginDay = DateUtils.getMonthStartDateTime(this.year + "-" + this.month);
      this.endDay = DateUtils.getMonthEndDateTime(this.year + "-" + this.month);
      // Successful list responses are handed to the shared refresh helper, which appends or
      // replaces adapter data according to the page state. Failed responses are ignored.
      this.getViewModel().getMOrderListV2ResultLiveData().observe(this, new Observer<BaseResponse<PaymentBeanV2>>() {
         @Override
         public final void onChanged(BaseResponse<PaymentBeanV2> response) {
            if (response.isSuccess()) {
               PaymentBeanV2 data = response.getData();
               RefreshView.RefreshViewDefaults.setLoadMore(SubscribeIncomeActivity.this, SubscribeIncomeActivity.this.adapter, data != null ? data.getList() : null, 0, 4, null);
            }

         }
      });
      this.getViewModel().getMOrderListInfoResultLiveData().observe(this, new Observer<BaseResponse<OrderTotalInfoBean>>() {
         @Override
         public final void onChanged(BaseResponse<OrderTotalInfoBean> response) {
            if (response.isSuccess()) {
               // The amount stays "0" without a sign when the total is exactly zero. Otherwise the
               // total is truncated to an int and prefixed with '-' for spending or '+' for
               // income. For example, 12.7 on the subscription page shows "-12".
               String amount = "0";
               if (SubscribeIncomeActivity.this.pageType == 1) {
                  TextView totalView = (TextView)SubscribeIncomeActivity.this._$_findCachedViewById(R.id.tv_total_outlay);
                  OrderTotalInfoBean data = response.getData();
                  if (data == null || data.getTotal_outlay() != 0.0D) {
                     StringBuilder builder = (new StringBuilder()).append('-');
                     OrderTotalInfoBean total = response.getData();
                     amount = builder.append(String.valueOf(total != null ? Integer.valueOf((int)total.getTotal_outlay()) : null)).toString();
                  }

                  totalView.setText(SubscribeIncomeActivity.this.getString(R.string.gkd_expend_num, new Object[]{amount}));
               } else {
                  TextView totalView = (TextView)SubscribeIncomeActivity.this._$_findCachedViewById(R.id.tv_total_outlay);
                  OrderTotalInfoBean data = response.getData();
                  if (data == null || data.getTotal_outlay() != 0.0D) {
                     StringBuilder builder = (new StringBuilder()).append('+');
                     OrderTotalInfoBean total = response.getData();
                     amount = builder.append(String.valueOf(total != null ? Integer.valueOf((int)total.getTotal_outlay()) : null)).toString();
                  }

                  totalView.setText(SubscribeIncomeActivity.this.getString(R.string.gkd_income_num, new Object[]{amount}));
               }
            }

         }
      });
   }

   // Loads the record page and the totals for the current filters
   private final void loadRecords() {
      // Each page holds 20 records and getPageCount supplies the page number. The totals request
      // uses the same type and date range but takes the filter as its last argument.
      this.getViewModel().getOrderListV2(Integer.valueOf(this.queryType), this.typeFilter, this.beginDay, this.endDay, Integer.valueOf(20), Integer.valueOf(this.getPageCount()));
      MyMoneyViewModel viewModel = this.getViewModel();
      Integer type = this.queryType;
      String filter = this.typeFilter;
      viewModel.getOrderListInfo(type, this.beginDay, this.endDay, filter);
   }

   private final String formatYearMonth(Date date) {
      // Formats curSelectDate, not the argument, so curSelectDate must be non-null before calling.
      return DateUtils.getDateStr(this.curSelectDate.getTime(), "yyyy-MM");
   }

   private final String formatMonth(Date date) {
      return DateUtils.getDateStr(this.curSelectDate.getTime(), "MM");
   }

   private final String formatYear(Date date) {
      return DateUtils.getDateStr(this.curSelectDate.getTime(), "yyyy");
   }

   public View _$_findCachedViewById(int viewId) {
      // The cache map is created on first lookup.
      if (this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap<>();
      }

      View view = this._$_findViewCache.get(viewId);
      // A missing view is looked up again on the next call, because a stored null reads the same
      // as no entry.
      if (view == null) {
         view = this.findViewById(viewId);
         this._$_findViewCache.put(viewId, view);
      }

      return view;
   }

   public static final class Companion {
      private Companion() {
      }

      /**
       * The type passed here becomes pageType in initialize; 1 opens the subscription view.
       */
      public final void startActivity(Context context, int type) {
         Intent intent = new Intent(context, SubscribeIncomeActivity.class);
         intent.putExtra("type", type);
         context.startActivity(intent);
      }
   }
}
