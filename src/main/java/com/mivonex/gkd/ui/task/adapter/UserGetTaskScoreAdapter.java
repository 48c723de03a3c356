/*
 * Binds one member's score entry in a fans-group daily record, as the nested adapter that
 * FansGroupRecordAdapter attaches. It shows a timeline connector, the level badge, avatar,
 * nickname and total score, and feeds the member's per-task scores to a TaskRecordListView.
 */
package com.mivonex.gkd.ui.task.adapter;

import android.view.View;
import android.widget.ImageView;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.task.TaskAndGetScore;
import com.mivonex.gkd.bean.task.UserGetTaskScore;
import com.mivonex.gkd.ui.task.bean.DailyRecordDetailBean;
import com.mivonex.gkd.ui.task.widget.TaskRecordListView;
import com.mivonex.gkd.utils.EmptyUtils;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.widget.LvLayout;

import java.util.ArrayList;

public final class UserGetTaskScoreAdapter extends FragmentRecyclerAdapter<UserGetTaskScore> {

    public UserGetTaskScoreAdapter() {
        super(R.layout.item_user_get_task_score);
    }

    @Override
    protected void convert(BaseRVHolder helper, UserGetTaskScore item) {
        UserGetTaskScore userGetTaskScore = item;
        // getItemPosition finds this item in the adapter's data. The entry at index 0 hides the
        // upper connector line, and every other entry shows it.
        if (getItemPosition(userGetTaskScore) == 0) {
            helper.setVisible(R.id.vLineUp, false);
        } else {
            helper.setVisible(R.id.vLineUp, true);
        }
        View view = helper.getView(R.id.lvLayout);
        LvLayout lvLayout = (LvLayout) view;
        // The badge is shown only when both the level and its icon pass the non-empty check, with
        // the level set before the icon background loads at 13f.
        if (EmptyUtils.isStringNotEmpty(String.valueOf(item.getUserLevel())) && EmptyUtils.isStringNotEmpty(item.getUserLevelIcon())) {
            lvLayout.setVisibility(View.VISIBLE);
            lvLayout.setLvNum(item.getUserLevel());
            lvLayout.loadBackground(item.getUserLevelIcon(), 13.0f);
        } else {
            lvLayout.setVisibility(View.GONE);
        }
        ImageUtil.loadAvatar((ImageView) helper.getView(R.id.Ivuser_Header), item.getAvatar());
        helper.setText(R.id.user_Name, item.getNickName());
        helper.setText(R.id.text_TotalScore, String.valueOf(item.getTotalScore()));
        TaskRecordListView listView = (TaskRecordListView) helper.getView(R.id.score_listView);
        // Each TaskAndGetScore becomes a DailyRecordDetailBean holding score, fans-group task
        // type, task name and the constant 1, so the same list view as the daily records can show
        // it. An empty score list yields an empty record list.
        ArrayList<DailyRecordDetailBean> detailList = new ArrayList<>();
        for (TaskAndGetScore aGetScoreList : item.getTaskAndGetScoreList()) {
            DailyRecordDetailBean dailyRecord = new DailyRecordDetailBean(aGetScoreList.getGetScore(), aGetScoreList.getFansGroupTaskTypeEnum(), aGetScoreList.getTaskName(), 1);
            detailList.add(dailyRecord);
        }
        listView.setRecords(detailList);
    }
}
