/*
 * Builds a bottom dialog of three NumberPicker wheels whose contents are linked: setPicker loads
 * the nested lists, fillWheel refills a later wheel from the rows chosen in the earlier ones, and
 * returnData reads the current rows. The constructor wires the value-change listeners. Turning the
 * first wheel refills the second and, through it, the third, while turning the second refills only
 * the third. A wheel with no entries is hidden, and its value counts as 0.
 */
package com.mivonex.gkd.widget.select;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.contrarywind.interfaces.IPickerViewData;
import com.mivonex.gkd.R;

import java.util.Collections;
import java.util.List;

/**
 * Bottom dialog with up to three linked wheels (e.g. province and city): the second wheel lists
 * the entries of the row chosen in the first, the third those of the second. returnData hands the
 * chosen rows to the OptionSelectListener.
 */
public class OptionsPicker {
    private final OptionsPickerBuilder builder;
    private final Dialog dialog;
    /**
     * Indexes 0, 1 and 2 are the levels; fillWheel, setPicker and valueOf index this array by
     * level.
     */
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<?> options1 = Collections.emptyList();
    private List<? extends List<?>> options2;
    /**
     * options2.get(i) lists the second-wheel entries under first row i, and options3.get(i).get(j)
     * those of the third wheel under rows i and j; either may be null, which hides the wheels it
     * feeds.
     */
    private List<? extends List<? extends List<?>>> options3;

    OptionsPicker(OptionsPickerBuilder builder) {
        this.builder = builder;
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.bgColor != null ? builder.bgColor : 0xFFFFFFFF);
        LinearLayout wheelRow = new LinearLayout(builder.context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < wheels.length; i++) {
            NumberPicker wheel = new NumberPicker(builder.context);
            // Blocking descendant focus keeps the wheel's text field from taking focus, so a tap
            // does not bring up a keyboard.
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Without wrapping, scrolling stops at the first and last entry.
            wheel.setWrapSelectorWheel(false);
            if (builder.textColorCenter != null) {
                wheel.setTextColor(builder.textColorCenter);
            }
            if (builder.contentTextSize > 0) {
                // setTextSize takes pixels, so the size in sp is converted first: 18 sp at a
                // scaled density of 3 gives 54 px. A size of 0 or less keeps the wheel's default.
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize,
                        builder.context.getResources().getDisplayMetrics()));
            }
            wheels[i] = wheel;
            // Width 0 with weight 1 splits the row evenly among the wheels that are shown, since a
            // GONE wheel takes no share.
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        ViewGroup wheelParent = root;
        // The custom layout is added to root first; if it holds a ViewGroup with id optionspicker
        // the wheels go inside that, otherwise they are added to root below it.
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(builder.context).inflate(builder.layoutRes, root, false);
            root.addView(custom);
            View container = custom.findViewById(R.id.optionspicker);
            if (container instanceof ViewGroup) {
                wheelParent = (ViewGroup) container;
            }
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
        }
        wheelParent.addView(wheelRow, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Level 1 is refilled with its first row selected, and fillWheel then refills level 2, so
        // a new first-wheel row never leaves stale entries in the later wheels.
        wheels[0].setOnValueChangedListener((picker, oldVal, newVal) -> fillWheel(1, 0));
        wheels[1].setOnValueChangedListener((picker, oldVal, newVal) -> fillWheel(2, 0));
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A transparent window background, bottom gravity and full width make root span the
            // screen along its bottom edge.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2) {
        setPicker(options1, options2, null);
    }

    /**
     * Order matters because fillWheel reads wheels[0] and wheels[1]: each wheel is filled after
     * the ones before it. fillWheel(1, ...) also fills level 2 with row 0, and the next call fills
     * it again with the starting row option3.
     */
    public void setPicker(List<?> options1, List<? extends List<?>> options2, List<? extends List<? extends List<?>>> options3) {
        this.options1 = options1 != null ? options1 : Collections.emptyList();
        this.options2 = options2;
        this.options3 = options3;
        setEntries(wheels[0], this.options1, builder.option1);
        fillWheel(1, builder.option2);
        fillWheel(2, builder.option3);
    }

    /** Fills wheel level (1 or 2) with the entries under the rows chosen before it. */
    private void fillWheel(int level, int selected) {
        List<?> entries = null;
        int first = wheels[0].getValue();
        // Example: options1 [A, B] and options2 [[a1, a2], [b1]]; with B chosen (first = 1) the
        // second wheel shows only b1. A first row past the end of options2 leaves entries null,
        // which hides the wheel.
        if (level == 1 && options2 != null && first < options2.size()) {
            entries = options2.get(first);
        } else if (level == 2 && options3 != null && first < options3.size()) {
            List<? extends List<?>> second = options3.get(first);
            int secondRow = wheels[1].getValue();
            // When the second wheel is hidden its range is 0..0, so secondRow is 0 here.
            if (second != null && secondRow < second.size()) {
                entries = second.get(secondRow);
            }
        }
        setEntries(wheels[level], entries, selected);
        if (level == 1) {
            fillWheel(2, 0);
        }
    }

    private static void setEntries(NumberPicker wheel, List<?> entries, int selected) {
        // An empty or missing level is hidden and reset to range 0..0, so valueOf reports 0 for
        // it.
        if (entries == null || entries.isEmpty()) {
            wheel.setVisibility(View.GONE);
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(0);
            return;
        }
        String[] names = new String[entries.size()];
        for (int i = 0; i < names.length; i++) {
            Object entry = entries.get(i);
            // Entries implementing IPickerViewData show their picker text; anything else shows
            // String.valueOf, so a null entry shows "null".
            names[i] = entry instanceof IPickerViewData ? ((IPickerViewData) entry).getPickerViewText() : String.valueOf(entry);
        }
        // The old names are detached before the range changes, and the new ones are attached only
        // after max matches their count, so the wheel never holds names that don't fit its range.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        // The starting row is clamped into range: with 3 names, selected 5 becomes 2 and -1
        // becomes 0.
        wheel.setValue(Math.max(0, Math.min(selected, names.length - 1)));
        wheel.setVisibility(View.VISIBLE);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Hands the chosen rows to the select listener (a hidden wheel reports 0). */
    public void returnData() {
        if (builder.selectListener != null) {
            // The view argument passed here is always null.
            builder.selectListener.onOptionsSelect(valueOf(0), valueOf(1), valueOf(2), null);
        }
    }

    private int valueOf(int level) {
        return wheels[level].getVisibility() == View.VISIBLE ? wheels[level].getValue() : 0;
    }
}
