/*
 * Shows report reasons in a list and marks at most one row as selected. The adapter stores the
 * selected data index, and each bound row compares its own index with it. Changing the selection
 * redraws every row.
 */
package com.mivonex.gkd.ui.report.reason;

import android.widget.TextView;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.report.ReportReasonBean;

import kotlin.jvm.internal.Intrinsics;

public final class ReportReasonAdapter extends FragmentRecyclerAdapter<ReportReasonBean> {

    /**
     * The value -1 matches no row, so no row is selected until setSelectedPosition is called.
     */
    private int selectedPosition = -1;


    public ReportReasonAdapter() {
        super(R.layout.item_report_reason);
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void convert(BaseRVHolder holder, ReportReasonBean item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        TextView view = holder.getView(R.id.tv_report_reason_text);

        view.setText(item.getName());
        // Subtracting the header count turns the layout position into a data index. For example,
        // with one header the row at layout position 3 is compared against index 2.
        view.setSelected(selectedPosition == holder.getLayoutPosition() - getHeaderLayoutCount());
    }
}
