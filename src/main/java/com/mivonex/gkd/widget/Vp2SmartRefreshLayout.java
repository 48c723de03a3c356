/*
 * SmartRefreshLayout whose finishLoadMore first calls moveSpinner(0, false) to bring the spinner
 * back to offset 0. It then lets the library finish the load-more state with the given delay and
 * flags, and returns the library's result.
 */
package com.mivonex.gkd.widget;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class Vp2SmartRefreshLayout extends SmartRefreshLayout {
    public Vp2SmartRefreshLayout(Context context) {
        super(context);
    }

    public Vp2SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Vp2SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        // This runs before super, so the content is already back at offset 0 when the finish with
        // its delay, success and no-more-data flags is applied.
        moveSpinner(0, false);

        SmartRefreshLayout result = super.finishLoadMore(delayed, success, noMoreData);

        Intrinsics.checkExpressionValueIsNotNull(result, "super.finishLoadMore(delayed, success, noMoreData)");
        return result;
    }
}
