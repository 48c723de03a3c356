/*
 * Clickable collapse label shown after expanded text; a tap restores the view's original spannable
 * text.
 */
package com.mivonex.gkd.video;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class CollapseSpan extends ClickableSpan {

    final ExpandSpan expandSpan;

    CollapseSpan(ExpandSpan expandSpan) {
        this.expandSpan = expandSpan;
    }

    @Override
    public void onClick(View widget) {
        // Going through setSpannableText posts a fresh ExpandRunnable whose isExpand is false, so
        // the text is truncated again.
        expandSpan.targetView.setSpannableText(expandSpan.targetView.spannableText);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#3399ff"));
        ds.setUnderlineText(false);
    }
}
