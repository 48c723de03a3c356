// Stand-in for Android-PickerView 4.x (com.contrarywind:Android-PickerView), not served by any registry:
// the six date/time wheels of a TimePickerView and the rules between them: the month and day
// wheels offer only what lies inside the range for the chosen year and month, and days follow the
// length of the month.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;
import com.mivonex.gkd.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

final class WheelTime {
    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;
    private static final int[] IDS = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second};
    private static final int[] LABELS = {R.string.pickerview_year, R.string.pickerview_month, R.string.pickerview_day,
        R.string.pickerview_hours, R.string.pickerview_minutes, R.string.pickerview_seconds};

    private final WheelView[] wheels = new WheelView[6];
    private final Calendar start;
    private final Calendar end;
    private final List<Integer> years = new ArrayList<>();
    private final List<Integer> months = new ArrayList<>();
    private final List<Integer> days = new ArrayList<>();

    WheelTime(LinearLayout container, PickerOptions options, Runnable onChanged) {
        Context context = container.getContext();
        start = options.startDate != null ? (Calendar) options.startDate.clone() : yearStart(DEFAULT_START_YEAR);
        end = options.endDate != null ? (Calendar) options.endDate.clone() : yearEnd(DEFAULT_END_YEAR);
        String[] labels = {options.labelYear, options.labelMonth, options.labelDay,
            options.labelHours, options.labelMinutes, options.labelSeconds};
        for (int i = 0; i < 6; i++) {
            WheelView wheel = container.findViewById(IDS[i]);
            if (wheel == null) {
                wheel = new WheelView(context);
                wheel.setId(IDS[i]);
                container.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            }
            wheel.setTextSize(options.textSizeContent);
            wheel.setTextColorOut(options.textColorOut);
            wheel.setTextColorCenter(options.textColorCenter);
            wheel.setDividerColor(options.dividerColor);
            wheel.setCyclic(options.cyclic);
            wheel.isCenterLabel(options.isCenterLabel);
            wheel.setLabel(labels[i] != null ? labels[i] : context.getString(LABELS[i]));
            boolean shown = options.type == null || (i < options.type.length && options.type[i]);
            wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
            wheels[i] = wheel;
        }
        for (int y = start.get(Calendar.YEAR); y <= end.get(Calendar.YEAR); y++) {
            years.add(y);
        }
        wheels[0].setItems(years);
        wheels[3].setItems(range(0, 23));
        wheels[4].setItems(range(0, 59));
        wheels[5].setItems(range(0, 59));
        setDate(options.date != null ? options.date : Calendar.getInstance());
        wheels[0].setOnItemSelectedListener(index -> {
            refreshMonths(selectedMonth());
            onChanged.run();
        });
        wheels[1].setOnItemSelectedListener(index -> {
            refreshDays(selectedDay());
            onChanged.run();
        });
        for (int i = 2; i < 6; i++) {
            wheels[i].setOnItemSelectedListener(index -> onChanged.run());
        }
    }

    private static Calendar yearStart(int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, Calendar.JANUARY, 1);
        return c;
    }

    private static Calendar yearEnd(int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, Calendar.DECEMBER, 31);
        return c;
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    void setDate(Calendar date) {
        Calendar d = (Calendar) date.clone();
        if (d.before(start)) {
            d = (Calendar) start.clone();
        } else if (d.after(end)) {
            d = (Calendar) end.clone();
        }
        wheels[0].setCurrentItem(years.indexOf(d.get(Calendar.YEAR)));
        refreshMonths(d.get(Calendar.MONTH) + 1);
        refreshDays(d.get(Calendar.DAY_OF_MONTH));
        wheels[3].setCurrentItem(d.get(Calendar.HOUR_OF_DAY));
        wheels[4].setCurrentItem(d.get(Calendar.MINUTE));
        wheels[5].setCurrentItem(d.get(Calendar.SECOND));
    }

    private int selectedYear() {
        return years.get(wheels[0].getCurrentItem());
    }

    private int selectedMonth() {
        return months.isEmpty() ? 1 : months.get(wheels[1].getCurrentItem());
    }

    private int selectedDay() {
        return days.isEmpty() ? 1 : days.get(wheels[2].getCurrentItem());
    }

    /** Fills the month wheel for the selected year and keeps the given month if it is offered. */
    private void refreshMonths(int keepMonth) {
        int year = selectedYear();
        int first = year == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
        int last = year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        months.clear();
        months.addAll(range(first, last));
        wheels[1].setItems(months);
        wheels[1].setCurrentItem(Math.max(first, Math.min(last, keepMonth)) - first);
        refreshDays(selectedDay());
    }

    /** Fills the day wheel for the selected year and month and keeps the given day if it is offered. */
    private void refreshDays(int keepDay) {
        int year = selectedYear();
        int month = selectedMonth();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int first = 1;
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == start.get(Calendar.YEAR) && month == start.get(Calendar.MONTH) + 1) {
            first = start.get(Calendar.DAY_OF_MONTH);
        }
        if (year == end.get(Calendar.YEAR) && month == end.get(Calendar.MONTH) + 1) {
            last = Math.min(last, end.get(Calendar.DAY_OF_MONTH));
        }
        days.clear();
        days.addAll(range(first, last));
        wheels[2].setItems(days);
        wheels[2].setCurrentItem(Math.max(first, Math.min(last, keepDay)) - first);
    }

    /** The date the wheels show; a hidden wheel still holds the value it started with. */
    Date getTime() {
        // This stub builds the Date straight from the wheels; the library's WheelTime gives the
        // wheels' value as formatted text, and its TimePickerView parses that back into a Date.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(selectedYear(), selectedMonth() - 1, selectedDay(),
            wheels[3].getCurrentItem(), wheels[4].getCurrentItem(), wheels[5].getCurrentItem());
        return c.getTime();
    }
}
