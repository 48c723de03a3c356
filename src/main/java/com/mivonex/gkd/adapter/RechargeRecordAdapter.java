/*
 * Shows pending recharge orders as a single-choice list. Each row gets the pay method name, the
 * creation time and a '¥' amount. For the four known pay codes, a pay icon is set and a localized
 * title replaces the name. Every bound row then compares its adapter position with
 * selectedPosition to pick a checked or unchecked icon. setSelectedPosition only stores the index,
 * so icons change only when rows are bound again.
 */
package com.mivonex.gkd.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.money.RecordBean;

public final class RechargeRecordAdapter extends FragmentRecyclerAdapter<RecordBean> {
   /**
    * Starts at 0, so the first row is drawn as checked until another index is set.
    */
   private int selectedPosition;

   public RechargeRecordAdapter() {
      super(R.layout.gkd_rv_recharge_wait_pay);
      // Taps on rootView are reported through the base adapter's child-click callback, which is
      // where the caller learns which row to select.
      this.addChildClickViewIds(new int[]{R.id.rootView});
   }

   /**
    * No notify call is made here, so the caller must refresh the rows for the new check state to
    * appear.
    */
   public final void setSelectedPosition(int position) {
      this.selectedPosition = position;
   }

   @Override
   protected void convert(BaseRVHolder helper, RecordBean t) {
      ImageView view = null;
      if (helper != null) {
         // The raw pay method name is a fallback; it stays only when the code is null or not one
         // of the four cases below.
         BaseViewHolder titleHolder = helper.setText(R.id.tvTitle, t != null ? t.getPayMethodName() : null);
         if (titleHolder != null) {
            BaseViewHolder descHolder = titleHolder.setText(R.id.descTv, t != null ? t.getCreatedAt() : null);
            if (descHolder != null) {
               // The char 165 prefix joins as text, so an amount of 50 shows as "¥50".
               descHolder.setText(R.id.moneyTv, (char)165 + String.valueOf(t != null ? t.getTotalAmount() : null));
            }
         }
      }

      String payMethodCode;
      if (t != null) {
         payMethodCode = t.getPayMethodCode();
      } else {
         payMethodCode = null;
      }

      if (payMethodCode != null) {
         switch(payMethodCode) {
         case "aliPay":
            if (helper != null) {
               helper.setImageResource(R.id.imagePayIcon, R.drawable.icon_pay_zfb);
            }

            if (helper != null) {
               helper.setText(R.id.tvTitle, this.getContext().getString(R.string.gkd_alipay_recharge));
               break;
            }
            break;
         case "uniPay":
            if (helper != null) {
               helper.setImageResource(R.id.imagePayIcon, R.drawable.icon_pay_bank_card);
            }

            if (helper != null) {
               helper.setText(R.id.tvTitle, this.getContext().getString(R.string.gkd_union_recharge));
            }
            break;
         case "cloudQuickPay":
            if (helper != null) {
               helper.setImageResource(R.id.imagePayIcon, R.drawable.icon_pay_ysf);
            }

            if (helper != null) {
               helper.setText(R.id.tvTitle, this.getContext().getString(R.string.gkd_cloud_quick_recharge));
               break;
            }
            break;
         case "weChatPay":
            if (helper != null) {
               helper.setImageResource(R.id.imagePayIcon, R.drawable.icon_pay_wx);
            }

            if (helper != null) {
               helper.setText(R.id.tvTitle, this.getContext().getString(R.string.gkd_wechat_recharge));
               break;
            }
            break;
         default:
            break;
         }
      }

      if (helper != null) {
         view = (ImageView) helper.getView(R.id.iconIv);
      }

      // Checked icon only on the selected row
      int position = this.selectedPosition;
      // Both branches set an image, so a recycled row that was checked earlier is reset. For
      // example, with selectedPosition 2, only the row at adapter position 2 gets the checked
      // icon.
      if (helper != null && position == helper.getAdapterPosition()) {
         if (view != null) {
            view.setImageResource(R.drawable.other_icon_chongzhi_dingdan_gouxuan);
         }
      } else if (view != null) {
         view.setImageResource(R.drawable.other_icon_chongzhi_dingdan_weigouxuan);
      }
   }
}
