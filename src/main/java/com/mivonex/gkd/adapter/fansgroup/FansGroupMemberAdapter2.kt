/*
 * Binds one row per joined fan group, showing the up's name, avatar, gender icon, fan score, level
 * badge, group label and validity date. Each call to convert resets every view it touches in both
 * branches of each check, so a recycled row never keeps state from the item it showed before.
 * Expiry drives one shared style switch: the avatar is grayed, the expiry time is shown and the
 * text colors and icon are muted. Taps on the start button, avatar, head background and name go to
 * the adapter's child click listener.
 */
package com.mivonex.gkd.adapter.fansgroup

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import com.example.baselibrary.base.BaseRVHolder
import com.example.baselibrary.base.FragmentRecyclerAdapter
import com.example.baselibrary.utils.DateUtils
import com.example.baselibrary.utils.ResourceUtils
import com.google.android.material.imageview.ShapeableImageView
import com.mivonex.gkd.R
import com.quatanix.basic.utils.GrayFilterKt.applyGrayFilter
import com.mivonex.gkd.bean.upper.MineJoinedFansGroupsItemBean
import com.mivonex.gkd.utils.EmptyUtils
import com.mivonex.gkd.utils.ImageUtil
import com.mivonex.gkd.widget.LabelLvLayout
import com.mivonex.gkd.widget.LvLayout

class FansGroupMemberAdapter2 : FragmentRecyclerAdapter<MineJoinedFansGroupsItemBean>(R.layout.gkd_item_fans_group) {
    init {
        // These ids are the only child views whose taps reach the child click callback; other
        // views in the row are not registered here.
        addChildClickViewIds(R.id.btn_start, R.id.iv_avatar, R.id.iv_head_bg, R.id.tv_up_name)
    }

    @SuppressLint("StringFormatInvalid")
    override fun convert(holder: BaseRVHolder?, bean: MineJoinedFansGroupsItemBean?) {
        bean?.let {
            // Only the item at position 0 hides tv_tag, and every other item shows it. Setting
            // visibility in both branches matters because a recycled view taken from row 0 would
            // otherwise keep the tag hidden.
            if (getItemPosition(it) == 0){
                holder?.setVisible(R.id.tv_tag, false)
            } else {
                holder?.setVisible(R.id.tv_tag, true)
            }
            holder?.setText(R.id.tv_up_name, bean.upNickName)
            val lvLayout = holder?.getView<LvLayout>(R.id.lv_layout)
            //粉丝分
            holder?.setText(R.id.tv_fans_score, bean.fansGroupScore.toString())
            //等级勋章
            if (EmptyUtils.isStringNotEmpty(bean.userLevel.toString()) && EmptyUtils.isStringNotEmpty(bean.userLevelIcon)) {
                // The level badge is shown only when both the level text and the icon pass the
                // emptiness check. Otherwise the whole LvLayout is removed from the layout with
                // GONE.
                lvLayout?.visibility = View.VISIBLE
                lvLayout?.setLvNum(bean.userLevel)
                lvLayout?.loadBackground(bean.userLevelIcon,13f)
            }else{
                lvLayout?.visibility = View.GONE
            }

            val labelView = holder?.getView<LabelLvLayout>(R.id.label_view)
            // The group label needs all four of level, name, back icon and group icon to pass. If
            // any one fails, the label view is hidden instead of being drawn partly filled.
            if (EmptyUtils.isStringNotEmpty(bean.fansGroupLevel.toString())
                && EmptyUtils.isStringNotEmpty(bean.fansGroupName)
                && EmptyUtils.isStringNotEmpty(bean.fansGroupBackIcon)
                && EmptyUtils.isStringNotEmpty(bean.fansGroupIcon)) {
                labelView?.visibility = View.VISIBLE
                labelView?.bindLabel(level = bean.fansGroupLevel, title = bean.fansGroupName,
                    labelIcon = bean.fansGroupBackIcon, levelIcon = bean.fansGroupIcon, textSize = 18f)

            } else {
                labelView?.visibility = View.GONE
            }

            if (bean.isUpdated) {
                holder?.getView<ImageView>(R.id.iv_updated)?.visibility = View.VISIBLE
            } else {
                holder?.getView<ImageView>(R.id.iv_updated)?.visibility = View.GONE
            }
            // The avatar is cast to ShapeableImageView so that the gray filter and the reset below
            // act on the same view instance.
            val iconImg = holder?.getView<ImageView>(R.id.iv_avatar) as ShapeableImageView
            //头像
            ImageUtil.loadAvatar(iconImg, bean.upAvatar)
            // An expired group shows fansGroupExpireTime through the expire string. An active
            // group shows validityPeriod through the valid-period string. Both times are formatted
            // as "yyyy-MM-dd HH:mm".
            if (bean.isExpire) {
                applyGrayFilter(iconImg)
                holder?.setText(R.id.tv_valid_date, context.getString(R.string.gkd_mine_fan_group_valid_expire,
                    DateUtils.formatDate(bean.fansGroupExpireTime, "yyyy-MM-dd HH:mm")))
                holder?.setTextColor(R.id.tv_up_name, ResourceUtils.getColor(R.color.color_999999))
                holder?.setTextColor(R.id.tv_valid_date, ResourceUtils.getColor(R.color.color_999999))
                holder?.setTextColor(R.id.tv_fans_score, ResourceUtils.getColor(R.color.color_666666))

                holder?.setImageResource(R.id.iv_start, R.drawable.upauthentication_fans_icon_fans_qinmizhi_gray)
            } else {
                // Clears any color filter left on this recycled avatar, since the expired branch
                // applies a gray filter to this same view.
                iconImg.colorFilter = null
                holder?.setText(R.id.tv_valid_date, context.getString(R.string.gkd_mine_fan_group_valid_period1,
                    DateUtils.formatDate(bean.validityPeriod, "yyyy-MM-dd HH:mm")))
                holder?.setTextColor(R.id.tv_up_name, ResourceUtils.getColor(R.color.color_333333))
                holder?.setTextColor(R.id.tv_valid_date, ResourceUtils.getColor(R.color.color_666666))
                holder?.setTextColor(R.id.tv_fans_score, ResourceUtils.getColor(R.color.color_ff577a))
                holder?.setImageResource(R.id.iv_start, R.drawable.upauthentication_fans_icon_fans_qinmizhi)
            }
            // upSex values 1 and 6 share one drawable, and 2 and 5 share the other. Any other
            // value, including 0 or unknown codes, hides the gender icon.
            when (bean.upSex) {
                1, 6 -> {
                    holder?.getView<ImageView>(R.id.iv_gender)?.visibility = View.VISIBLE
                    holder?.setImageResource(R.id.iv_gender, R.drawable.vip_2_0icon_gender_nu)
                }
                2, 5 -> {
                    holder?.getView<ImageView>(R.id.iv_gender)?.visibility = View.VISIBLE
                    holder?.setImageResource(R.id.iv_gender, R.drawable.vip_2_0icon_gender_nan)
                }
                else -> holder?.getView<ImageView>(R.id.iv_gender)?.visibility = View.GONE
            }
        }
    }

 }
