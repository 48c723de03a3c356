// Stand-in for Android-PickerView 4.x (com.contrarywind:Android-PickerView), not served by any registry:
// a date/time picker: the custom (or default) layout with up to six wheels (year, month, day,
// hours, minutes, seconds) in its view with id timepicker, limited to the range and starting on the
// date from the builder. returnData() hands the wheels' date to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.mivonex.gkd.R;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView implements View.OnClickListener {
    private final WheelTime wheelTime;
    private View clickView;

    public TimePickerView(PickerOptions options) {
        super(options.context, options);
        int layout = options.layoutRes != 0 ? options.layoutRes : R.layout.pickerview_time;
        View view = LayoutInflater.from(context).inflate(layout, contentContainer);
        if (options.customListener != null) {
            options.customListener.customLayout(view);
        } else {
            View submit = view.findViewById(R.id.btnSubmit);
            View cancel = view.findViewById(R.id.btnCancel);
            if (submit != null) {
                submit.setOnClickListener(this);
            }
            if (cancel != null) {
                cancel.setOnClickListener(this);
            }
        }
        LinearLayout timePicker = view.findViewById(R.id.timepicker);
        if (timePicker == null) {
            // A layout without a wheel area gets one below its own views.
            timePicker = new LinearLayout(context);
            timePicker.setId(R.id.timepicker);
            timePicker.setOrientation(LinearLayout.HORIZONTAL);
            ViewGroup host = contentContainer.getChildCount() > 0 && contentContainer.getChildAt(0) instanceof LinearLayout
                ? (ViewGroup) contentContainer.getChildAt(0) : contentContainer;
            host.addView(timePicker, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        timePicker.setBackgroundColor(options.bgColorWheel);
        wheelTime = new WheelTime(timePicker, options, this::onWheelsChanged);
    }

    private void onWheelsChanged() {
        if (mPickerOptions.timeSelectChangeListener != null) {
            mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(wheelTime.getTime());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            clickView = v;
            returnData();
        }
        dismiss();
    }

    /** Hands the date the wheels show to the OnTimeSelectListener. */
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(wheelTime.getTime(), clickView);
        }
    }

    /** Moves the wheels to this date (limited to the range). */
    public void setDate(Calendar date) {
        mPickerOptions.date = date;
        wheelTime.setDate(date);
    }

    public Date getTime() {
        return wheelTime.getTime();
    }
}
