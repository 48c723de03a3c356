/*
 * Checks the title name typed into one row and keeps that row's preview, hint line and bound Title
 * in step with it. Each keystroke copies the raw text into the label preview. afterTextChanged
 * then trims the text and tests it for emptiness, for being alphanumeric according to StringUtil,
 * and for a length of 2 to 5. The result reaches the adapter's listener as true or false, and the
 * hint line either shows one of three messages or becomes invisible.
 */
package com.mivonex.gkd.adapter.fansgroup;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.utils.ResourceUtils;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.upper.Title;
import com.mivonex.gkd.ui.my.activity.FanGroupLabelV2Activity;
import com.mivonex.gkd.utils.StringUtil;
import com.mivonex.gkd.widget.LabelLvLayout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TitleWatcher implements TextWatcher {

    /**
     * These references belong to the row and Title current at construction; the adapter detaches
     * this watcher when the row is bound again.
     */
    final LabelLvLayout layout;
    final EditText editText;
    final TextView textView;
    final TitleAdapter adapter;
    final Title title;

    TitleWatcher(LabelLvLayout labelLvLayout, EditText editText, TextView textView, TitleAdapter titleAdapter, BaseRVHolder baseRVHolder, Title title) {
        this.layout = labelLvLayout;
        this.editText = editText;
        this.textView = textView;
        this.adapter = titleAdapter;
        this.title = title;
    }


    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        Intrinsics.checkParameterIsNotNull(charSequence, "charSequence");
        LabelLvLayout labelLvLayout = this.layout;
        if (labelLvLayout != null) {
            TextView tvDesignation = labelLvLayout.getTvDesignation();
            if (tvDesignation != null) {
                tvDesignation.setText(charSequence.toString());
            }
        }
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        Intrinsics.checkParameterIsNotNull(charSequence, "charSequence");
    }


    @Override
    public void afterTextChanged(Editable editable) {
        Intrinsics.checkParameterIsNotNull(editable, "editable");
        EditText editText = this.editText;
        if (editText != null) {
            Editable text = editText.getText();
            Intrinsics.checkExpressionValueIsNotNull(text, "it.text");
            String name = StringsKt.trim(text).toString();
            // Blank input clears the Title's name and reports false with toast3. Without a
            // listener the method returns early and nothing changes.
            if (TextUtils.isEmpty(name)) {
                FanGroupLabelV2Activity.StateListener listener = TitleAdapter.getListener(this.adapter);
                if (listener != null) {
                    this.title.setName(name);
                    listener.onStateChanged(false);
                    TextView textView = this.textView;
                    if (textView != null) {
                        textView.setVisibility(View.VISIBLE);
                    }
                    TextView textView2 = this.textView;
                    if (textView2 != null) {
                        textView2.setText(TitleAdapter.getContext(this.adapter).getString(R.string.gkd_lable_toast3));
                        return;
                    }
                    return;
                }
                return;
            }
            Boolean isAlphanumeric = StringUtil.INSTANCE.isAlphanumeric(name);
            // When isAlphanumeric returns null, the color, the listener and the hint are all left
            // untouched.
            if (isAlphanumeric != null) {
                // A name that is not alphanumeric is still stored on the Title, but it is reported
                // as false with toast1.
                if (!isAlphanumeric.booleanValue()) {
                    editText.setTextColor(ResourceUtils.getColor(R.color.color_333333));
                    FanGroupLabelV2Activity.StateListener listener2 = TitleAdapter.getListener(this.adapter);
                    if (listener2 != null) {
                        this.title.setName(name);
                        listener2.onStateChanged(false);
                        TextView textView3 = this.textView;
                        if (textView3 != null) {
                            textView3.setVisibility(View.VISIBLE);
                        }
                        TextView textView4 = this.textView;
                        if (textView4 != null) {
                            textView4.setText(TitleAdapter.getContext(this.adapter).getString(R.string.gkd_lable_toast1));
                            return;
                        }
                        return;
                    }
                    return;
                }
                editText.setTextColor(ResourceUtils.getColor(R.color.color_333333));
                FanGroupLabelV2Activity.StateListener listener3 = TitleAdapter.getListener(this.adapter);
                if (listener3 != null) {
                    int length = name.length();
                    // For fewer than 2 or more than 5 characters, the hint is made visible, false
                    // is reported, toast2 is shown, and the Title keeps its earlier name. For
                    // example, "abcdef" (6) is not stored.
                    if (2 > length || 5 < length) {
                        TextView textView5 = this.textView;
                        if (textView5 != null) {
                            textView5.setVisibility(View.VISIBLE);
                        }
                        listener3.onStateChanged(false);
                        TextView textView6 = this.textView;
                        if (textView6 != null) {
                            textView6.setText(TitleAdapter.getContext(this.adapter).getString(R.string.gkd_lable_toast2));
                            return;
                        }
                        return;
                    }
                    // A valid name is stored and reported as true; INVISIBLE hides the hint but
                    // keeps its space in the layout.
                    this.title.setName(name);
                    listener3.onStateChanged(true);
                    TextView textView7 = this.textView;
                    if (textView7 != null) {
                        textView7.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }
}
