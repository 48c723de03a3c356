/*
 * Clickable expand label appended by ExpandRunnable. A tap marks that runnable as expanded, then
 * either replaces the view's text with the full trimmed text plus a CollapseSpan label, or calls
 * the view's OnExpandListener when in-place expansion is off.
 */
package com.mivonex.gkd.video;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.mivonex.gkd.R;

class ExpandSpan extends ClickableSpan {
    final String text;
    final ExpandMaxLineView targetView;
    final ExpandMaxLineView.ExpandRunnable runnable;

    ExpandSpan(ExpandMaxLineView.ExpandRunnable expandRunnable, String s, ExpandMaxLineView expandMaxLineView) {
        runnable = expandRunnable;
        text = s;
        targetView = expandMaxLineView;
    }

    @Override
    public void onClick(View view) {
        // Set first, so the runnable that made this span will not truncate again in either branch.
        runnable.isExpand = true;
        if (targetView.isExpandText) {
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);
            SpannableString span = new SpannableString(targetView.getContext().getString(R.string.gkd_text_close_expand));
            span.setSpan(new CollapseSpan(this), 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanBuilder.append(span);
            // Expanded text is capped at 20 lines.
            targetView.setMaxLines(20);
            targetView.setText(spanBuilder, TextView.BufferType.SPANNABLE);
            // Reinstalled so that the collapse label receives taps.
            targetView.setMovementMethod(ExpandMaxLineView.ExpandLinkMovementMethod.getInstance());
        } else {
            // With no listener set, the click only sets isExpand.
            if (targetView.listener != null)
                targetView.listener.onExpand();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Same color and no underline as CollapseSpan.
        ds.setColor(Color.parseColor("#3399ff"));
        ds.setUnderlineText(false);
    }
}
