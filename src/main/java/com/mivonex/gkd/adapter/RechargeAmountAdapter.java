/*
 * Binds each SettingsBean recharge option to a row. The row shows a pay price formatted to two
 * decimals through R.string.pay_price, and a real price derived from the amount and getBuckleGive
 * according to getType. It also applies one of three styles: selected and displayed, displayed
 * only, or not displayed, which is drawn at half opacity. Taps on rootView go to the adapter's
 * item-child click listener.
 */
package com.mivonex.gkd.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.money.bean.SettingsBean;

import java.util.Arrays;

public final class RechargeAmountAdapter extends FragmentRecyclerAdapter<SettingsBean> {

    public RechargeAmountAdapter() {
        super(R.layout.item_recharge_amount);
        addChildClickViewIds(new int[]{R.id.rootView});
    }

    @Override
    protected void convert(BaseRVHolder baseRVHolder, SettingsBean settingsBean) {
        if (baseRVHolder != null) {
            Context c = getContext();
            String priceText = null;
            if (c != null) {
                Object[] objArr = new Object[1];
                // The integer amount goes through String, then Float, then "%.2f", so an amount of
                // 100 becomes "100.00". String.format uses the default locale, so the decimal
                // separator follows the device.
                String format = String.format("%.2f", Arrays.copyOf(new Object[]{Float.valueOf(String.valueOf(
                    settingsBean != null ? Integer.valueOf(settingsBean.getAmount()) : null))}, 1));
                objArr[0] = format;
                priceText = c.getString(R.string.pay_price, objArr);
            }
            baseRVHolder.setText(R.id.mTvPayPrice, priceText);
        }
        // Type 1 deducts the bonus from the amount, type 2 adds it.
        Integer type = settingsBean != null ? settingsBean.getType() : null;
        // Worked case: with amount 100 and buckleGive 10, type 1 shows "90", type 2 shows "110",
        // and a null or any other type shows "100".
        if (type == null || type.intValue() != 1) {
            if (type == null || type.intValue() != 2) {
                if (baseRVHolder != null) {
                    baseRVHolder.setText(R.id.mTvRealPrice, String.valueOf(settingsBean != null ? Integer.valueOf(settingsBean.getAmount()) : null));
                }
            } else if (baseRVHolder != null) {
                baseRVHolder.setText(R.id.mTvRealPrice, String.valueOf(settingsBean.getAmount() + settingsBean.getBuckleGive()));
            }
        } else if (baseRVHolder != null) {
            baseRVHolder.setText(R.id.mTvRealPrice, String.valueOf(settingsBean.getAmount() - settingsBean.getBuckleGive()));
        }
        // These lookups use getView, unlike the getViewOrNull used in the other adapters, but the
        // results are still null-checked before use.
        TextView textView = baseRVHolder != null ? (TextView) baseRVHolder.getView(R.id.mTvRealPrice) : null;
        TextView textView2 = baseRVHolder != null ? (TextView) baseRVHolder.getView(R.id.mTvPayPrice) : null;
        ConstraintLayout constraintLayout = baseRVHolder != null ? (ConstraintLayout) baseRVHolder.getView(R.id.rootView) : null;
        // isSelected and isDisplay are integer flags that count only when equal to 1. Selection is
        // ignored when isDisplay is not 1.
        if (settingsBean != null && settingsBean.isSelected() == 1 && settingsBean.isDisplay() == 1) {
            if (constraintLayout != null) {
                constraintLayout.setAlpha(1.0f);
            }
            if (constraintLayout != null) {
                constraintLayout.setBackgroundResource(R.drawable.back_fea203_6);
            }
            if (textView != null) {
                textView.setTextColor(ContextCompat.getColor(getContext(), (int) R.color.color_ffffff));
            }
            if (textView2 != null) {
                textView2.setTextColor(ContextCompat.getColor(getContext(), (int) R.color.color_ffffff));
            }
        } else if (settingsBean != null && settingsBean.isDisplay() == 1) {
            // Alpha is reset to 1.0 in both displayed branches because a recycled row may have
            // been drawn at 0.5 for a hidden option.
            if (constraintLayout != null) {
                constraintLayout.setAlpha(1.0f);
            }
            if (constraintLayout != null) {
                constraintLayout.setBackgroundResource(R.drawable.back_f8f8f8_6);
            }
            if (textView != null) {
                textView.setTextColor(ContextCompat.getColor(getContext(), (int) R.color.color_333333));
            }
            if (textView2 != null) {
                textView2.setTextColor(ContextCompat.getColor(getContext(), (int) R.color.color_9a9a9a));
            }
        } else {
            // Every branch sets the background, both text colours and the alpha, so no style
            // survives from a previously bound item.
            if (constraintLayout != null) {
                constraintLayout.setBackgroundResource(R.drawable.back_f8f8f8_6);
            }
            if (textView != null) {
                textView.setTextColor(ContextCompat.getColor(getContext(), (int) R.color.color_333333));
            }
            if (textView2 != null) {
                textView2.setTextColor(ContextCompat.getColor(getContext(), (int) R.color.color_9a9a9a));
            }
            if (constraintLayout != null) {
                constraintLayout.setAlpha(0.5f);
            }
        }
    }
}
