/*
 * Lists the user's credit records one month at a time. initialize starts at the current month: it
 * stores year, month and day as text, shows "yyyy-MM" in tv_month and sets beginDay to that
 * month's start. Tapping the month row builds and shows a year/month picker. Its select listener
 * rewrites year, month, beginDay, endDay and the label from selectedDate, and its confirm button
 * resets paging and calls loadRecords. Both loadRecords and the base class's loadData hook send
 * beginDay to the CreditPresenter, which hands results back through showRecords.
 */
package com.mivonex.gkd.ui.task.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.example.baselibrary.utils.DateUtils;
import com.example.baselibrary.utils.ResourceUtils;
import com.mivonex.gkd.R;
import com.mivonex.gkd.adapter.task.CreditRecordAdapter;
import com.mivonex.gkd.base.refresh.RefreshActivityV2;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.bean.task.CreditRecord;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.presenter.CreditPresenter;
import com.mivonex.gkd.helper2.PickerHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 信用记录
 */
public final class CreditsScoreRecordActivity extends RefreshActivityV2<CreditPresenter> implements View.OnClickListener {
    /**
     * Static holder whose start method opens this screen from any Context.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Created in initialize and shared with the refresh helper through showRecords.
     */
    private CreditRecordAdapter adapter;
    /**
     * Read only when the picker is built: a value of 1 makes the wheels cyclic.
     */
    private int selectType;
    /**
     * Date currently on the picker wheels. The change listener, the select listener and the three
     * text helpers all share it, and the helpers throw if it is still null.
     */
    private Date selectedDate;
    /**
     * Non-null only while a picker exists; the dismiss listener clears it, so the next tap builds
     * a new picker.
     */
    private com.bigkoo.pickerview.view.TimePickerView pickerView;
    /**
     * Year, month and day are kept as zero-padded text, for example "2024", "03" and "07", and are
     * parsed back to numbers when the picker is built.
     */
    private String year;
    private String month;
    private String day;
    /**
     * Start of the chosen month as returned by DateUtils.getMonthStartDateTime; this is the only
     * value loadRecords sends.
     */
    private String beginDay = "";
    /**
     * End of the chosen month; assigned only when a date is picked.
     */
    private String endDay;
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credits_score_record;
    }

    @Override
    protected void initialize() {
        // Initial loading state is toggled through the base refresh activity's helpers before the
        // views are wired.
        startLoading();
        stopLoading();
        ((ImageView) findCachedView(R.id.iv_back)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.ll_all_month)).setOnClickListener(this);
        this.adapter = new CreditRecordAdapter();
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.mRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "mRecyclerView");
        recyclerView.setAdapter(this.adapter);
        // The three fields come from one clock at three separate calls, each formatted with its
        // own pattern.
        this.year = DateUtils.getCurrentTime("yyyy");
        this.month = DateUtils.getCurrentTime("MM");
        this.day = DateUtils.getCurrentTime("dd");
        TextView textView = (TextView) findCachedView(R.id.tv_month);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_month");
        textView.setText(this.year + "-" + this.month);
        // The month start is built from "yyyy-MM" text, for example "2024-03" for March 2024.
        String monthStartDateTime = DateUtils.getMonthStartDateTime(this.year + "-" + this.month);
        Intrinsics.checkExpressionValueIsNotNull(monthStartDateTime, "DateUtil.getBeginDay(\"$year-$month\")");
        this.beginDay = monthStartDateTime;
        Intrinsics.checkExpressionValueIsNotNull(DateUtils.getMonthEndDateTime(this.year + "-" + this.month), "DateUtil.getEndDay(\"$year-$month\")");
    }

    @Override
    public void onClick(View view) {
        // Same gate as elsewhere: the click is handled only if the view is null or
        // ViewExtKt.isNoMoreClick returns true for it.
        if (view != null && !ViewExtKt.isNoMoreClick(view)) {
            return;
        }
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        if (viewId != null && viewId.intValue() == R.id.iv_back) {
            finish();
        } else if (viewId != null && viewId.intValue() == R.id.ll_all_month) {
            showMonthPicker();
        }
    }

    /**
     * Hands a page of records to the shared refresh helper together with the adapter, which
     * updates the list and its load-more state.
     */
    public void showRecords(List<CreditRecord> list) {
        Intrinsics.checkParameterIsNotNull(list, "data");
        RefreshView.RefreshViewDefaults.setLoadMore(this, this.adapter, list, 0, 4, null);
    }

    /**
     * Requests the records for the month that starts at beginDay; no end date or page number is
     * passed here.
     */
    private final void loadRecords() {
        ((CreditPresenter) getPresenter()).loadCreditRecords(this.beginDay);
    }

    /**
     * Builds a picker only when none exists, so repeated taps while it is open do nothing. Each
     * build starts from the current year, month and day fields, and each null check on the way
     * throws instead of continuing.
     */
    private final void showMonthPicker() {
        if (this.pickerView == null) {
            Calendar selectedCalendar = Calendar.getInstance();
            Calendar startCalendar = Calendar.getInstance();
            Calendar endCalendar = Calendar.getInstance();
            String yearValue = this.year;
            if (yearValue != null) {
                int parsedYear = Integer.parseInt(yearValue);
                String monthValue = this.month;
                if (monthValue != null) {
                    // Calendar months are zero-based, so the text "03" becomes index 2.
                    int monthIndex = Integer.parseInt(monthValue) - 1;
                    String dayValue = this.day;
                    if (dayValue != null) {
                        // The day is first set to 1 so that getActualMaximum reports the length of
                        // the chosen month. The stored day is then clamped to that length; for
                        // example, day "31" in February 2024 becomes min(31, 29) = 29, so the date
                        // does not roll into March.
                        selectedCalendar.set(parsedYear, monthIndex, 1);
                        selectedCalendar.set(Calendar.DAY_OF_MONTH, Math.min(Integer.parseInt(dayValue), selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                        // The get indexes 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH.
                        // The range runs from 100 years before today up to today.
                        startCalendar.set(endCalendar.get(1) - 100, endCalendar.get(2), endCalendar.get(5));
                        endCalendar.set(endCalendar.get(1), endCalendar.get(2), endCalendar.get(5));
                        // On selection, selectedDate is set first, because yearText, monthText and
                        // yearMonthText read that field rather than their argument.
                        com.bigkoo.pickerview.builder.TimePickerBuilder timePickerBuilder = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, new OnTimeSelectListener() {
                            @Override
                            public final void onTimeSelect(Date date, View view) {
                                CreditsScoreRecordActivity.this.selectedDate = date;
                                Date yearDate = CreditsScoreRecordActivity.this.selectedDate;
                                if (yearDate != null) {
                                    // Picking March 2024 gives year "2024", month "03", a label of
                                    // "2024-03", and beginDay and endDay for the bounds of that
                                    // month.
                                    CreditsScoreRecordActivity.this.year = CreditsScoreRecordActivity.this.yearText(yearDate);
                                    Date monthDate = CreditsScoreRecordActivity.this.selectedDate;
                                    if (monthDate != null) {
                                        CreditsScoreRecordActivity.this.month = CreditsScoreRecordActivity.this.monthText(monthDate);
                                        Date beginDate = CreditsScoreRecordActivity.this.selectedDate;
                                        if (beginDate != null) {
                                            String monthStartDateTime = DateUtils.getMonthStartDateTime(CreditsScoreRecordActivity.this.yearMonthText(beginDate));
                                            Intrinsics.checkExpressionValueIsNotNull(monthStartDateTime, "DateUtil.getBeginDay(getDateText(curSelectDate!!))");
                                            CreditsScoreRecordActivity.this.beginDay = monthStartDateTime;
                                            Date endDate = CreditsScoreRecordActivity.this.selectedDate;
                                            if (endDate != null) {
                                                String monthEndDateTime = DateUtils.getMonthEndDateTime(CreditsScoreRecordActivity.this.yearMonthText(endDate));
                                                Intrinsics.checkExpressionValueIsNotNull(monthEndDateTime, "DateUtil.getEndDay(getDateText(curSelectDate!!))");
                                                CreditsScoreRecordActivity.this.endDay = monthEndDateTime;
                                                TextView textView = (TextView) CreditsScoreRecordActivity.this.findCachedView(R.id.tv_month);
                                                Intrinsics.checkExpressionValueIsNotNull(textView, "tv_month");
                                                Date labelDate = CreditsScoreRecordActivity.this.selectedDate;
                                                if (labelDate != null) {
                                                    textView.setText(CreditsScoreRecordActivity.this.yearMonthText(labelDate));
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
                        });
                        // Keeps selectedDate in step with the wheels while they scroll, before any
                        // confirm.
                        timePickerBuilder.setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                            @Override
                            public final void onTimeSelectChanged(Date date) {
                                CreditsScoreRecordActivity.this.selectedDate = date;
                            }
                        });
                        // Custom layout with its own confirm button, which replaces the picker's
                        // default buttons.
                        timePickerBuilder.setLayoutRes(R.layout.pickerview_custom_time_money, new com.bigkoo.pickerview.listener.CustomListener() {
                            @Override
                            public final void customLayout(View v) {
                                Intrinsics.checkParameterIsNotNull(v, "v");
                                TextView textView = (TextView) v.findViewById(R.id.tv_date);
                                // confirm button of the custom picker layout
                                TextView doneView = (TextView) v.findViewById(R.id.tv_confirm);
                                Intrinsics.checkExpressionValueIsNotNull(textView, "tv_date");
                                // The header shows the year and month held when the picker was
                                // built, not the date on the wheels.
                                textView.setText(CreditsScoreRecordActivity.this.year + "-" + CreditsScoreRecordActivity.this.month);
                                doneView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        com.bigkoo.pickerview.view.TimePickerView timePickerView = CreditsScoreRecordActivity.this.pickerView;
                                        if (timePickerView != null) {
                                            // returnData passes the wheel date to the
                                            // OnTimeSelectListener above, which rewrites the
                                            // fields used by the reload that follows.
                                            timePickerView.returnData();
                                            // The page goes back to 1 before the reload, so the
                                            // new month is loaded from its first page.
                                            // loadRecords reads beginDay after returnData has set it.
                                            CreditsScoreRecordActivity.this.setPageIndex(1);
                                            CreditsScoreRecordActivity.this.loadRecords();
                                            // The picker is dismissed only after the load has been
                                            // requested; its dismiss listener then clears
                                            // pickerView.
                                            com.bigkoo.pickerview.view.BasePickerView basePickerView = CreditsScoreRecordActivity.this.pickerView;
                                            if (basePickerView != null) {
                                                basePickerView.dismiss();
                                            } else {
                                                Intrinsics.throwNpe();
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwNpe();
                                            throw null;
                                        }
                                    }
                                });
                            }
                        });
                        timePickerBuilder.setTextColorOut(ResourceUtils.getColor(R.color.color_cccccc));
                        timePickerBuilder.setTextColorCenter(ResourceUtils.getColor(R.color.color_emphasis_text));
                        timePickerBuilder.setDividerColor(ResourceUtils.getColor(R.color.color_00000000));
                        timePickerBuilder.setContentTextSize(20);
                        // Only the year and month columns are shown; day, hour, minute and second
                        // are hidden.
                        timePickerBuilder.setType(new boolean[]{true, true, false, false, false, false});
                        timePickerBuilder.setRangDate(startCalendar, endCalendar);
                        // The wheels open on the stored year, month and clamped day computed
                        // above.
                        timePickerBuilder.setDate(selectedCalendar);
                        timePickerBuilder.isCyclic(this.selectType == 1);
                        timePickerBuilder.isCenterLabel(true);
                        com.bigkoo.pickerview.view.TimePickerView picker = timePickerBuilder.build();
                        this.pickerView = picker;
                        if (picker != null) {
                            // Shared styling from PickerHelper is applied to the built picker
                            // before it is shown.
                            PickerHelper.applyStyle(picker);
                            com.bigkoo.pickerview.view.BasePickerView basePickerView = this.pickerView;
                            if (basePickerView != null) {
                                basePickerView.setOnDismissListener(new com.bigkoo.pickerview.listener.OnDismissListener() {
                                    @Override
                                    public final void onDismiss(Object obj) {
                                        // Clearing the reference makes the next tap build a new
                                        // picker from the latest year, month and day.
                                        CreditsScoreRecordActivity.this.pickerView = null;
                                    }
                                });
                                com.bigkoo.pickerview.view.BasePickerView pickerToShow = this.pickerView;
                                if (pickerToShow != null) {
                                    pickerToShow.show();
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

    /**
     * Base-class hook for refresh and load-more; it always sends the current beginDay.
     */
    @Override
    public void loadData() {
        loadRecords();
    }

    // The three text helpers below format the currently selected date.
    private final String yearMonthText(Date date) {
        // The Date argument is not read. The text comes from selectedDate, which must be set
        // before the call or an NPE is thrown.
        Date current = this.selectedDate;
        if (current == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // Formats as "yyyy-MM", for example "2024-03", which is the input form the month start and
        // end helpers take.
        String text = DateUtils.formatDate(current.getTime(), "yyyy-MM");
        Intrinsics.checkExpressionValueIsNotNull(text, "DateUtil.getDateStr(curS\u2026time, DateUtil.FORMAT_YM)");
        return text;
    }

    private final String yearText(Date date) {
        Date current = this.selectedDate;
        if (current == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return DateUtils.formatDate(current.getTime(), "yyyy");
    }

    private final String monthText(Date date) {
        Date current = this.selectedDate;
        if (current == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return DateUtils.formatDate(current.getTime(), "MM");
    }

    /**
     * Same memoizing lookup as on the other screens: the first call per id runs findViewById, and
     * later calls return the stored View unless the stored value was null.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Starts this activity with an explicit Intent from the given, non-null Context.
         */
        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            context.startActivity(new Intent(context, CreditsScoreRecordActivity.class));
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
