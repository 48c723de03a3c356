/*
 * Binds each daily task row: completed count against the daily limit, name, formatted description,
 * a percentage progress bar, an icon chosen by task type, and a status button styled by receive
 * and completion state. status_tv is registered as a child-click view, so its taps reach the
 * host's child-click listener.
 */
package com.mivonex.gkd.ui.task.adapter;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.ResourceUtils;
import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.task.bean.DailyTaskBean;

import java.util.Arrays;

public final class DailyTaskAdapter extends FragmentRecyclerAdapter<DailyTaskBean> {
    public DailyTaskAdapter() {
        super(R.layout.item_daily_task);
        addChildClickViewIds(new int[]{R.id.status_tv});
    }

    @Override
    protected void convert(BaseRVHolder helper, DailyTaskBean item) {
        // Removes any click listener on the whole row each time it is bound.
        helper.itemView.setOnClickListener(null);
        // The count reads completed over daily limit, for example 2/5.
        BaseViewHolder baseViewHolder = helper.setText(R.id.task_correspond, item.getCompletedNum() + "/" + item.getDayAwardTimes())
                .setText(R.id.task_name, item.getName());
        // The description is a format string whose only argument is the daily award value. For
        // example, "Earn %d" with value 10 becomes "Earn 10"; a placeholder that does not fit an
        // Integer throws during formatting.
        String description = item.getDescription();
        Object[] objArr = {Integer.valueOf(item.getDayAwardValue())};
        String format = String.format(description, Arrays.copyOf(objArr, objArr.length));
        baseViewHolder.setText(R.id.task_des, format);
        ProgressBar pbProgress = (ProgressBar) helper.getView(R.id.pb_progress);
        // A zero limit gives 0 instead of dividing by zero. Otherwise the float ratio times 100 is
        // truncated by the int cast: 3 of 4 gives 75, and 2 of 3 gives 66.666, which becomes 66.
        if (item.getDayAwardTimes() != 0) {
            pbProgress.setProgress((int) (((float) item.getCompletedNum()) / ((float) item.getDayAwardTimes()) * ((float) 100)));
        } else {
            pbProgress.setProgress(0);
        }
        // Switching on a null enum throws NullPointerException. Any type not listed falls back to
        // the video icon, the same one WATCH_VIDEO uses.
        switch (item.getDayTaskTypeEnum()) {
            case WATCH_VIDEO:
                helper.setImageResource(R.id.iv_task_icon, R.drawable.task_icon_task_kanshipin);
                break;
            case DIG:
                helper.setImageResource(R.id.iv_task_icon, R.drawable.task_icon_task_dianzan);
                break;
            case COMMENT:
                helper.setImageResource(R.id.iv_task_icon, R.drawable.task_icon_task_fabiaopinglun);
                break;
            case SHARE:
                helper.setImageResource(R.id.iv_task_icon, R.drawable.task_icon_task_fenxiang);
                break;
            case COST_VIRTUAL_AMOUNT:
                helper.setImageResource(R.id.iv_task_icon, R.drawable.task_icon_task_xiaofei);
                break;
            case JOIN_FANS_GROUP:
                helper.setImageResource(R.id.iv_task_icon, R.drawable.task_icon_task_join);
                break;
            default:
                helper.setImageResource(R.id.iv_task_icon, R.drawable.task_icon_task_kanshipin);
                break;
        }
        TextView textView = (TextView) helper.getView(R.id.status_tv);
        // Receive state is checked first, so a received reward shows the grey done label whatever
        // the completion state. A completed but unreceived task shows the orange claim label, and
        // anything else shows the white to-do label.
        if (item.getReceiveState() == 1) {
            textView.setBackgroundResource(R.drawable.back_f7f7f7_23);
            textView.setTextColor(ResourceUtils.getColor(R.color.color_999999));
            textView.setText(getContext().getString(R.string.gkd_had_done));
        } else if (item.getCompletedState() == 1) {
            textView.setBackgroundResource(R.drawable.back_fff8ec_14);
            textView.setTextColor(ResourceUtils.getColor(R.color.color_FDA001));
            textView.setText(getContext().getString(R.string.gkd_task_get_award));
        } else {
            textView.setBackgroundResource(R.drawable.back_fea203_23);
            textView.setTextColor(ResourceUtils.getColor(R.color.color_ffffff));
            textView.setText(getContext().getString(R.string.gkd_to_do));
        }
    }
}
