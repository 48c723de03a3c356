/*
 * Shows a paged list of top-up records filtered by a chosen year and month. initialize() sets
 * year, month and day to today, wires the list adapter and observes the view model's pay-record
 * LiveData. loadData() sends the page count, a page size of 10 and a year-month string to the view
 * model, and each successful response feeds the adapter through the refresh helper. Tapping the
 * date row opens a year-month picker whose submit button stores the choice, resets to page 1 and
 * reloads. Views are looked up through an id-keyed cache.
 */
package com.mivonex.gkd.ui.money;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.example.baselibrary.base.BasePresenter;
import com.example.baselibrary.utils.ResourceUtils;
import com.example.baselibrary.utils.DateUtils;
import com.example.baselibrary.utils.NetworkUtils;
import com.example.baselibrary.utils.ToastUtils;
import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.R;
import com.mivonex.gkd.adapter.DiamondRecordAdapter;
import com.mivonex.gkd.base.refresh.RefreshActivityV2;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.bean.money.PayRecordBean;
import com.mivonex.gkd.bean.money.RecordBean;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.helper2.PickerHelper;
import com.mivonex.gkd.ui.money.viewmodel.TopUpViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public final class TopUpRecordActivity extends RefreshActivityV2<BasePresenter> {

    /**
     * Entry point for other screens; launch() starts this activity with a plain Intent carrying no
     * extras.
     */
    public static final Launcher launcher = new Launcher(null);

    /**
     * The view model is created on the first getViewModel() call and reused afterwards.
     */
    private final Lazy viewModelLazy = LazyKt.lazy(new Function0<TopUpViewModel>() {
        @Override
        public final TopUpViewModel invoke() {
            return createViewModel(TopUpViewModel.class);
        }
    });

    /** 数据列表适配器 */
    private DiamondRecordAdapter rvAdapter;
    /**
     * Set when the network drops; on reconnect it allows one reload if the list is still empty.
     */
    private boolean pendingRefresh;
    /**
     * Non-null only while a picker is built or showing, because the dismiss listener clears it;
     * showDatePicker() returns early while it is set, so at most one picker is open.
     */
    private com.bigkoo.pickerview.view.TimePickerView pickerView;
    /**
     * Only read to decide whether the picker wheels wrap around, with 1 meaning cyclic.
     */
    private int selectMode;
    /**
     * year, month and day hold strings formatted with yyyy, MM and dd; they stay null until
     * initialize() runs, and showDatePicker() throws NullPointerException if any is still null.
     */
    private String year;
    private String month;
    private String day;
    /**
     * Last date confirmed in the picker; null until the first confirmation, which is why the
     * picker header falls back to year and month.
     */
    private Date selectedDate;
    /**
     * Maps view ids to views already found by getView().
     */
    private HashMap viewCache;

    @SuppressLint({"SetTextI18n"})
    private final void showDatePicker() {
        if (null != this.pickerView) {
            return;
        }
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so the start is today's
        // date minus 100 years.
        startDate.set(endDate.get(1) - 100, endDate.get(2), endDate.get(5));
        // Sets endDate to today's date; the time-of-day fields are left as they are.
        endDate.set(endDate.get(1), endDate.get(2), endDate.get(5));
        String value = this.year;
        if (value == null) {
            Intrinsics.throwNpe();
        }

        int selectedYear = Integer.parseInt(value);
        value = this.month;
        if (value == null) {
            Intrinsics.throwNpe();
        }

        // Calendar months are zero-based, so a stored "03" becomes 2 here.
        int selectedMonth = Integer.parseInt(value) - 1;
        value = this.day;
        if (value == null) {
            Intrinsics.throwNpe();
        }

        selectedDate.set(selectedYear, selectedMonth, Integer.parseInt(value));
        com.bigkoo.pickerview.builder.TimePickerBuilder builder = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public final void onTimeSelect(Date date, View v) {
                // On confirm, the chosen date is split into year, month and day strings and the
                // activity's header shows it as yyyy-MM; loading is started separately by the
                // submit button.
                TopUpRecordActivity.this.selectedDate = date;
                TopUpRecordActivity activity = TopUpRecordActivity.this;
                Date current = activity.selectedDate;
                if (current == null) {
                    Intrinsics.throwNpe();
                }
                TopUpRecordActivity.this.year = activity.formatYear(current);
                activity = TopUpRecordActivity.this;
                current = activity.selectedDate;
                if (current == null) {
                    Intrinsics.throwNpe();
                }

                TopUpRecordActivity.this.month = activity.formatMonth(current);
                activity = TopUpRecordActivity.this;
                current = activity.selectedDate;
                if (current == null) {
                    Intrinsics.throwNpe();
                }

                TopUpRecordActivity.this.day = activity.formatDay(current);

                TextView dateView = (TextView)TopUpRecordActivity.this.getView(R.id.tv_date);
                Date picked = TopUpRecordActivity.this.selectedDate;
                if (picked == null) {
                    Intrinsics.throwNpe();
                }

                dateView.setText(TopUpRecordActivity.this.formatYearMonth(picked));
            }
        });
        builder.setTimeSelectChangeListener(new com.bigkoo.pickerview.listener.OnTimeSelectChangeListener() {
            @Override
            public final void onTimeSelectChanged(Date date) {
                // The wheel position is not stored here; only a confirmed selection updates
                // selectedDate, so the header on the next open shows the applied month.
            }
        });
        // The custom layout's header shows the last confirmed month, or the stored year and month
        // before any confirmation.
        builder.setLayoutRes(R.layout.pickerview_custom_time_money, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public final void customLayout(View v) {
                TextView tvSubmit = (TextView)v.findViewById(R.id.tv_submit);
                final TextView tvDate = (TextView)v.findViewById(R.id.tv_date);
                String text;
                if (TopUpRecordActivity.this.selectedDate != null) {
                    TopUpRecordActivity activity = TopUpRecordActivity.this;
                    Date date = activity.selectedDate;
                    if (date == null) {
                        Intrinsics.throwNpe();
                    }
                    text = activity.formatYearMonth(date);
                    tvDate.setText(text);
                } else {
                    TopUpRecordActivity activity = TopUpRecordActivity.this;
                    text = activity.year + '-' + activity.month;
                    tvDate.setText(text);
                }

                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View clicked) {
                        com.bigkoo.pickerview.view.TimePickerView picker = TopUpRecordActivity.this.pickerView;
                        if (picker == null) {
                            Intrinsics.throwNpe();
                        }

                        // returnData() hands the wheel position to the OnTimeSelectListener above,
                        // so year and month are updated before loadData() reads them; the page
                        // index returns to 1 so the new month starts from its first page.
                        picker.returnData();
                        TopUpRecordActivity.this.setPageIndex(1);
                        TopUpRecordActivity.this.loadData();
                        picker = TopUpRecordActivity.this.pickerView;
                        if (picker == null) {
                            Intrinsics.throwNpe();
                        }
                        // Dismissing runs the dismiss listener, which clears pickerView so the
                        // next tap builds a fresh picker.
                        picker.dismiss();
                    }
                });
            }
        });
        builder.setTextColorOut(ResourceUtils.getColor(R.color.color_cccccc));
        builder.setTextColorCenter(ResourceUtils.getColor(R.color.color_emphasis_text));
        builder.setDividerColor(ResourceUtils.getColor(R.color.color_00000000));
        builder.setContentTextSize(20);
        // Only the year and month wheels are shown; day, hour, minute and second are hidden.
        builder.setType(new boolean[]{true, true, false, false, false, false});
        builder.setRangDate(startDate, endDate);
        // Preselects the stored year, month and day.
        builder.setDate(selectedDate);
        builder.isCyclic(this.selectMode == 1);
        builder.isCenterLabel(true);
        this.pickerView = builder.build();
        com.bigkoo.pickerview.view.TimePickerView picker = this.pickerView;
        if (picker == null) {
            Intrinsics.throwNpe();
        }
        PickerHelper.applyStyle(picker);

        picker = this.pickerView;
        if (picker == null) {
            Intrinsics.throwNpe();
        }

        picker.setOnDismissListener(new com.bigkoo.pickerview.listener.OnDismissListener() {
            @Override
            public final void onDismiss(Object o) {
                // Clearing the field on dismiss lets showDatePicker() build a new picker next time.
                TopUpRecordActivity.this.pickerView = null;
            }
        });
        picker = this.pickerView;
        if (picker == null) {
            Intrinsics.throwNpe();
        }

        picker.show();
    }

    /**
     * Returns the two-digit day of selectedDate; formatMonth, formatYear and formatYearMonth work
     * the same way with MM, yyyy and yyyy-MM, and each throws NullPointerException while
     * selectedDate is null.
     */
    private final String formatDay(Date day) {
        Date date = this.selectedDate;
        if (date == null) {
            Intrinsics.throwNpe();
        }

        return DateUtils.formatTime(date.getTime(), "dd");
    }

    private final String formatMonth(Date month) {
        Date date = this.selectedDate;
        if (date == null) {
            Intrinsics.throwNpe();
        }

        return DateUtils.formatTime(date.getTime(), "MM");
    }

    private final String formatYear(Date year) {
        Date date = this.selectedDate;
        if (date == null) {
            Intrinsics.throwNpe();
        }

        return DateUtils.formatTime(date.getTime(), "yyyy");
    }

    private final String formatYearMonth(Date day) {
        Date date = this.selectedDate;
        if (date == null) {
            Intrinsics.throwNpe();
        }

        return DateUtils.formatTime(date.getTime(), "yyyy-MM");
    }

    private final TopUpViewModel getViewModel() {
        return (TopUpViewModel)this.viewModelLazy.getValue();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_top_up_record;
    }

    @Override
    protected void initialize() {
        stopLoading();
        startLoading();
        this.rvAdapter = new DiamondRecordAdapter();
        RecyclerView recyclerView = (RecyclerView)this.getView(R.id.mRecyclerView);
        recyclerView.setAdapter(this.rvAdapter);
        // Sets the empty-state texts shown when the list holds no top-up records.
        this.setEmptyContent(this.getString(R.string.gkd_not_top_up), this.getString(R.string.gkd_immediately_top_up), -1, (Boolean)true);
        DiamondRecordAdapter adapter = this.rvAdapter;

        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Opens the detail screen for the tapped record; position indexes the adapter's
                // current data list.
                TopUpDetailActivity.Companion.start(TopUpRecordActivity.this, (RecordBean)TopUpRecordActivity.this.rvAdapter.getData().get(position));
            }
        });
        // Starts on the current month; day is kept so the picker can preselect a full date.
        this.year = DateUtils.getCurrentTime("yyyy");
        this.month = DateUtils.getCurrentTime("MM");
        this.day = DateUtils.getCurrentTime("dd");
        String dateText = this.year + '-' + this.month;
        TextView dateView = (TextView)this.getView(R.id.tv_date);
        dateView.setText(dateText);
        // Only successful responses are handled: the page's list goes to the refresh helper, then
        // the date row is shown only while the adapter holds at least one record. Failed responses
        // change nothing here.
        this.getViewModel().getMPayRecordResultLiveData().observe(this, new Observer<BaseResponse<PayRecordBean>>() {
            @Override
            public final void onChanged(BaseResponse<PayRecordBean> baseResponse) {
                LinearLayout llDate;
                if (baseResponse.isSuccess()) {
                    PayRecordBean data = baseResponse.getData();
                    RefreshView.RefreshViewDefaults.setLoadMore((RefreshView)TopUpRecordActivity.this, TopUpRecordActivity.this.rvAdapter, data != null ? data.getList() : null, 0, 4, null);
                    if (TopUpRecordActivity.this.rvAdapter.getData().size() > 0) {
                        llDate = (LinearLayout)TopUpRecordActivity.this.getView(R.id.ll_date);
                        llDate.setVisibility(View.VISIBLE);
                    }  else {
                        llDate = (LinearLayout)TopUpRecordActivity.this.getView(R.id.ll_date);
                        llDate.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {
        TopUpViewModel viewModel = this.getViewModel();
        // Each request asks for 10 records of the selected month, sent as year and month joined by
        // a hyphen in the yyyy-MM shape.
        int pageSize = 10;
        StringBuilder sb = new StringBuilder();
        sb.append(this.year);
        sb.append('-');
        sb.append(this.month);
        viewModel.payRecord(this.getPageCount(), pageSize, sb.toString());
    }

    @Override
    public void onNetworkChange(boolean isConnected) {
        super.onNetworkChange(isConnected);
        // A reconnect reloads only when a drop was seen earlier and no record is shown, so a
        // filled list is not reloaded; the flag is cleared first so the reload happens once.
        if (isConnected) {
            DiamondRecordAdapter adapter = this.rvAdapter;

            if (adapter.getData().size() == 0 && this.pendingRefresh) {
                this.pendingRefresh = false;
                this.loadData();
            }
        } else {
            this.pendingRefresh = true;
        }

    }

    @Override
    public void onRefreshResult(boolean isRefresh) {
        super.onRefreshResult(isRefresh);
        this.finish();
    }

    /**
     * Handles the back button, the date row and its text, and the top-up-now button; any other id,
     * or a null view, does nothing.
     */
    public final void click(View view) {
        if (view != null && !ViewExtKt.isNoMoreClick(view)) {
            return;
        }

        Integer id;
        if (view != null) {
            id = view.getId();
        } else {
            id = null;
        }

        if (id != null && id == R.id.iv_back) {
            this.finish();
        } else if (id != null && (id == R.id.ll_date || id == R.id.tv_date)) {
            this.showDatePicker();
        } else if (id != null && id == R.id.tv_top_up_now) {
            // Without a network the reload is not attempted and a short toast reports the failure
            // instead.
            if (NetworkUtils.isNetworkAvailable(this)) {
                this.loadData();
            } else {
                ToastUtils.showShort(this.getString(R.string.base_request_serve_failed));
            }
        }
    }

    /**
     * Looks a view up by id once and then serves it from viewCache; an id that finds nothing
     * stores null, so it is searched again on the next call.
     */
    public View getView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View cached = (View)viewCache.get(id);
        View view = cached;
        if (cached == null) {
            View found = this.findViewById(id);
            viewCache.put(id, found);
            view = found;
        }

        return view;
    }

    public TopUpRecordActivity() {
    }

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Constructor used to create the shared launcher instance; the marker argument is not
         * used.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void launch(Context context) {
            context.startActivity(new Intent(context, TopUpRecordActivity.class));
        }
    }
}
