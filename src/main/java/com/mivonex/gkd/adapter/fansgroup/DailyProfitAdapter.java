/*
 * Binds one day's profit breakdown into a row of the item_double_profit layout. It shows the date,
 * group, order (buy), reward (tip) and daily total amounts, each converted with String.valueOf. A
 * connector line is hidden on the first row only, and a null item leaves the row untouched.
 */
package com.mivonex.gkd.adapter.fansgroup;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.my.DailyProfit;

public final class DailyProfitAdapter extends FragmentRecyclerAdapter<DailyProfit> {
    public DailyProfitAdapter() {
        super(R.layout.item_double_profit);
    }

    @Override
    protected void convert(BaseRVHolder helper, DailyProfit item) {
        if (item != null) {
            // Layout position 0 hides line_Iv and every later row shows it. Both branches set it
            // because a recycled holder keeps whatever visibility it had before.
            if (helper != null && helper.getLayoutPosition() == 0) {
                helper.setGone(R.id.line_Iv, true);
            } else if (helper != null) {
                helper.setGone(R.id.line_Iv, false);
            }
            if (helper != null) {
                helper.setText(R.id.date_Tv, item.getDate());
            }
            if (helper != null) {
                helper.setText(R.id.groupProfit_Tv, String.valueOf(item.getGroupProfit()));
            }
            if (helper != null) {
                helper.setText(R.id.orderProfit_Tv, String.valueOf(item.getBuyProfit()));
            }
            if (helper != null) {
                helper.setText(R.id.rewardProfit_Tv, String.valueOf(item.getTipProfit()));
            }
            if (helper != null) {
                helper.setText(R.id.profitTotal_Tv, String.valueOf(item.getDayProfit()));
            }
        }
    }
}
