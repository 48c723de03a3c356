/*
 * Validates the level name typed into one row and keeps that row's preview, hint line and bound
 * config in step with it. While the text changes, the raw text is copied into the label preview.
 * After each change, the trimmed text is checked for emptiness, for being alphanumeric according
 * to StringUtil, and for a length of 2 to 5. The result goes to the adapter's listener as true or
 * false, and the hint line either shows the matching message or becomes invisible.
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
import com.mivonex.gkd.bean.upper.FansGroupLevelConfig;
import com.mivonex.gkd.ui.my.activity.FanGroupLabelV2Activity;
import com.mivonex.gkd.utils.StringUtil;
import com.mivonex.gkd.widget.LabelLvLayout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FansGroupLevelWatcher implements TextWatcher {

    /**
     * Each field is fixed to the row and item that were present when the adapter built this
     * watcher; the adapter detaches the watcher on the row's next bind.
     */
    final LabelLvLayout layout;
    final EditText editText;
    final TextView textView;
    final FansGroupLevelAdapter adapter;
    final FansGroupLevelConfig config;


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

    FansGroupLevelWatcher(LabelLvLayout labelLvLayout, EditText editText, TextView textView, FansGroupLevelAdapter fansGroupLevelAdapter, BaseRVHolder baseRVHolder, FansGroupLevelConfig fansGroupLevelConfig) {
        this.layout = labelLvLayout;
        this.editText = editText;
        this.textView = textView;
        this.adapter = fansGroupLevelAdapter;
        this.config = fansGroupLevelConfig;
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
            // Empty or whitespace-only input stores an empty name, reports false and shows the
            // toast3 message. With no listener set, the method returns with nothing changed.
            if (TextUtils.isEmpty(name)) {
                FanGroupLabelV2Activity.StateListener listener = FansGroupLevelAdapter.getListener(this.adapter);
                if (listener != null) {
                    this.config.setName(name);
                    listener.onStateChanged(false);
                    TextView textView = this.textView;
                    if (textView != null) {
                        textView.setVisibility(View.VISIBLE);
                    }
                    TextView textView2 = this.textView;
                    if (textView2 != null) {
                        textView2.setText(FansGroupLevelAdapter.getContext(this.adapter).getString(R.string.gkd_lable_toast3));
                        return;
                    }
                    return;
                }
                return;
            }
            Boolean isAlphanumeric = StringUtil.INSTANCE.isAlphanumeric(name);
            // If isAlphanumeric returns null, the method ends without any color change, callback
            // or hint update.
            if (isAlphanumeric != null) {
                // Input that is not alphanumeric is still written to the config, but it is
                // reported as false together with the toast1 message.
                if (!isAlphanumeric.booleanValue()) {
                    editText.setTextColor(ResourceUtils.getColor(R.color.color_333333));
                    FanGroupLabelV2Activity.StateListener listener2 = FansGroupLevelAdapter.getListener(this.adapter);
                    if (listener2 != null) {
                        this.config.setName(name);
                        listener2.onStateChanged(false);
                        TextView textView3 = this.textView;
                        if (textView3 != null) {
                            textView3.setVisibility(View.VISIBLE);
                        }
                        TextView textView4 = this.textView;
                        if (textView4 != null) {
                            textView4.setText(FansGroupLevelAdapter.getContext(this.adapter).getString(R.string.gkd_lable_toast1));
                            return;
                        }
                        return;
                    }
                    return;
                }
                editText.setTextColor(ResourceUtils.getColor(R.color.color_333333));
                FanGroupLabelV2Activity.StateListener listener3 = FansGroupLevelAdapter.getListener(this.adapter);
                if (listener3 != null) {
                    int length = name.length();
                    // A length outside 2..5 reports false with toast2 and leaves the config's
                    // earlier name in place. For example, "a" (1) and "abcdef" (6) fail, while
                    // "ab" and "abcde" pass.
                    if (2 > length || 5 < length) {
                        listener3.onStateChanged(false);
                        TextView textView5 = this.textView;
                        if (textView5 != null) {
                            textView5.setVisibility(View.VISIBLE);
                        }
                        TextView textView6 = this.textView;
                        if (textView6 != null) {
                            textView6.setText(FansGroupLevelAdapter.getContext(this.adapter).getString(R.string.gkd_lable_toast2));
                            return;
                        }
                        return;
                    }
                    // Only a valid name gets here. It is stored and reported as true, and the hint
                    // is made INVISIBLE, so it keeps its space in the layout.
                    this.config.setName(name);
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
