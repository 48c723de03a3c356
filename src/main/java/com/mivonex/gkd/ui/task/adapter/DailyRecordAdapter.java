/*
 * Renders one day of task-activity history: the date as MM-dd, the activity obtained, and a
 * TaskRecordListView of that day's detail records. The list opens or closes according to the
 * bean's isExpand flag, so changing the flag and re-binding the row is what toggles it.
 */
package com.mivonex.gkd.ui.task.adapter;

import android.view.View;
import android.widget.ImageView;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.DateUtils;
import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.task.bean.DailyRecordBean;
import com.mivonex.gkd.ui.task.widget.TaskRecordListView;

public final class DailyRecordAdapter extends FragmentRecyclerAdapter<DailyRecordBean> {
    public DailyRecordAdapter() {
        super(R.layout.item_daily_record);
        // Registers details_layout as a child-click view, so its taps reach the adapter's
        // child-click listener.
        addChildClickViewIds(new int[]{R.id.details_layout});
    }

    @Override
    protected void convert(BaseRVHolder helper, DailyRecordBean item) {
        helper.setText(R.id.time_Tv, DateUtils.formatTime(item.getTaskDateTimestamp(), "MM-dd"));
        helper.setText(R.id.value_Tv, String.valueOf(item.getObtainedActivity()));
        View view = helper.getView(R.id.listView);
        View view2 = helper.getView(R.id.arrow_Iv);
        TaskRecordListView recordListView = (TaskRecordListView) view;
        ImageView arrowIv = (ImageView) view2;
        // Visibility and arrow are set together in both branches because holders are recycled.
        // Expanded rows show the list with the up arrow; collapsed rows hide it and show the down
        // arrow.
        if (item.isExpand()) {
            recordListView.setVisibility(View.VISIBLE);
            arrowIv.setImageResource(R.drawable.task_icon_arrow_top_gray);
        } else {
            recordListView.setVisibility(View.GONE);
            arrowIv.setImageResource(R.drawable.task_icon_arrow_bottom_gray);
        }
        // Records are passed even while collapsed, so the list is already filled when the row
        // expands.
        recordListView.setRecords(item.getDetail());
    }
}
