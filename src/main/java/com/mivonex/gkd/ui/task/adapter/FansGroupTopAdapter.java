/*
 * Binds one member row of a fans-group ranking. It shows the level badge, fans-group label,
 * avatar, nickname and total score, today's score against its daily limit as both text and a
 * progress bar, and a gender icon. The level badge and label are hidden when their data fails the
 * non-empty checks, and status_tv taps are delivered as child clicks.
 */
package com.mivonex.gkd.ui.task.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.task.FansGroupTopItemBean;
import com.mivonex.gkd.utils.EmptyUtils;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.utils.NumberUtils;
import com.mivonex.gkd.widget.LabelLvLayout;
import com.mivonex.gkd.widget.LvLayout;

public final class FansGroupTopAdapter extends FragmentRecyclerAdapter<FansGroupTopItemBean> {
    public FansGroupTopAdapter() {
        super(R.layout.item_fans_group_top);
        addChildClickViewIds(new int[]{R.id.status_tv});
    }

    @Override
    protected void convert(BaseRVHolder helper, FansGroupTopItemBean item) {
        View lvLayout = helper.getView(R.id.lvLayout);
        LvLayout lvLayout2 = (LvLayout) lvLayout;
        // The level badge is shown and loaded at 13f only when both the level and its icon pass
        // the non-empty check; otherwise it is gone.
        if (EmptyUtils.isStringNotEmpty(String.valueOf(item.getUserLevel())) && EmptyUtils.isStringNotEmpty(item.getUserLevelIcon())) {
            lvLayout2.setVisibility(View.VISIBLE);
            lvLayout2.loadBackground(item.getUserLevelIcon(), 13.0f);
            lvLayout2.setLvNum(item.getUserLevel());
        } else {
            lvLayout2.setVisibility(View.GONE);
        }
        View labelLvLayout = helper.getView(R.id.fans_group_label_lv);
        LabelLvLayout labelLvLayout2 = (LabelLvLayout) labelLvLayout;
        // The label needs all four values (level, level name, background icon and group icon)
        // before bindLabel draws it at size 18f; missing any one hides it.
        if (EmptyUtils.isStringNotEmpty(String.valueOf(item.getFansGroupLevel())) && EmptyUtils.isStringNotEmpty(item.getFansGroupLevelName()) && EmptyUtils.isStringNotEmpty(item.getBackIcon())
                && EmptyUtils.isStringNotEmpty(item.getFansGroupIcon())) {
            labelLvLayout2.bindLabel(Integer.valueOf(item.getFansGroupLevel()), item.getFansGroupLevelName(), item.getBackIcon(), item.getFansGroupIcon(), 18.0f);
        } else {
            labelLvLayout2.setVisibility(View.GONE);
        }
        ImageUtil.loadAvatar((ImageView) helper.getView(R.id.avatar_Iv), item.getAvatar());
        helper.setText(R.id.nickName_Tv, item.getNickName());
        helper.setText(R.id.text_TotalScore, String.valueOf(item.getTotalGetScore()));
        // Fills the gkd_fan_group_task_love_sum format string with today's score and today's
        // limit.
        helper.setText(R.id.task_correspond, getContext().getString(R.string.gkd_fan_group_task_love_sum, Integer.valueOf(item.getTodayGetScore()), Integer.valueOf(item.getTodayGetScoreLimit())));
        ProgressBar pbProgress = (ProgressBar) helper.getView(R.id.pb_progress);
        // calcPercent declares the checked IllegalAccessException, so it is rethrown as an
        // unchecked IllegalStateException and the bind stops there.
        if (pbProgress != null) {
            try {
                pbProgress.setProgress(NumberUtils.calcPercent(item.getTodayGetScore(), item.getTodayGetScoreLimit()));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        ((ImageView) helper.getView(R.id.Iv_sex)).setVisibility(View.VISIBLE);
        // The icon was just made visible so that a row hidden on an earlier bind shows again. Sex
        // 1 and 2 pick the two gender icons, and any other value hides the icon.
        switch (item.getSex()) {
            case 1:
                helper.setImageResource(R.id.Iv_sex, R.drawable.vip_2_0icon_gender_nu);
                break;
            case 2:
                helper.setImageResource(R.id.Iv_sex, R.drawable.vip_2_0icon_gender_nan);
                break;
            default:
                ((ImageView) helper.getView(R.id.Iv_sex)).setVisibility(View.GONE);
                break;
        }
    }
}
