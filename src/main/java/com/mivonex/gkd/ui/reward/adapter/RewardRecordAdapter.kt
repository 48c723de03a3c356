/*
 * Binds each reward record to one list row, showing the avatar, the nickname, the relative time,
 * an optional remark, the post title and the diamond amount. The post preview and its label are
 * chosen by the record's type. The init block registers the root, avatar and name views as
 * child-click targets of the base adapter.
 */
package com.mivonex.gkd.ui.reward.adapter

import android.text.TextUtils
import com.example.baselibrary.base.BaseRVHolder
import com.example.baselibrary.base.FragmentRecyclerAdapter
import com.example.baselibrary.utils.DateUtils
import com.example.baselibrary.utils.ImageUrls
import com.google.android.material.imageview.ShapeableImageView
import com.mivonex.gkd.R
import com.mivonex.gkd.ui.reward.bean.RewardRecord
import com.mivonex.gkd.utils.ImageUtil
import java.util.Date

class RewardRecordAdapter : FragmentRecyclerAdapter<RewardRecord?>(R.layout.reward_record_item_layout) {

    init {
        addChildClickViewIds(R.id.rootView,R.id.item_avatar_pic, R.id.item_name)
    }


    override fun convert(helper: BaseRVHolder?, record: RewardRecord?) {
        ImageUtil.loadAvatar(helper?.getView(R.id.item_avatar_pic), record?.avatar)
        helper?.setText(R.id.item_name, record?.nickName)
        // createdAt is passed to Date, which reads it as epoch milliseconds; for a null record,
        // null is passed to getRelativeTime.
        helper?.setText(R.id.item_time, DateUtils.getRelativeTime(record?.let { Date(it.createdAt) }))
        // Both branches set the visibility because RecyclerView reuses rows, and a reused row
        // would otherwise keep the previous record's remark state. isEmpty treats both null and ""
        // as no remark.
        if (!TextUtils.isEmpty(record?.remark)) {
            helper?.setGone(R.id.reward_remark_tv, false)
            helper?.setText(R.id.reward_remark_tv, record?.remark)
        } else {
            helper?.setGone(R.id.reward_remark_tv, true)
        }
        helper?.setText(R.id.item_post_title, record?.title)
        helper?.setText(
            R.id.mine_dashang_item_money_tv,
            context.getString(R.string.gkd_reward_diamond, record?.amount)
        )
        val ivPostImg: ShapeableImageView = helper?.getView<ShapeableImageView>(R.id.iv_post_img) as ShapeableImageView
        val type = record?.type
        // type 3 为视频帖，2 为图片帖，其他为文字帖
        if (type == 3) {
            // Video and picture posts both load thumb as a square of ImageUrls.thumbWidth on each
            // side. Only the label differs between them.
            helper?.setText(R.id.item_post_ludeng, context.getString(R.string.gkd_post_video))
            ImageUtil.loadImageSized(
                ivPostImg,
                record?.thumb,
                ImageUrls.thumbWidth,
                ImageUrls.thumbWidth
            )
        } else if (type == 2) {
            helper?.setText(R.id.item_post_ludeng, context.getString(R.string.gkd_post_picture))
            ImageUtil.loadImageSized(
                ivPostImg,
                record?.thumb,
                ImageUrls.thumbWidth,
                ImageUrls.thumbWidth
            )
        } else {
            // Every other type, null included, gets the text label and a fixed drawable. This
            // replaces any thumbnail left on a reused row.
            helper?.setText(R.id.item_post_ludeng, context.getString(R.string.gkd_post_text))
            ivPostImg.setImageResource(R.drawable.mine_dashang_iocn_dashang_tiezi_text)
        }
    }
}
