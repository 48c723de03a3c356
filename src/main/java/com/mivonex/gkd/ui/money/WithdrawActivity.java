/*
 * Shows a month-filtered, paged list of withdrawal records and the total withdrawn for that month.
 * The month shown in the tv_date header is the filter that loadData sends to
 * WithdrawRecordViewModel. The LiveData observers set up in initialize fill the adapter and
 * advance the paging cursor kept in timeline. Confirming a month in the date picker rewrites the
 * header, clears the list and reloads from the first page. A successful re-withdraw request from a
 * row also reloads from the first page.
 */
package com.mivonex.gkd.ui.money;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.baselibrary.base.BasePresenter;
import com.example.baselibrary.utils.DateUtils;
import com.example.baselibrary.utils.ResourceUtils;
import com.example.baselibrary.utils.ToastUtils;
import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.R;
import com.mivonex.gkd.adapter.WithdrawRecordAdapter;
import com.mivonex.gkd.base.refresh.RefreshActivityV2;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.bean.money.DrawBean;
import com.mivonex.gkd.bean.money.PostReWithdrawBean;
import com.mivonex.gkd.bean.money.WithdrawBean;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.pay.viewmodel.WithdrawRecordViewModel;
import com.mivonex.gkd.helper2.PickerHelper;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 提现记录 WithdrawActivity
 */
public final class WithdrawActivity extends RefreshActivityV2<BasePresenter> {
    /**
     * The view model is created on the first getValue call, so it exists only once
     * getWithdrawRecordViewModel has been called.
     */
    private final Lazy<WithdrawRecordViewModel> withdrawRecordViewModel$delegate =
            LazyKt.lazy(() -> createViewModel(WithdrawRecordViewModel.class));
    /**
     * Paging cursor sent with every record request. "0" means the first page: loadData requests
     * the monthly total only then. Each successful page response replaces the value with the
     * server's next timeline.
     */
    private String timeline = "0";
    private WithdrawRecordAdapter adapter;
    private TimePickerView picker;
    /**
     * Year, month and day are kept as zero-padded strings such as "2024", "03" and "07".
     * initialize must set them before showDatePicker runs, because that method passes them to
     * Integer.parseInt.
     */
    private String year;
    private String month;
    private String day;
    /**
     * Stays null until the first confirmed picker selection. After that the formatX helpers read
     * it.
     */
    private Date selectedDate;
    private int pickerType;
    /**
     * Maps view ids to views. It is created lazily by findViewCached.
     */
    private HashMap viewCache;

    /**
     * 重置列表数据与提现总额
     */
    private void resetList() {
        // Rewinds the cursor so the next loadData fetches the first page and the monthly total
        // again.
        timeline = "0";//页数重置
        if (adapter != null) adapter.cancelAll();
        BaseQuickAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.setList((List) null);
        }
        // Shows a zero total until the withdrawTotal response arrives for the new month.
        TextView tv_withdraw_total = (TextView) findViewCached(R.id.tv_withdraw_total);
        tv_withdraw_total.setText(getString(R.string.gkd_total_withdrawal, "0.00"));
    }

    private String formatMonth(Date date) {
        // Formats the selectedDate field, not the argument, so selectedDate must be assigned
        // before this runs. The same holds for formatYear, formatDay and formatYearMonth.
        return DateUtils.formatTime(selectedDate.getTime(), "MM");
    }

    @SuppressLint("SetTextI18n")
    private void showDatePicker() {
        // Only one picker can be open at a time. The dismiss listener clears the field, which
        // allows the next open.
        if (picker != null) return;
        Calendar selectedCalendar = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so the month string "03" becomes index 2.
        selectedCalendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1,
                Integer.parseInt(day));
        // The selectable range runs from the same day one hundred years ago up to today, so future
        // months cannot be chosen.
        startDate.set(endDate.get(Calendar.YEAR) - 100, endDate.get(Calendar.MONTH),
                endDate.get(Calendar.DATE));
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH),
                endDate.get(Calendar.DATE));
        TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                // Assigned first because the following format calls read this field.
                selectedDate = date;
                year = formatYear(selectedDate);
                month = formatMonth(selectedDate);
                day = formatDay(selectedDate);

                TextView tv_date = (TextView) findViewCached(R.id.tv_date);
                tv_date.setText(formatYearMonth(selectedDate));
                //数据重置
                resetList();
                loadData();
            }
        });
        builder.setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                // The wheel position is not stored here; only a confirmed selection updates
                // selectedDate, so the header on the next open shows the applied month.
            }
        });
        builder.setLayoutRes(R.layout.layout_custom_time_picker, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvSubmit = v.findViewById(R.id.tv_finish);
                TextView tvDate = v.findViewById(R.id.tv_date);
                if (selectedDate != null) {
                    tvDate.setText(formatYearMonth(selectedDate));
                } else {
                    tvDate.setText(year + "-" + month);
                }
                tvSubmit.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData fires onTimeSelect with the wheel's current value. It has to
                        // run before dismiss, whose listener nulls picker.
                        picker.returnData();
                        picker.dismiss();
                    }
                });
            }
        });
        builder.setTextColorOut(ResourceUtils.getColor(R.color.color_cccccc));
        builder.setTextColorCenter(ResourceUtils.getColor(R.color.color_282828));
        builder.setDividerColor(ResourceUtils.getColor(R.color.color_00000000));
        builder.setContentTextSize(20);
        // In this picker library the flags are year, month, day, hour, minute, second, so only the
        // year and month wheels are shown.
        builder.setType(new boolean[] {true, true, false, false, false, false}); // 类型
        builder.setRangDate(startDate, endDate);
        builder.setDate(selectedCalendar);
        // The wheels wrap around only when pickerType is 1.
        builder.isCyclic(pickerType == 1);
        builder.isCenterLabel(true);
        picker = builder.build();

        PickerHelper.applyStyle(picker);
        picker.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                picker = null;
            }
        });
        picker.show();
    }

    private String formatYear(Date date) {
        return DateUtils.formatTime(selectedDate.getTime(), "yyyy");
    }

    private String formatDay(Date date) {
        return DateUtils.formatTime(selectedDate.getTime(), "dd");
    }

    private String formatYearMonth(Date date) {
        return DateUtils.formatTime(selectedDate.getTime(), "yyyy-MM");
    }

    private WithdrawRecordViewModel getWithdrawRecordViewModel() {
        return withdrawRecordViewModel$delegate.getValue();
    }

    public final void click(View view) {
        final Integer valueOf;
        // A non-null view for which isNoMoreClick returns false is ignored. A null view falls
        // through with a null id and matches no branch.
        if (view != null && !ViewExtKt.isNoMoreClick(view)) {
            return;
        }
        if (view != null) {
            valueOf = view.getId();
        } else {
            valueOf = null;
        }
        if ((valueOf != null && valueOf == R.id.iv_back)) {
            finish();
        } else if ((valueOf != null && valueOf == R.id.ll_date) || (valueOf != null && valueOf == R.id.tv_date)) {
            showDatePicker();
        }
    }

    @Override
    public void onReload() {
        // Pending adapter work is cancelled and the cursor is rewound before the base reload, so
        // the reload starts again from the first page.
        if (adapter != null) adapter.cancelAll();
        timeline = "0";//页数重置
        super.onReload();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initialize() {
        startLoading();
        stopLoading();

        getWithdrawRecordViewModel().getGetTotalLiveData().observe(this,
                new Observer<BaseResponse<String>>() {
                    @Override
                    public void onChanged(BaseResponse<String> baseResponse) {
                        // A failed total request only shows the server message. The displayed
                        // total keeps its previous value.
                        if (baseResponse.isSuccess()) {
                            TextView tv_withdraw_total = (TextView) findViewCached(R.id.tv_withdraw_total);
                            tv_withdraw_total.setText(getString(R.string.gkd_total_withdrawal,
                                    baseResponse.getData()));
                        } else {
                            ToastUtils.showShort(baseResponse.getMessage());
                        }
                    }
                });

        getWithdrawRecordViewModel().getResultLiveData().observe(this,
                new Observer<BaseResponse<WithdrawBean>>() {
                    @Override
                    public void onChanged(BaseResponse<WithdrawBean> objectBaseResponse) {
                        // Failed responses, and successful ones without data, are dropped
                        // silently, so timeline and the list stay unchanged.
                        if (objectBaseResponse.isSuccess()) {
                            if (objectBaseResponse.getData() != null) {
                                timeline = String.valueOf(objectBaseResponse.getData().getTimeline());
                                RefreshView.RefreshViewDefaults.setLoadMore(WithdrawActivity.this, adapter,
                                        objectBaseResponse.getData().getList(), 0, 4, null);
                                // The hasNext flag from the response tells the base refresh logic
                                // whether more pages can be loaded.
                                setCurrentPage(objectBaseResponse.getData().getHasNext());
                            }
                        }
                    }
                });
        //重新提现
        getWithdrawRecordViewModel().getGetReWithdrawLiveData().observe(this,
                new Observer<BaseResponse<String>>() {
                    @Override
                    public void onChanged(BaseResponse<String> baseResponse) {
                        if (baseResponse.isSuccess()) {
                            ToastUtils.Companion
                                  .showShort(getString(R.string.gkd_rewithdrawal_tips));
                            // Reloads the current month from the first page so the row shows its
                            // new state.
                            onReload();
                        }
                    }
                });
        //提现记录页面
        adapter = new WithdrawRecordAdapter();
        RecyclerView mRecyclerView = (RecyclerView) findViewCached(R.id.mRecyclerView);
        mRecyclerView.setAdapter(adapter);
        // The empty view is attached to the adapter that was just created, before any data
        // arrives.
        RefreshView.RefreshViewDefaults.setEmptyView(this, adapter, 0, 2, null);

        if (adapter != null) {
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, final int i) {
                    if (adapter != null) {
                        DrawBean drawBean = (DrawBean) adapter.getItem(i);
                        if (drawBean != null) {
                            WithDrawDetailActivity.Companion.start(WithdrawActivity.this, drawBean);
                        }
                    }
                }
            });
        }
        if (adapter != null) {
            adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, final int i) {
                    // Only the btnReWithdraw child acts. A missing row or a null id sends no
                    // request.
                    if (view.getId() == R.id.btnReWithdraw) {
                        if (WithdrawActivity.this.adapter != null) {
                            DrawBean drawBean = (DrawBean) WithdrawActivity.this.adapter.getItem(i);
                            if (drawBean != null) {
                                final String id = drawBean.getId();
                                if (id != null) {
                                    final PostReWithdrawBean reWithdraw = new PostReWithdrawBean(id);
                                    getWithdrawRecordViewModel().reWithdraw(reWithdraw);
                                }
                            }
                        }
                    }
                }
            });
        }

        //根据当前年月获取数据
        year = DateUtils.getCurrentTime("yyyy");
        // Starts with the current month. The header text set below is what loadData sends as the
        // month filter.
        month = DateUtils.getCurrentTime("MM");
        day = DateUtils.getCurrentTime("dd");
        TextView tv_date = (TextView) findViewCached(R.id.tv_date);
        tv_date.setText(year + "-" + month);
    }

    @Override
    public void loadData() {
        // Requests pages of "10" for the month in the header, continuing from the stored cursor.
        getWithdrawRecordViewModel().getWithdrawRecord("10",
                ((TextView) findViewCached(R.id.tv_date)).getText().toString(), timeline);
        // The total is fetched only for the first page, so paging further does not refetch it.
        if ("0".equals(timeline)) {
            getWithdrawRecordViewModel().withdrawTotal(((TextView) findViewCached(R.id.tv_date))
                    .getText().toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // Only a successful result for request 1001 triggers a reload.
            if (resultCode == RESULT_OK) {
                // onReload rewinds the cursor, so the whole list for the month is fetched again.
                onReload();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_record;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Cancels outstanding adapter work once the activity is destroyed.
            adapter.cancelAll();
        }
    }

    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // The view found for each id is stored. A null lookup result is stored too but reads back
        // as a miss, so that id is searched again on every call.
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Shared launcher. Its private constructor makes this the only instance.
     */
    public static final Launcher launcher = new Launcher();

    public static final class Launcher {

        /**
         * @param context 上下文
         */
        public final void start(Context context) {
            // Starts the activity with no extras. It opens on the current month.
            context.startActivity(new Intent(context, WithdrawActivity.class));
        }

        private Launcher() {
        }

    }
}
