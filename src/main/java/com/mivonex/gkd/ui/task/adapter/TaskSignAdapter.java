/*
 * Binds one day cell of a sign-in strip: a connector line, an "already signed" label for the
 * current day, the award amount with its day-count unit, and colors that switch between completed
 * and pending styles. Completed cells use an orange background with white amount text; pending
 * cells use grey text on a grey background.
 */
package com.mivonex.gkd.ui.task.adapter;

import android.view.View;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.ResourceUtils;
import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.task.bean.TaskSignVo;

public final class TaskSignAdapter extends FragmentRecyclerAdapter<TaskSignVo> {
    public TaskSignAdapter() {
        super(R.layout.item_task_sign);
    }

    @Override
    protected void convert(BaseRVHolder helper, TaskSignVo item) {
        View lineView = helper.getView(R.id.line_view);
        // The first cell by adapter position hides the line leading into it, and every later cell
        // shows it.
        if (helper.getAdapterPosition() == 0) {
            helper.setGone(R.id.line_view, true);
        } else {
            helper.setGone(R.id.line_view, false);
        }
        // already_sign_in_tv is visible only on the current day's cell.
        if (item.isCurrent()) {
            helper.setGone(R.id.already_sign_in_tv, false);
        } else {
            helper.setGone(R.id.already_sign_in_tv, true);
        }
        // On a completed past day the flag icon replaces the amount. On a completed current day
        // the amount stays and the flag is hidden.
        if (item.getCompleteState()) {
            if (item.isCurrent()) {
                helper.setGone(R.id.already_sign_in_flag_iv, true);
                helper.setGone(R.id.gold_bean_tv, false);
            } else {
                helper.setGone(R.id.already_sign_in_flag_iv, false);
                helper.setGone(R.id.gold_bean_tv, true);
            }
            helper.setTextColor(R.id.gold_bean_tv, ResourceUtils.getColor(R.color.color_ffffff));
            helper.setTextColor(R.id.gold_bean_unit_tv, ResourceUtils.getColor(R.color.color_FDA001));
            helper.setBackgroundResource(R.id.sign_in_layout, R.drawable.back_fea203_12);
            // The line is tinted to match the cell: a light orange when completed, grey when
            // pending.
            lineView.setBackgroundResource(R.color.color_ffeed0);
        } else {
            // Pending cells always show the amount and never the flag, whether or not they are the
            // current day.
            helper.setGone(R.id.already_sign_in_flag_iv, true);
            helper.setGone(R.id.gold_bean_tv, false);
            helper.setTextColor(R.id.gold_bean_tv, ResourceUtils.getColor(R.color.color_999999));
            helper.setTextColor(R.id.gold_bean_unit_tv, ResourceUtils.getColor(R.color.color_999999));
            helper.setBackgroundResource(R.id.sign_in_layout, R.drawable.back_ebebeb_12);
            lineView.setBackgroundResource(R.color.color_f7f7f7);
        }
        // The amount gets a leading plus, so award 5 shows as "+5". The unit text puts the total
        // sign-in days into task_sign_in_day_num.
        helper.setText(R.id.gold_bean_tv, "+" + item.getAwardValue());
        helper.setText(R.id.gold_bean_unit_tv, getContext().getString(R.string.task_sign_in_day_num, new Object[]{Integer.valueOf(item.getTotalSignInDays())}));
    }
}
