/*
 * Binds each RecordV2 payment record into an item_record_list row. The order type chooses the
 * label text, background, colour and icon. VIP orders also replace the user name with a plan title
 * and hide the avatar. The displayMode field, set by the owner, switches the amount column between
 * a spent amount and an earned profit with a share note.
 */
package com.mivonex.gkd.ui.payment.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.baselibrary.base.BaseRVHolder
import com.example.baselibrary.base.FragmentRecyclerAdapter
import com.example.baselibrary.utils.DateUtils
import com.example.baselibrary.utils.ImageUrls
import com.example.baselibrary.utils.ResourceUtils
import com.google.android.material.imageview.ShapeableImageView
import com.mivonex.gkd.R
import com.mivonex.gkd.bean.payment.RecordV2
import com.mivonex.gkd.utils.ImageUtil

class RecordAdapter : FragmentRecyclerAdapter<RecordV2>(R.layout.item_record_list) {
    /**
     * Only the value 1 selects the spending layout in convert; the default -1 and every other
     * value select the profit layout.
     */
    var displayMode = -1

    init {
        // Registers root_view as a child-click view, so taps on the whole row are reported through
        // the adapter's child-click listener.
        addChildClickViewIds(R.id.root_view)
    }

    /**
     * Rows are recycled, so the avatar is made visible again on every bind because the VIP branch
     * hides it; the user name set first is overwritten for VIP orders.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseRVHolder?, item: RecordV2?) {
        (helper?.getView<View>(R.id.img_record_pic) as ShapeableImageView).visibility = View.VISIBLE
        val img_order_type_open = helper.getView<View>(R.id.img_order_type_open) as ShapeableImageView


        ImageUtil.loadAvatar(helper.getView<ImageView>(R.id.img_record_pic), item?.avatar)
        helper.setText(R.id.tv_record_user_name, item?.name)
        // Order types not listed here, and a null item, match no branch and leave the type label
        // and icon as the recycled view last had them.
        when (item?.orderType) {
            "FGM", "FGP", "FGS", "FGW" -> {
                helper.setBackgroundResource(R.id.tv_record_type, R.drawable.back_f8f0ff_7)
                helper.setText(R.id.tv_record_type, context.getString(R.string.gkd_business_fans_groups))
                helper.setTextColor(R.id.tv_record_type, ResourceUtils.getColor(R.color.color_b974ff))
                img_order_type_open.setImageResource(R.drawable.page_order_icon_order_fans)

            }
            "DB" -> {
                helper.setBackgroundResource(R.id.tv_record_type, R.drawable.back_fff6e5_7)
                helper.setText(R.id.tv_record_type, context.getString(R.string.gkd_business_private))
                helper.setTextColor(R.id.tv_record_type, ResourceUtils.getColor(R.color.color_fea204))
                // A private order with a cover shows it as a square thumbWidth thumbnail in the
                // icon slot; without a cover a text icon is shown.
                if (!TextUtils.isEmpty(item?.cover)) {
                    ImageUtil.loadImageSized(helper.getView<ImageView>(R.id.img_order_type_open), item?.cover, ImageUrls.thumbWidth, ImageUrls.thumbWidth)
                } else {
                    img_order_type_open.setImageResource(R.drawable.page_order_icon_order_text)
                }
            }
            "FEED" -> {
                helper.setBackgroundResource(R.id.tv_record_type, R.drawable.back_ffe6e6_9)
                helper.setText(R.id.tv_record_type, context.getString(R.string.gkd_business_reward))
                helper.setTextColor(R.id.tv_record_type, ResourceUtils.getColor(R.color.color_ff4d4d))
                if (!TextUtils.isEmpty(item?.cover)) {
                    ImageUtil.loadImageSized(helper.getView<ImageView>(R.id.img_order_type_open), item?.cover, ImageUrls.thumbWidth, ImageUrls.thumbWidth)
                } else {
                    img_order_type_open.setImageResource(R.drawable.page_order_icon_order_text)
                }
            }

            "VIPM", "VIPQ", "VIPY", "VIPP" -> {
                helper.getView<ShapeableImageView>(R.id.img_record_pic).visibility = View.GONE
                helper.setBackgroundResource(R.id.tv_record_type, R.drawable.back_ffedc3_9)
                // VIP orders show a plan title instead of a user name, built from the VIP label, a
                // hyphen and the card string for the plan code.
                when (item?.orderType) {
                    "VIPM" -> {
                        helper.setText(R.id.tv_record_user_name, context.getString(R.string.gkd_business_vip) + "-" + context.getString(R.string.gkd_card_vipm))
                    }
                    "VIPQ" -> {
                        helper.setText(R.id.tv_record_user_name, context.getString(R.string.gkd_business_vip) + "-" + context.getString(R.string.gkd_card_vipq))
                    }
                    "VIPY" -> {
                        helper.setText(R.id.tv_record_user_name, context.getString(R.string.gkd_business_vip) + "-" + context.getString(R.string.gkd_card_vipy))
                    }
                    "VIPP" -> {
                        helper.setText(R.id.tv_record_user_name, context.getString(R.string.gkd_business_vip) + "-" + context.getString(R.string.gkd_card_vipp))
                    }
                }
                helper.setText(R.id.tv_record_type, context.getString(R.string.gkd_business_vip))
                helper.setTextColor(R.id.tv_record_type, ResourceUtils.getColor(R.color.color_a97539))
                img_order_type_open.setImageResource(R.drawable.page_order_icon_order_vip)
            }
        }
        val tvRecordNumReward = helper.getView<TextView>(R.id.tv_record_num_reward)
        // Mode 1 shows the amount with a minus sign and hides the sharing line; for example,
        // amount 50 gives -50.
        if (displayMode == 1) {
            helper.setText(R.id.tv_record_num, "-" + item?.amount)
            tvRecordNumReward.visibility = View.GONE
        } else {
            helper.setText(R.id.tv_record_num, "+" + item?.profit)
            tvRecordNumReward.visibility = View.VISIBLE
            // The sharing line receives amount minus profit; for example, amount 100 and profit 80
            // give 20. A null amount passes null to the format string.
            tvRecordNumReward.text = context.getString(R.string.gkd_diamonds_sharing, item?.amount?.minus(item.profit))
        }
        // orderDate is converted with toLong and formatted as yyyy-MM-dd HH:mm; a null date sets
        // null text.
        helper.setText(R.id.tv_record_time, item?.orderDate?.let { DateUtils.formatTime(it.toLong(), "yyyy-MM-dd HH:mm") })

    }
}
