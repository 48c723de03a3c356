/*
 * Shows a paged list of reward orders for one calendar month and lets the user pick another month.
 * initialize fills year, month and day with today's values and sets beginDay and endDay to the
 * bounds of the current month. loadData and loadRecords send those bounds, with the base class's
 * page, to RewardViewModel. The view model is created lazily, and its order LiveData hands each
 * successful page's list to the adapter through RefreshView. Confirming a month in the picker
 * rewrites the bounds and the label, resets the page to 1 and reloads. Row taps open the video
 * detail or the user profile, and the EventBus registration made in initialize is released in
 * onDestroy.
 */
package com.mivonex.gkd.ui.reward;

import android.view.View;
import android.widget.FrameLayout;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.baselibrary.base.BasePresenter2;
import com.example.baselibrary.utils.DateUtils;
import com.example.baselibrary.utils.ResourceUtils;
import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseVideoActivity;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.ui.home.DetailPageNavigator;
import com.mivonex.gkd.ui.home.activity.VideoDetailV3Activity;
import com.mivonex.gkd.ui.my.activity.UserDetailActivity;
import com.mivonex.gkd.ui.reward.adapter.RewardRecordAdapter;
import com.mivonex.gkd.ui.reward.bean.RewardRecord;
import com.mivonex.gkd.ui.reward.bean.RewardRecordBean;
import com.mivonex.gkd.helper2.PickerHelper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public final class RewardRecordActivity extends BaseVideoActivity<BasePresenter2> implements DetailPageNavigator {
    /**
     * One-element array holding a reference to the rewardViewModel property, filled in the static
     * block. getViewModel reads it.
     */
    static final KProperty[] $$delegatedProperties;
    /**
     * Lookup cache for _$_findCachedViewById, created on first use.
     */
    private HashMap _$_findViewCache;
    private RewardRecordAdapter adapter;
    /**
     * Start of the requested range as returned by DateUtils.getMonthStartDateTime. It is empty
     * until initialize runs.
     */
    private String beginDay;
    /**
     * Today's day of month as a two-digit string. showDatePicker uses it only to place the initial
     * wheel position.
     */
    private String day;
    /**
     * End of the requested range from DateUtils.getMonthEndDateTime, paired with beginDay.
     */
    private String endDay;
    /**
     * Two-digit month string ("MM"), written by initialize and again by each confirmed selection.
     */
    private String month;
    private int pickerMode;
    /**
     * Non-null while a picker is built and not yet dismissed. While it is set, showDatePicker does
     * nothing.
     */
    private TimePickerView pickerView;
    /**
     * Tracks the wheels as they scroll and the date delivered on confirm. The format helpers read
     * this field.
     */
    private Date selectedDate;
    private final Lazy viewModelLazy$delegate;
    /**
     * Four-digit year string ("yyyy"), kept in step with month.
     */
    private String year;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Dispatches the page's click handler by view id. The back view finishes the activity, the
     * month row opens the picker, and any other id or a null view does nothing.
     */
    public final void click(View view) {
        // A non-null view is ignored whenever ViewExtKt.isNoMoreClick returns false for it.
        if (view != null && !ViewExtKt.isNoMoreClick(view)) {
            return;
        }
        Integer id;
        if (view != null) {
            id = view.getId();
        } else {
            id = null;
        }
        if (id == null || id.intValue() != R.id.iv_back) {
            if (id != null && id.intValue() == R.id.ll_all_month) {
                showDatePicker();
            }
        } else {
            finish();
        }
    }

    /**
     * Formats selectedDate, the same field the callers pass, as a two-digit month. Throws
     * NullPointerException if it is null.
     */
    private final String formatMonth(Date date) {
        Date date2 = this.selectedDate;
        if (date2 != null) {
            return DateUtils.formatTime(date2.getTime(), "MM");
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Formats selectedDate as a four-digit year. Throws NullPointerException when it is null.
     */
    private final String formatYear(Date date) {
        Date date2 = this.selectedDate;
        if (date2 != null) {
            return DateUtils.formatTime(date2.getTime(), "yyyy");
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Builds the "yyyy-MM" text that both the month-bound helpers and the month label take.
     */
    private final String formatYearMonth(Date date) {
        Date date2 = this.selectedDate;
        if (date2 != null) {
            String formatTime = DateUtils.formatTime(date2.getTime(), "yyyy-MM");
            Intrinsics.checkExpressionValueIsNotNull(formatTime, "DateUtil.getDateStr(curS…time, DateUtil.FORMAT_YM)");
            return formatTime;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * The first call runs the lazy initializer built in the constructor, which creates the view
     * model and starts observing its order LiveData.
     */
    private final RewardViewModel getViewModel() {
        Lazy lazy = this.viewModelLazy$delegate;
        KProperty kProperty = $$delegatedProperties[0];
        return (RewardViewModel) lazy.getValue();
    }

    /**
     * The page comes from the base class: whatever setPageIndex last set.
     */
    private final void loadRecords() {
        // beginDay and endDay are empty strings until initialize has run, so a load before then
        // sends empty bounds.
        getViewModel().getFeedOrder(this.beginDay, this.endDay, getPageCount());
    }

    /**
     * Builds and shows a year-month picker only when none is open. year, month and day must
     * already be set, otherwise a NullPointerException is thrown.
     */
    private final void showDatePicker() {
        if (this.pickerView == null) {
            Calendar selectedCalendar = Calendar.getInstance();
            Calendar startCalendar = Calendar.getInstance();
            Calendar endCalendar = Calendar.getInstance();
            String yearText = this.year;
            if (yearText != null) {
                int yearValue = Integer.parseInt(yearText);
                String monthText = this.month;
                if (monthText != null) {
                    // Calendar months are zero-based, so "02" becomes index 1.
                    int monthIndex = Integer.parseInt(monthText) - 1;
                    String dayText = this.day;
                    if (dayText != null) {
                        // The day is set to 1 before the month's real length is known, so that a
                        // large day value cannot roll the calendar into the next month.
                        selectedCalendar.set(yearValue, monthIndex, 1);
                        // The stored day is clamped to the chosen month's length. For example, a
                        // day of "31" in a 28-day month gives 28.
                        selectedCalendar.set(Calendar.DAY_OF_MONTH, Math.min(Integer.parseInt(dayText), selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                        // The earliest selectable date is today's day and month 100 years back.
                        // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH.
                        startCalendar.set(endCalendar.get(1) - 100, endCalendar.get(2), endCalendar.get(5));
                        // The latest selectable date is today, so future months cannot be picked.
                        endCalendar.set(endCalendar.get(1), endCalendar.get(2), endCalendar.get(5));
                        // Receives the confirmed date. It refreshes year and month, recomputes
                        // beginDay and endDay for that whole month, and updates the tv_month
                        // label.
                        OnTimeSelectListener onTimeSelectListener = new OnTimeSelectListener() {
                            @Override
                            public final void onTimeSelect(Date date, View view) {
                                RewardRecordActivity activity = RewardRecordActivity.this;
                                try {
                                    activity.selectedDate = date;
                                    Date yearDate = activity.selectedDate;
                                    if (yearDate == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                    activity.year = activity.formatYear(yearDate);
                                    Date monthDate = activity.selectedDate;
                                    if (monthDate == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                    activity.month = activity.formatMonth(monthDate);
                                    Date beginDate = activity.selectedDate;
                                    if (beginDate == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                    // The month start and end are derived from the "yyyy-MM" text,
                                    // so only the year and month of the picked date matter.
                                    String beginDay = DateUtils.getMonthStartDateTime(activity.formatYearMonth(beginDate));
                                    Intrinsics.checkExpressionValueIsNotNull(beginDay, "DateUtil.getBeginDay(getDateText(curSelectDate!!))");
                                    activity.beginDay = beginDay;
                                    Date endDate = activity.selectedDate;
                                    if (endDate == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                    String endDay = DateUtils.getMonthEndDateTime(activity.formatYearMonth(endDate));
                                    Intrinsics.checkExpressionValueIsNotNull(endDay, "DateUtil.getEndDay(getDateText(curSelectDate!!))");
                                    activity.endDay = endDay;
                                    TextView textView = (TextView) activity._$_findCachedViewById(R.id.tv_month);
                                    Intrinsics.checkExpressionValueIsNotNull(textView, "tv_month");
                                    Date labelDate = activity.selectedDate;
                                    if (labelDate == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                    textView.setText(activity.formatYearMonth(labelDate));
                                } catch (Throwable th) {
                                    throw sneakyThrow(th);
                                }
                            }
                        };
                        TimePickerBuilder builder = new TimePickerBuilder(this, onTimeSelectListener);
                        // Keeps selectedDate current while the wheels move, before any confirm.
                        builder.setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                            @Override
                            public final void onTimeSelectChanged(Date date) {
                                RewardRecordActivity.this.selectedDate = date;
                            }
                        });
                        // Uses a custom card layout whose tv_date shows the year and month in
                        // effect when the picker was built. Scrolling does not update it.
                        builder.setLayoutRes(R.layout.pickerview_custom_card, new CustomListener() {
                            @Override
                            public final void customLayout(View v) {
                                Intrinsics.checkParameterIsNotNull(v, "v");
                                TextView dateView = (TextView) v.findViewById(R.id.tv_date);
                                TextView confirmView = (TextView) v.findViewById(R.id.tv_confirm);
                                Intrinsics.checkExpressionValueIsNotNull(dateView, "tv_date");
                                dateView.setText(RewardRecordActivity.this.year + "-" + RewardRecordActivity.this.month);
                                // The order in this handler matters. returnData delivers the wheel
                                // date to the OnTimeSelectListener above, which rewrites beginDay
                                // and endDay. Only after that is the page reset to 1 and the
                                // records reloaded, so the request uses the new month from its
                                // first page.
                                confirmView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        TimePickerView picker = RewardRecordActivity.this.pickerView;
                                        if (picker == null) {
                                            Intrinsics.throwNpe();
                                            throw null;
                                        }
                                        picker.returnData();
                                        RewardRecordActivity.this.setPageIndex(1);
                                        RewardRecordActivity.this.loadRecords();
                                        BasePickerView basePicker = RewardRecordActivity.this.pickerView;
                                        if (basePicker == null) {
                                            Intrinsics.throwNpe();
                                            throw null;
                                        }
                                        // Dismissing also runs the dismiss listener below, which
                                        // clears pickerView.
                                        basePicker.dismiss();
                                    }
                                });
                            }
                        });
                        builder.setTextColorOut(ResourceUtils.getColor(R.color.color_cccccc));
                        builder.setTextColorCenter(ResourceUtils.getColor(R.color.pickerview_wheelview_textcolor_divider));
                        builder.setDividerColor(ResourceUtils.getColor(R.color.color_00000000));
                        builder.setContentTextSize(20);
                        // Shows only the year and month wheels. The flags run year, month, day,
                        // hour, minute, second.
                        builder.setType(new boolean[]{true, true, false, false, false, false});
                        builder.setRangDate(startCalendar, endCalendar);
                        builder.setDate(selectedCalendar);
                        // The wheels wrap around only when pickerMode is 1.
                        builder.isCyclic(this.pickerMode == 1);
                        builder.isCenterLabel(true);
                        TimePickerView picker = builder.build();
                        this.pickerView = picker;
                        if (picker != null) {
                            // PickerHelper applies its shared styling before the picker is shown.
                            PickerHelper.applyStyle(picker);
                            TimePickerView timePickerView = this.pickerView;
                            if (timePickerView != null) {
                                // Drop the picker so the next click builds a new one.
                                timePickerView.setOnDismissListener(new OnDismissListener() {
                                    @Override
                                    public final void onDismiss(Object o) {
                                        RewardRecordActivity.this.pickerView = null;
                                    }
                                });
                                TimePickerView timePickerView2 = this.pickerView;
                                if (timePickerView2 != null) {
                                    timePickerView2.show();
                                } else {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reward_record;
    }

    /**
     * Sets up the list and the first month's range. Failures are rethrown unchanged through
     * sneakyThrow.
     */
    @Override
    protected void initialize() {
        try {
            // The registration must be matched by the unregister in onDestroy.
            EventBus.getDefault().register(this);
            startLoading();
            stopLoading();
            this.adapter = new RewardRecordAdapter();
            RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.mRecyclerView);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView, "mRecyclerView");
            recyclerView.setAdapter(this.adapter);
            ((RecyclerView) _$_findCachedViewById(R.id.mRecyclerView)).setHasFixedSize(true);
            RewardRecordAdapter rewardRecordAdapter = this.adapter;
            if (rewardRecordAdapter != null) {
                // Child taps on a row are dispatched by view id. iv_head and tv_name open the
                // user's profile, rootView opens the video detail, and other ids are ignored.
                rewardRecordAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public final void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
                        Intrinsics.checkParameterIsNotNull(view, "view");
                        // Ignores the tap when isNoMoreClick returns false for the view.
                        if (!ViewExtKt.isNoMoreClick(view)) {
                            return;
                        }
                        int id = view.getId();
                        Long targetId = null;
                        // An iv_head id skips both checks and falls through to the profile branch
                        // below, just as tv_name does.
                        if (id != R.id.iv_head) {
                            if (id == R.id.rootView) {
                                VideoDetailV3Activity.Companion videoCompanion = VideoDetailV3Activity.Companion;
                                RewardRecordActivity activity = RewardRecordActivity.this;
                                BaseQuickAdapter recordAdapter = activity.adapter;
                                if (recordAdapter != null) {
                                    // A missing record or postId leaves targetId null. A postId
                                    // that is not a number makes Long.parseLong throw
                                    // NumberFormatException.
                                    RewardRecord record = (RewardRecord) recordAdapter.getItem(position);
                                    if (record != null) {
                                        String postId = record.getPostId();
                                        if (postId != null) {
                                            targetId = Long.parseLong(postId);
                                        }
                                    }
                                }
                                VideoDetailV3Activity.Companion.start$default(videoCompanion, activity, null, targetId, false,
                                        false, 0, false, null, null, 506, null);
                                return;
                            }
                            if (id != R.id.tv_name) {
                                return;
                            }
                        }
                        UserDetailActivity.Companion userCompanion = UserDetailActivity.Companion;
                        RewardRecordActivity activity = RewardRecordActivity.this;
                        // Source value 0 is passed to the profile screen.
                        Integer source = 0;
                        BaseQuickAdapter recordAdapter = RewardRecordActivity.this.adapter;
                        if (recordAdapter != null) {
                            // userId goes through the same parse as postId, so a non-numeric id
                            // throws and a null one passes null.
                            RewardRecord record = (RewardRecord) recordAdapter.getItem(position);
                            if (record != null) {
                                String userId = record.getUserId();
                                if (userId != null) {
                                    targetId = Long.parseLong(userId);
                                }
                            }
                        }
                        UserDetailActivity.Companion.start$default(userCompanion, activity, source, targetId, null, 8, null);
                    }
                });
            }
            // year, month and day are stored as strings in the same "yyyy", "MM" and "dd" forms
            // that the picker parses back later.
            this.year = DateUtils.getCurrentTime("yyyy");
            this.month = DateUtils.getCurrentTime("MM");
            this.day = DateUtils.getCurrentTime("dd");
            TextView textView = (TextView) _$_findCachedViewById(R.id.tv_month);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_month");
            textView.setText(this.year + '-' + this.month);
            // The same "yyyy-MM" text drives both the label and the range bounds, so the two
            // always describe the same month.
            String yearMonth = this.year + '-' + this.month;
            String beginDay2 = DateUtils.getMonthStartDateTime(yearMonth);
            Intrinsics.checkExpressionValueIsNotNull(beginDay2, "DateUtil.getBeginDay(\"$year-$month\")");
            this.beginDay = beginDay2;
            String endDay2 = DateUtils.getMonthEndDateTime(yearMonth);
            Intrinsics.checkExpressionValueIsNotNull(endDay2, "DateUtil.getEndDay(\"$year-$month\")");
            this.endDay = endDay2;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * The base class's load hook. Each call fetches whatever page is current for the stored range.
     */
    @Override
    public void loadData() {
        loadRecords();
    }

    /**
     * Unregisters from EventBus before the base teardown, then clears any views left in
     * float_layout if that layout is present.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        FrameLayout frameLayout = (FrameLayout) _$_findCachedViewById(R.id.float_layout);
        if (frameLayout != null) {
            frameLayout.removeAllViews();
        }
    }

    /**
     * Returns the view with the given id and caches each lookup in a map. A null result is also
     * stored, but it reads back as a miss, so the lookup repeats on every call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Creates the property reference for rewardViewModel that getViewModel reads from
        // $$delegatedProperties.
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RewardRecordActivity.class),
                "rewardViewModel", "getRewardViewModel()Lcom/mivonex/gkd/ui/reward/RewardViewModel;");
        Reflection.property1(property);
        properties[0] = property;
        $$delegatedProperties = properties;
        new Companion(null);
    }

    /**
     * Sets up the lazy view model and empty range bounds. Nothing is fetched here.
     */
    public RewardRecordActivity() {
        final class RewardViewModelInitializer extends Lambda<RewardViewModel> implements Function0<RewardViewModel> {
            @Override
            public final RewardViewModel invoke() {
                // Runs once, on the first getViewModel call. The observer is bound to this
                // activity's lifecycle, so results stop arriving after the activity is destroyed.
                RewardViewModel viewModel = RewardRecordActivity.this.createViewModel(RewardViewModel.class);
                viewModel.getRewardOrderLiveData().observe(RewardRecordActivity.this, new Observer<BaseResponse<RewardRecordBean>>() {
                    @Override
                    public final void onChanged(BaseResponse<RewardRecordBean> response) {
                        // Failed responses and responses without data are dropped, so the list
                        // keeps its current contents.
                        if (response.isSuccess() && response.getData() != null) {
                            RewardRecordActivity activity = RewardRecordActivity.this;
                            RewardRecordAdapter recordAdapter = activity.adapter;
                            RewardRecordBean data = response.getData();
                            // RefreshView's helper takes the page list, which may be null when
                            // data has no list, and the current adapter.
                            RefreshView.RefreshViewDefaults.setLoadMore(activity, recordAdapter,
                                    data != null ? data.getList() : null, 0, 4, null);
                        }
                    }
                });
                return viewModel;
            }

            RewardViewModelInitializer() {
                super(0);
            }
        }
        this.viewModelLazy$delegate = LazyKt.lazy(new RewardViewModelInitializer());
        // Empty bounds until initialize replaces them with the current month.
        this.beginDay = "";
        this.endDay = "";
    }
}
