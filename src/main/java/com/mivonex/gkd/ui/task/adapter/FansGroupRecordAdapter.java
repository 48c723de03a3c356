/*
 * Renders one day of fans-group task records: the date, the day's total score, and a collapsible
 * nested RecyclerView listing each member's scores through UserGetTaskScoreAdapter. Expansion
 * follows the bean's isExpand flag, and taps on details_layout come back as child clicks.
 */
package com.mivonex.gkd.ui.task.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.DateUtils;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.task.FansGroupRecordItemBean;
import com.mivonex.gkd.bean.task.UserGetTaskScore;

public final class FansGroupRecordAdapter extends FragmentRecyclerAdapter<FansGroupRecordItemBean> {
    public FansGroupRecordAdapter() {
        super(R.layout.item_fans_group_record);
        addChildClickViewIds(new int[]{R.id.details_layout});
    }

    @Override
    protected void convert(BaseRVHolder helper, FansGroupRecordItemBean item) {
        RecyclerView listView = (RecyclerView) helper.getView(R.id.record_listView);
        ImageView arrowIv = (ImageView) helper.getView(R.id.arrow_Iv);
        if (item.isExpand()) {
            listView.setVisibility(View.VISIBLE);
            arrowIv.setImageResource(R.drawable.task_icon_arrow_top_gray);
        } else {
            listView.setVisibility(View.GONE);
            arrowIv.setImageResource(R.drawable.task_icon_arrow_bottom_gray);
        }
        // The task date is a numeric string parsed as a long timestamp before formatting as MM-dd.
        // A non-numeric value throws NumberFormatException.
        helper.setText(R.id.time_Tv, DateUtils.formatTime(Long.parseLong(item.getTaskDate()), "MM-dd"));
        helper.setText(R.id.value_Tv, String.valueOf(item.getTotalGetScore()));
        // A fresh nested adapter is created and attached on every bind. Because the item's score
        // list is then added to an empty adapter, the nested list never keeps rows from the item
        // this holder showed before.
        com.chad.library.adapter.base.BaseQuickAdapter<UserGetTaskScore, BaseRVHolder> userGetTaskScoreAdapter = new UserGetTaskScoreAdapter();
        listView.setAdapter(userGetTaskScoreAdapter);
        userGetTaskScoreAdapter.addData(item.getUserGetTaskScoreList());
    }
}
