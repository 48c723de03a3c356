/*
 * Paints text found by StringUtil.createHeadlineText in the highlight color with no underline;
 * clicks do nothing.
 */
package com.mivonex.gkd.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.example.baselibrary.utils.ResourceUtils;
import com.mivonex.gkd.R;

public final class HeadlineSpan extends ClickableSpan {

    HeadlineSpan() {}

    @Override
    public void updateDrawState(TextPaint ds) {
        // Called first so the color and underline set below override ClickableSpan's link
        // defaults.
        super.updateDrawState(ds);
        ds.setColor(ResourceUtils.getColor(R.color.color_highlight_text));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {

    }
}
