/*
 * Binds a row for one ShareUser recipient: avatar, nickname with the current keyword highlighted,
 * gray styling once the share count reaches five, and gender, level, VIP and uploader badges. Each
 * bind sets the visibility of every optional view, and both the color and the filter, so a
 * recycled row does not keep the previous user's look.
 */
package com.mivonex.gkd.share.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.example.baselibrary.base.BaseRVHolder
import com.example.baselibrary.base.FragmentRecyclerAdapter
import com.example.baselibrary.utils.ResourceUtils
import com.google.android.material.imageview.ShapeableImageView
import com.quatanix.basic.utils.GrayFilterKt.applyGrayFilter
import com.mivonex.gkd.R
import com.mivonex.gkd.bean.share.ShareUser
import com.mivonex.gkd.utils.ImageUtil
import com.mivonex.gkd.utils.StringUtil
import com.mivonex.gkd.widget.LvLayout

class ShareUserAdapter : FragmentRecyclerAdapter<ShareUser>(R.layout.gkd_item_share_user_new) {
    /**
     * Read only when a row binds, so rows already on screen keep their old highlight until they
     * are bound again.
     */
    private var keyword: String = ""

    fun setKeyWord(keyWord: String) {
        keyword = keyWord
    }

    override fun convert(holder: BaseRVHolder?, item: ShareUser) {
        val tvName = holder?.getView<TextView>(R.id.tv_name) as TextView
        val civAvatar = holder?.getView<ShapeableImageView>(R.id.civ_user_portrait) as ShapeableImageView
        ImageUtil.loadAvatar(civAvatar, item.toUser.avatar)
        tvName.text = StringUtil.INSTANCE.highlightPattern(item.toUser.nickName, keyword)
        // 0 to 4 shares keep normal colors, and 5 or more gray out the avatar and the name. The
        // filter is cleared explicitly because a recycled avatar may still carry the gray filter.
        if (item.shareCount < 5) {
            civAvatar.setColorFilter(null)
            tvName.setTextColor(ResourceUtils.getColor(R.color.color_333333))
        } else {
            applyGrayFilter(civAvatar)
            tvName.setTextColor(ResourceUtils.getColor(R.color.color_999999))
        }

        val ivGender = holder?.getView<ImageView>(R.id.iv_gender)
        // Made visible first because a recycled row may have hidden it.
        ivGender?.visibility = View.VISIBLE
        // Sex 1 or 6 shows the gender_nu icon, 2 or 5 shows the gender_nan icon, and any other
        // value hides the icon.
        if (item.toUser.sex == 1 || item.toUser.sex == 6) {
            ivGender?.setImageResource(R.drawable.vip_2_0icon_gender_nu)
        } else if (item.toUser.sex == 2|| item.toUser.sex == 5) {
            ivGender?.setImageResource(R.drawable.vip_2_0icon_gender_nan)
        } else {
            ivGender?.visibility = View.GONE
        }


        val ivLevel = holder?.getView<LvLayout>(R.id.tv_level)
        // The level badge is hidden when the icon URL is null or empty, since TextUtils.isEmpty
        // accepts null.
        if (TextUtils.isEmpty(item.toUser.userLevel.toString()) || TextUtils.isEmpty(item.toUser.userLevelIcon)) {
            ivLevel?.visibility = View.GONE
        } else {
            ivLevel?.visibility = View.VISIBLE
            val level = item.toUser.userLevel
            ivLevel?.setLvNum(level)
            val lvUrl = item.toUser.userLevelIcon
            lvUrl?.let {
                ivLevel?.loadBackground(it, 13f)
            }
        }

        // Each badge is loaded and made visible, or hidden, on every bind, so stale badges never
        // carry over.
        if (item.toUser.isVip) {
            ImageUtil.loadVipIcon(holder?.getView<ImageView>(R.id.iv_vip))
            holder?.getView<ImageView>(R.id.iv_vip)?.visibility = View.VISIBLE
        } else {
            holder?.getView<ImageView>(R.id.iv_vip)?.visibility = View.GONE
        }
        if (item.toUser.isUploader == true) {
            ImageUtil.loadCertificationIcon(holder?.getView<ImageView>(R.id.iv_uploader))
            holder?.getView<ImageView>(R.id.iv_uploader)?.visibility = View.VISIBLE
        } else {
            holder?.getView<ImageView>(R.id.iv_uploader)?.visibility = View.GONE
        }

    }
}
