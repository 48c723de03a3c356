/*
 * A RecyclerView that caps its height. A dimension read from its styleable attributes replaces the
 * parent's height spec with an AT_MOST spec, so the list wraps its content up to that height and
 * scrolls beyond it.
 */
package com.mivonex.gkd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonex.gkd.R;

public class RecyclerViewMaxHeight extends RecyclerView {
    private int maxHeight = 0;

    /**
     * Built from code, maxHeight stays 0 and measuring is unchanged.
     */
    public RecyclerViewMaxHeight(Context context) {
        super(context);
    }

    public RecyclerViewMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public RecyclerViewMaxHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RecyclerViewMaxHeight);

        // Index 0 is the first attribute of the styleable. match_parent and wrap_content come back
        // as negative values, which fail the > 0 test and leave the cap off.
        maxHeight = attributes.getLayoutDimension(0, maxHeight);

        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // With maxHeight 600, content 400 tall measures 400 and content 900 tall measures 600; the
        // parent's own height spec is ignored while the cap is on.
        super.onMeasure(
                widthSpec,
                maxHeight > 0 ?
                        MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightSpec
        );
    }
}
