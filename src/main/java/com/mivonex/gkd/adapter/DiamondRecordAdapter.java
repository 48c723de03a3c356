/*
 * Fills one row of a recharge record list from a RecordBean: the date, the amount with a leading
 * '¥' sign, the diamond count, and a pay icon and label chosen by the pay method code. The base
 * adapter calls convert for each row it binds. The three text setters are chained because each
 * setText returns the holder. A null bean sets the texts from null values, and a null or unknown
 * pay code leaves the icon and label untouched.
 */
package com.mivonex.gkd.adapter;

import android.content.Context;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.money.RecordBean;

public final class DiamondRecordAdapter extends FragmentRecyclerAdapter<RecordBean> {
   public DiamondRecordAdapter() {
      // Each row is inflated from the diamond recharge record layout, which must hold tvDate,
      // tvMoney, tvDiamond, ivPay and tvPayType.
      super(R.layout.gkd_rv_item_diamond_recharge_record);
   }

   @Override
   protected void convert(BaseRVHolder helper, RecordBean t) {
      if (helper != null) {
         BaseViewHolder dateHolder = helper.setText(R.id.tvDate, t != null ? t.getCreatedAt() : null);
         if (dateHolder != null) {
            // Adding char 165 to a String joins them as text, so an amount of 30 shows as "¥30".
            BaseViewHolder moneyHolder = dateHolder.setText(R.id.tvMoney, (char)165 + String.valueOf(t != null ? t.getTotalAmount() : null));
            if (moneyHolder != null) {
               // The diamond amount is cast to long, which drops any fractional part, and is boxed
               // as the format argument of gkd_diamond.
               moneyHolder.setText(R.id.tvDiamond, this.getContext().getString(R.string.gkd_diamond,
                       t != null ? Long.valueOf((long) t.getDivUpAmount()) : null));
            }
         }
      }

      String payMethodCode;
      if (t != null) {
         payMethodCode = t.getPayMethodCode();
      } else {
         payMethodCode = null;
      }

      // With no matching case, ivPay and tvPayType keep whatever the view already shows; for a
      // recycled row that is the previous item's icon and label.
      if (payMethodCode != null) {
         Context context;
         switch(payMethodCode) {
         case "aliPay":
            if (helper != null) {
               helper.setImageResource(R.id.ivPay, R.drawable.icon_pay_zfb);
            }

            if (helper != null) {
               // The context is null-checked here, so the label is set to null rather than
               // throwing when the adapter has no context.
               context = this.getContext();
               helper.setText(R.id.tvPayType, context != null ? context.getString(R.string.gkd_alipay_recharge) : null);
            }
            break;
         case "uniPay":
            if (helper != null) {
               helper.setImageResource(R.id.ivPay, R.drawable.icon_pay_bank_card);
            }

            if (helper != null) {
               context = this.getContext();
               helper.setText(R.id.tvPayType, context != null ? context.getString(R.string.gkd_union_recharge) : null);
            }
            break;
         case "cloudQuickPay":
            if (helper != null) {
               helper.setImageResource(R.id.ivPay, R.drawable.icon_pay_ysf);
            }

            if (helper != null) {
               context = this.getContext();
               helper.setText(R.id.tvPayType, context != null ? context.getString(R.string.gkd_cloud_quick_recharge) : null);
            }
            break;
         case "weChatPay":
            if (helper != null) {
               helper.setImageResource(R.id.ivPay, R.drawable.icon_pay_wx);
            }

            if (helper != null) {
               context = this.getContext();
               helper.setText(R.id.tvPayType, context != null ? context.getString(R.string.gkd_wechat_recharge) : null);
            }
            break;
         default:
            break;
         }
      }

   }
}
