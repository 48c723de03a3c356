/*
 * Collects the settings that an OptionsPicker reads once, in its constructor. Each setter stores
 * its value and returns this for chaining, and build makes a new picker with its own dialog on
 * every call.
 */
package com.mivonex.gkd.widget.select;

import android.content.Context;

import com.bigkoo.pickerview.listener.CustomListener;

/**
 * Builds an OptionsPicker: the custom layout holding the buttons (its view with id optionspicker,
 * if any, receives the wheels), the starting rows and the colours.
 */
public class OptionsPickerBuilder {
    final Context context;
    final OptionSelectListener selectListener;
    int layoutRes;
    CustomListener customListener;
    /**
     * Starting rows default to 0; OptionsPicker clamps each one into its wheel's range.
     */
    int option1;
    int option2;
    int option3;
    /**
     * The Integer settings stay null until set, and null means not set; for bgColor the picker
     * then uses opaque white.
     */
    Integer bgColor;
    Integer dividerColor;
    Integer titleColor;
    Integer textColorCenter;
    Integer textColorOut;
    /**
     * A text size in sp; 0 keeps the wheel's default size.
     */
    int contentTextSize;

    public OptionsPickerBuilder(Context context, OptionSelectListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    /**
     * layoutRes 0 means no custom layout; otherwise the listener gets the inflated view once,
     * while the picker is built.
     */
    public OptionsPickerBuilder setLayoutRes(int layoutRes, CustomListener listener) {
        this.layoutRes = layoutRes;
        this.customListener = listener;
        return this;
    }

    /**
     * Changes only the first starting row; option2 keeps its earlier value.
     */
    public OptionsPickerBuilder setSelectOptions(int option1) {
        this.option1 = option1;
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1, int option2) {
        this.option1 = option1;
        this.option2 = option2;
        return this;
    }

    public OptionsPickerBuilder setBgColor(int color) {
        this.bgColor = color;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int color) {
        this.dividerColor = color;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int color) {
        this.titleColor = color;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int color) {
        this.textColorCenter = color;
        return this;
    }

    public OptionsPickerBuilder setTextColorOut(int color) {
        this.textColorOut = color;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int size) {
        this.contentTextSize = size;
        return this;
    }

    public OptionsPicker build() {
        return new OptionsPicker(this);
    }
}
