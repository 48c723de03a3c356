/*
 * Shows a monthly profit screen with a month label, that month's profit total, an all-time total
 * and a list of daily profits. initialize fills year, month and day from the current date, derives
 * the month's begin and end strings, and wires the list adapter and click handlers. loadData asks
 * the lazily created view model for the month detail and the overall total, and LiveData observers
 * registered on its creation fill the views. Tapping the month label or arrow opens a year-month
 * picker; confirming it rewrites the shared period fields, resets the page index to 1 and requests
 * both figures again.
 */
package com.mivonex.gkd.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.example.baselibrary.base.BasePresenter;
import com.example.baselibrary.utils.DateUtils;
import com.example.baselibrary.utils.ResourceUtils;
import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.refresh.RefreshActivityV2;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.bean.my.ProfitAllBean;
import com.mivonex.gkd.bean.my.ProfitMonthDetailBean;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.adapter.fansgroup.DailyProfitAdapter;
import com.mivonex.gkd.ui.my.viewmodel.UpperViewModel;
import com.mivonex.gkd.ui.payment.activity.SubscribeIncomeActivity;
import com.mivonex.gkd.helper2.PickerHelper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Handles clicks for the four views registered in initViews through its own onClick.
 */
public final class ProfitManageActivity extends RefreshActivityV2<BasePresenter> implements View.OnClickListener {

    /**
     * Holds the property reference for upperViewModel; getUpperViewModel reads element 0 of this
     * array.
     */
    static final KProperty[] $$delegatedProperties;

    /**
     * Static launcher built in the static block; callers open this screen with
     * companion.start(context).
     */
    public static final Launcher companion;

    static {
        // Builds the reflective reference for the upperViewModel property, registers it, and
        // stores it as the array's only element.
        PropertyReference1Impl upperViewModelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProfitManageActivity.class), "upperViewModel", "getUpperViewModel()Lcom/mivonex/gkd/ui/my/viewmodel/UpperViewModel;");
        Reflection.property1(upperViewModelProperty);
        $$delegatedProperties = new KProperty[]{upperViewModelProperty};
        companion = new Launcher(null);
    }

    /**
     * Digit strings from DateUtils: four-digit year, two-digit month and day. Year and month are
     * replaced by each picker selection; day is set only in initDate and only presets the picker's
     * day.
     */
    private String year;
    private String month;
    private String day;

    /**
     * Period range passed to getProfitMonthDetail; empty until initDate or a picker selection
     * fills them.
     */
    private String beginDay = "";    //筛选的开始时间
    private String endDay = "";      //筛选的结束时间

    private DailyProfitAdapter adapter;

    /**
     * Non-null while a picker is open; the dismiss listener clears it, which lets showDatePicker
     * build a fresh one.
     */
    private TimePickerView pickerView;
    /**
     * Follows every wheel change and the final selection; formatYear, formatMonth and
     * formatYearMonth read this field.
     */
    private Date selectedDate; //选中的时间
    /**
     * Wheels are cyclic only when this equals 1; as an int field it starts at 0.
     */
    private int pickerMode;

    /**
     * The view model is created on the first getUpperViewModel() call, which is when loadData first runs.
     * Both observers are registered only then, once, and are tied to this activity's lifecycle.
     */
    private final Lazy upperViewModelLazy = LazyKt.lazy(new Function0<UpperViewModel>() {

        @Override
        public final UpperViewModel invoke() {
            UpperViewModel upperViewModel = createViewModel(UpperViewModel.class);
            upperViewModel.getMProfitMonthDetailLiveData().observe(ProfitManageActivity.this, new Observer<BaseResponse<ProfitMonthDetailBean>>() {
                @Override
                public final void onChanged(BaseResponse<ProfitMonthDetailBean> baseResponse) {
                    // Only a successful response with data updates the screen; otherwise the list
                    // and labels keep their previous contents.
                    if (baseResponse.isSuccess() && baseResponse.getData() != null && baseResponse != null) {
                        ProfitMonthDetailBean data = baseResponse.getData();
                        if (data != null) {
                            // Hands the daily list and the adapter to the shared refresh helper,
                            // which puts the entries into the list.
                            RefreshView.RefreshViewDefaults.setLoadData(ProfitManageActivity.this, adapter,
                                    data.getDailyProfits(), 0, 4, null);

                            TextView textView_diamond_monthly = (TextView) getView(R.id.textview_diamond_monthly);
                            textView_diamond_monthly.setText(String.valueOf(data.getMonthProfit()));
                            // XOR with true negates isEmpty, so the header tips show when at least
                            // one daily entry exists and hide when the list is empty.
                            if (data.getDailyProfits().isEmpty() ^ true) {
                                LinearLayout ll_head_tips = (LinearLayout) getView(R.id.ll_head_tips);
                                ll_head_tips.setVisibility(View.VISIBLE);
                            } else {
                                LinearLayout ll_head_tips = (LinearLayout) getView(R.id.ll_head_tips);
                                ll_head_tips.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });

            // The all-time observer touches only the sum label, so it does not depend on the
            // selected month.
            upperViewModel.getMProfitAllLiveData().observe(ProfitManageActivity.this, new Observer<BaseResponse<ProfitAllBean>>() {
                @Override
                public final void onChanged(BaseResponse<ProfitAllBean> baseResponse) {
                    if (baseResponse.isSuccess() && baseResponse.getData() != null && baseResponse != null) {
                        ProfitAllBean data = baseResponse.getData();
                        if (data != null) {

                            TextView textView_diamond_sum = (TextView) getView(R.id.textview_diamond_sum);
                            textView_diamond_sum.setText(String.valueOf(data.getTotalProfit()));
                        }
                    }
                }
            });
            return upperViewModel;
        }
    });

    @Override
    protected void initialize() {
        initDate();
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gkd_activity_profit_manage;
    }

    @Override
    public void loadData() {
        loadProfit();
    }

    /**
     * 请求数据
     */
    private void loadProfit() {
        // Both requests go out with the current range; results come back through the observers set
        // up in the lazy initializer, and the first call here is what creates the view model.
        getUpperViewModel().getProfitMonthDetail(this.beginDay, this.endDay);
        getUpperViewModel().getProfitAll();
    }

    /**
     * date 数据初始化
     */
    private void initDate() {
        // Any throwable from DateUtils or view setup is rethrown unchanged through sneakyThrow, so
        // checked exceptions propagate without a throws clause.
        try {
            year = DateUtils.getCurrentTime("yyyy");
            month = DateUtils.getCurrentTime("MM");
            day = DateUtils.getCurrentTime("dd");

            TextView tv_profit_month = (TextView) getView(R.id.tv_profit_month);
            tv_profit_month.setText(monthName(month));

            TextView tv_month_profits = (TextView) getView(R.id.tv_month_profits);
            int resId = R.string.gkd_profit_manage_month;
            Object[] formatArgs = {monthName(month)};
            String string = getString(resId, formatArgs);
            tv_month_profits.setText(string);

            // The four-digit year and two-digit month are joined with a dash to form the
            // year-month string that DateUtils expands into the month's first and last moments.
            this.beginDay = DateUtils.getMonthStartDateTime(year + "-" + month);
            this.endDay = DateUtils.getMonthEndDateTime(year + "-" + month);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Stopping before starting restarts the loading indicator rather than stacking a second
        // one.
        stopLoading();
        startLoading();
        adapter = new DailyProfitAdapter();
        RecyclerView mRecyclerView = (RecyclerView) getView(R.id.mRecyclerView);
        mRecyclerView.setAdapter(adapter);
        setEmptyAdapter(adapter);

        ((ImageView) getView(R.id.iv_back)).setOnClickListener(this);
        ((TextView) getView(R.id.tv_profit_month)).setOnClickListener(this);
        ((ImageView) getView(R.id.iv_down_show)).setOnClickListener(this);
        ((LinearLayout) getView(R.id.ll_doto_profit_detail)).setOnClickListener(this);
    }

    /**
     * 展示时间选择弹框
     */
    private void showDatePicker() {
        // Only one picker can be open at a time; repeated taps while it shows do nothing.
        if (this.pickerView != null) {
            return;
        }
        Calendar selectedCalendar = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Month strings are 1-based and Calendar months 0-based, hence the minus one; the day is
        // set to 1 first so getActualMaximum reflects the target month.
        selectedCalendar.set(Integer.parseInt(this.year), Integer.parseInt(this.month)-1, 1);
        // Clamps the stored day to the month's length, so a stored day of 31 in a 30-day month
        // becomes 30 instead of rolling into the next month.
        selectedCalendar.set(Calendar.DAY_OF_MONTH, Math.min(Integer.parseInt(this.day), selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // The selectable range runs from 100 years before today up to today; field 5 is
        // Calendar.DAY_OF_MONTH.
        startDate.set(endDate.get(Calendar.YEAR) - 100, endDate.get(Calendar.MONTH), endDate.get(5));
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(5));

        // Runs when the confirm handler calls returnData; it updates year, month, the range and
        // both labels, and the confirm handler then calls loadProfit, which reads these values.
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(ProfitManageActivity.this, new OnTimeSelectListener() {

            @Override
            public final void onTimeSelect(Date date, View view) {//选中事件回调
                try {
                    selectedDate = date;
                    // Day is not updated here, so the next picker opening still uses the day from
                    // initDate.
                    year = formatYear(selectedDate);
                    month = formatMonth(selectedDate);
                    beginDay = DateUtils.getMonthStartDateTime(formatYearMonth(selectedDate));
                    endDay = DateUtils.getMonthEndDateTime(formatYearMonth(selectedDate));

                    TextView tv_profit_month = (TextView) getView(R.id.tv_profit_month);
                    tv_profit_month.setText(monthName(formatMonth(selectedDate)));

                    TextView tv_month_profits = (TextView) getView(R.id.tv_month_profits);
                    int resId = R.string.gkd_profit_manage_month;
                    Object[] formatArgs = {monthName(formatMonth(selectedDate))};
                    String string = getString(resId, formatArgs);
                    tv_month_profits.setText(string);
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            }
        });
        timePickerBuilder.setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public final void onTimeSelectChanged(Date t) {//切换时间事件回调
                // Keeps selectedDate matching the wheels while the user scrolls, before any
                // confirmation.
                selectedDate = t;
            }

        });

        timePickerBuilder.setLayoutRes(R.layout.dialog_custom_monthpicker_radius, new CustomListener() {
            @Override
            public final void customLayout(View v) {//自定义布局事件回调
                TextView tv_date = (TextView) v.findViewById(R.id.tv_date);
                TextView tv_confirm2 = (TextView) v.findViewById(R.id.tv_confirm);
                // The header shows the year-month held when the layout was built; wheel scrolling
                // does not change it.
                tv_date.setText(year + "-" + month);

                tv_confirm2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        TimePickerView pickerView2 = pickerView;
                        pickerView2.returnData();
                        // Restarts paging at 1 so the list reloads from the start for the newly
                        // chosen month.
                        setPageIndex(1);    //重新计算pageIndex
                        loadProfit();
                        BasePickerView mPicker = pickerView;
                        // Dismissing fires the dismiss listener, which clears pickerView.
                        mPicker.dismiss();
                    }
                });
            }
        });

        timePickerBuilder.setTextColorOut(ResourceUtils.getColor(R.color.color_cccccc));
        timePickerBuilder.setTextColorCenter(ResourceUtils.getColor(R.color.color_333333));
        timePickerBuilder.setDividerColor(ResourceUtils.getColor(R.color.color_00000000));
        timePickerBuilder.setContentTextSize(20);
        // Only the year and month wheels are shown; day, hour, minute and second are hidden.
        timePickerBuilder.setType(new boolean[] {true, true, false, false, false, false});
        timePickerBuilder.setRangDate(startDate, endDate);
        timePickerBuilder.setDate(selectedCalendar);
        timePickerBuilder.isCyclic(pickerMode == 1);
        timePickerBuilder.isCenterLabel(true);
        this.pickerView = timePickerBuilder.build();
        PickerHelper.applyStyle(this.pickerView);
        BasePickerView basePickerView3 = this.pickerView;
        basePickerView3.setOnDismissListener(new OnDismissListener() {
            @Override
            public final void onDismiss(Object t) {
                // Clearing the reference lets the next tap on the label or arrow build a new
                // picker.
                pickerView = (TimePickerView) null;
            }
        });
        BasePickerView basePickerView4 = this.pickerView;
        basePickerView4.show();
    }

    /**
     * 日期 格式化
     */
    private final String formatYearMonth(Date date) {
        // Formats the selectedDate field rather than the parameter; every shown caller passes that
        // same field.
        return DateUtils.getDateStr(selectedDate.getTime(), "yyyy-MM");
    }

    private final String formatYear(Date date) { //yyyy
        return DateUtils.getDateStr(selectedDate.getTime(), "yyyy");
    }

    /**
     * Maps "01" through "12" to localized month names; null or any other text, including an
     * unpadded "1", yields an empty string.
     */
    private final String monthName(String month) {
        if (month != null) {
            switch (month) {
                case "01":
                    return getString(R.string.gkd_month_1);
                case "02":
                    return getString(R.string.gkd_month_2);
                case "03":
                    return getString(R.string.gkd_month_3);
                case "04":
                    return getString(R.string.gkd_month_4);
                case "05":
                    return getString(R.string.gkd_month_5);
                case "06":
                    return getString(R.string.gkd_month_6);
                case "07":
                    return getString(R.string.gkd_month_7);
                case "08":
                    return getString(R.string.gkd_month_8);
                case "09":
                    return getString(R.string.gkd_month_9);
                case "10":
                    return getString(R.string.gkd_month_10);
                case "11":
                    return getString(R.string.gkd_month_11);
                case "12":
                    return getString(R.string.gkd_month_12);
                default:
                    return "";
            }
        }
        return "";
    }

    private final String formatMonth(Date date) { //MM
        return DateUtils.getDateStr(selectedDate.getTime(), "MM");
    }


    @Override
    public void onClick(View v) {
        // For a non-null view, the click continues only when isNoMoreClick returns true; a null
        // view passes this check but matches no id below.
        if (v != null && !ViewExtKt.isNoMoreClick(v)) {
            return;
        }
        Integer id = v != null ? Integer.valueOf(v.getId()) : null;

        if (id != null && id.intValue() == R.id.iv_back) {
            finish();
        } else if ((id != null && id.intValue() == R.id.ll_doto_profit_detail)) {
            SubscribeIncomeActivity.Companion.startActivity(this, 2);
        } else if ((id != null && id.intValue() == R.id.tv_profit_month) ||
                (id != null && id.intValue() == R.id.iv_down_show) ) {
            // Both the month label and the arrow beside it open the same picker.
            showDatePicker();
        }
    }


    private UpperViewModel getUpperViewModel() {
        Lazy lazy = this.upperViewModelLazy;
        KProperty kProperty = $$delegatedProperties[0];
        // getValue runs the initializer on the first call and returns the same view model on later
        // calls.
        return (UpperViewModel) lazy.getValue();
    }

    /**
     * Caches views by id so repeated getView calls skip findViewById.
     */
    private HashMap viewCache;

    public View getView(int n) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        // An id that finds no view is looked up again on every call, because the stored null reads
        // the same as a missing key.
        View v = (View) viewCache.get(n);
        if (v == null) {
            v = this.findViewById(n);
            viewCache.put(n, v);
        }

        return v;
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased, so the original throwable is thrown as is; the
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }


    /**
     * Starts this activity with a plain intent that carries no extras.
     */
    public static final class Launcher {

        public final void start(Context context) {
            context.startActivity(new Intent(context, ProfitManageActivity.class));
        }

        private Launcher(){};

        /**
         * The static block calls this constructor, passing null for the marker.
         */
        public Launcher(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
