/*
 * Binds each AmountsBean to a reward-amount cell built from item_amount_type: the amount is shown
 * as text, and the border and text colors follow the bean's selected flag. Selection lives in the
 * bean, not in the adapter. convert only reads isSelected, so a cell changes its look only after
 * its bean changes and the item is bound again.
 */
package com.mivonex.gkd.ui.reward.adapter;

import android.view.View;
import android.widget.TextView;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.ResourceUtils;
import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.reward.bean.AmountsBean;

import kotlin.jvm.internal.Intrinsics;

/**
 *  打赏金额
 *
 */
public final class AmountAdapter extends FragmentRecyclerAdapter<AmountsBean> {

    /**
     * Registering rootView makes the whole cell the child-click target, so a tap anywhere on the
     * cell reaches the adapter's child-click listener.
     */
    public AmountAdapter() {
        super(R.layout.item_amount_type);
        addChildClickViewIds(new int[]{R.id.rootView});
    }

    @Override
    protected void convert(BaseRVHolder holder, AmountsBean item) {
        // A null item throws before any view is touched. A null holder is tolerated: every view
        // reference stays null and each later step is skipped.
        Intrinsics.checkParameterIsNotNull(item, "item");
        View rootView;
        TextView tvPrice, tvIcon;
        if (holder != null) {
            rootView = holder.getView(R.id.rootView);
        } else {
            rootView = null;
        }
        if (holder != null) {
            tvPrice = (TextView) holder.getView(R.id.tv_price);
        } else {
            tvPrice = null;
        }
        if (holder != null) {
            tvIcon = (TextView) holder.getView(R.id.tv_count);
        } else {
            tvIcon = null;
        }

        if (tvPrice != null) {
            // String.valueOf gives the plain text form of whatever getAmounts returns, with no
            // unit or formatting added.
            tvPrice.setText(String.valueOf(item.getAmounts()));
        }

        // Both branches set the background and both text colors, so a recycled cell never keeps
        // the previous item's look. Selected uses shape_stroke_fea203_5 and color_FEA203 on both
        // texts. Unselected uses shape_stroke_cccccc_5, with color_333333 for the price and
        // color_999999 for tv_count.
        if (item.isSelected()) {
            // selected
            if (rootView != null) {
                rootView.setBackgroundResource(R.drawable.shape_stroke_fea203_5);
            }

            if (tvPrice != null) {
                tvPrice.setTextColor(ResourceUtils.getColor(R.color.color_FEA203));
            }

            if (tvIcon != null) {
                tvIcon.setTextColor(ResourceUtils.getColor(R.color.color_FEA203));
            }

        } else {
            if (rootView != null) {
                rootView.setBackgroundResource(R.drawable.shape_stroke_cccccc_5);
            }

            if (tvPrice != null) {
                tvPrice.setTextColor(ResourceUtils.getColor(R.color.color_333333));
            }

            if (tvIcon != null) {
                tvIcon.setTextColor(ResourceUtils.getColor(R.color.color_999999));
            }
        }
    }
}
