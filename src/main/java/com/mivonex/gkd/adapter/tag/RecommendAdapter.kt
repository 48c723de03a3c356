/*
 * Binds each recommendation item to a card: the cover is sized from the item's media dimensions, a
 * thumbnail is loaded through Glide under a loading and failure overlay, and the like count, like
 * state, author avatar, level badge and gender icon are filled in. convert runs for every bound
 * row and calls loadCover, which the overlay's reload click calls again with the same arguments.
 * Glide requests are tied to the fragment when one is set, otherwise to the context. Since rows
 * are recycled, most branches set both visibility and content so a previous item's state does not
 * remain.
 */
package com.mivonex.gkd.adapter.tag

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.Transition
import com.example.baselibrary.base.BaseRVHolder
import com.example.baselibrary.base.FragmentRecyclerAdapter
import com.example.baselibrary.utils.ImageUrls
import com.google.android.material.imageview.ShapeableImageView
import com.mivonex.gkd.R
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.quatanix.basic.utils.ScreenKt.getScreenWidth
import com.mivonex.bigimageviewpager.GlideHelper
import com.mivonex.bigimageviewpager.GlideRequests
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.utils.ImageUtil
import com.mivonex.gkd.utils.NumberUtils
import com.mivonex.gkd.widget.LoadPictureLayout
import com.mivonex.gkd.widget.LvLayout
import com.mivonex.gkd.widget.RequestClearingImageTarget

class RecommendAdapter : FragmentRecyclerAdapter<RecommendBean.ListBean>(R.layout.item_tag_detail) {

    init {
        // Registers the like icon and like count as child-click views; no handler for these taps
        // is set in this adapter.
        addChildClickViewIds(R.id.img_icon_like, R.id.like_count)
    }

    /**
     * Returns at once for a null item; the holder may be null, so every view lookup is null-safe
     * and then does nothing.
     */
    override fun convert(holder: BaseRVHolder?, item: RecommendBean.ListBean?) {
        if (item == null) return
        val pic: LoadPictureLayout? = holder?.getView(R.id.load_picture)
        val main_image = holder?.getView<ShapeableImageView>(R.id.main_image)
        val head_icon = holder?.getView<ShapeableImageView>(R.id.head_icon)

        val avInfo = item.avInfo
        avInfo?.let {
            if (!TextUtils.isEmpty(it.cover)) {
                // The cover's layout params are cast directly, so the item layout must place it
                // inside a RelativeLayout.
                val params = main_image?.layoutParams as RelativeLayout.LayoutParams
                // Computed before the size check; with a zero width the result is not finite, but
                // it is only used when both sides are positive.
                val heightDividWidth: Float = avInfo.height / avInfo.width.toFloat()
                if (avInfo.width > 0 && avInfo.height > 0) {
                    // Card width is half the screen minus 5dp, using integer division; e.g. a
                    // 1080px screen at density 3 gives (1080 - 15) / 2 = 532, and a 1080x1920
                    // cover then gets 532 * 1.777 ≈ 945px height.
                    params.width = (getScreenWidth() - dpToPx(5f)) / 2
                    params.height = (params.width * heightDividWidth).toInt()
                } else {
                    params.width = (getScreenWidth() - dpToPx(5f)) / 2
                    // Unknown dimensions fall back to a 4:3 box, e.g. 532 * 0.75 = 399px high.
                    params.height = ((getScreenWidth() - dpToPx(5f)) / 2 * 0.75).toInt()
                }
                main_image?.layoutParams = params

                // These are the size requested from the image server, separate from the on-screen
                // size set above.
                var width = 0
                var height = 0
                // 宽高未知时传0
                if (avInfo.width > 0 && avInfo.height > 0) {
                    // 横图
                    if (avInfo.width > avInfo.height) {
                        // Landscape covers request ImageUrls.fullWidth, while portrait and square
                        // ones request cardWidth; either way the height keeps the source aspect
                        // ratio through scaleHeight.
                        width = ImageUrls.fullWidth
                        height = ImageUrls.scaleHeight(ImageUrls.fullWidth, avInfo.width, avInfo.height)
                    } else {
                        width = ImageUrls.cardWidth
                        height = ImageUrls.scaleHeight(ImageUrls.cardWidth, avInfo.width, avInfo.height)
                    }
                }
                loadCover(main_image, avInfo.cover, width, height, pic)
                // The retry reuses the captured url and size, so it requests exactly the same
                // thumbnail.
                pic?.setReLoadClickListener(View.OnClickListener {
                    loadCover(main_image, avInfo.cover, width, height, pic)
                })
            } else {
                // With no cover, any earlier load is cleared, the loading overlay is hidden and a
                // fixed drawable is shown.
                main_image?.let { iv ->
                    (fragment?.let { GlideHelper.with(it) } ?: GlideHelper.with(context)).clear(iv)
                }
                pic?.hideLoading()
                pic?.setBackgroundResource(0)
                pic?.visibility = View.GONE
                main_image?.setImageResource(R.drawable.topic_2_0img_xiaoshiping_bg)
            }
        }

        val likeCount = holder?.getView<TextView>(R.id.like_count)
        likeCount?.let {
            // The count is formatted through NumberUtils before display rather than shown raw.
            it.text = NumberUtils.formatCount(item.digCount)
        }
        // Both branches set the left drawable so a recycled row never keeps the other like state.
        if (item.isIsDig) {
            likeCount?.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.topic_2_0icon_huati_zan_sel,
                0,
                0,
                0
            )
        } else {
            likeCount?.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.topic_2_0icon_huati_zan,
                0,
                0,
                0
            )
        }

        val lvLayout = holder?.getView<LvLayout>(R.id.lv_layout)
        item.user?.let { user: UserBean ->
            ImageUtil.loadAvatar(head_icon, user.avatar)
            // The level badge is shown only when both the level and its icon are present.
            if (TextUtils.isEmpty(user.userLevel.toString()) || TextUtils.isEmpty(user.userLevelIcon)) {
                lvLayout?.visibility = View.GONE
            } else {
                lvLayout?.visibility = View.VISIBLE
                lvLayout?.setLvNum(user.userLevel)
                // The background is loaded only for a non-null icon URL.
                user.userLevelIcon?.let { lu ->
                    lvLayout?.loadBackground(lu, 13f)
                }
            }
            // Values 1 and 2 each show the gender layout with their own icon; any other value
            // hides it.
            if (user.sex == 1) {
                holder?.getView<FrameLayout>(R.id.sex_layout)?.visibility = View.VISIBLE
                holder?.setImageResource(
                    R.id.sex_icon,
                    R.drawable.vip_2_0icon_gender_nu
                )
            } else if (user.sex == 2) {
                holder?.getView<FrameLayout>(R.id.sex_layout)?.visibility = View.VISIBLE
                holder?.setImageResource(R.id.sex_icon, R.drawable.vip_2_0icon_gender_nan)
            } else {
                holder?.getView<FrameLayout>(R.id.sex_layout)?.visibility = View.GONE
            }
        } ?: lvLayout?.let {
            // Reached when the item has no user: only the level badge is hidden here, so the
            // avatar and gender views are left as they were.
            it.visibility = View.GONE
        }
    }

    /**
     * The placeholder and the error image are the same color, so the overlay alone tells loading
     * apart from failure. The thumbnail URL carries the requested width and height, which are 0
     * when the size is unknown.
     */
    private fun loadCover(imageView: ImageView?, url: String?, width: Int, height: Int, pic: LoadPictureLayout?) {
        val glide: GlideRequests =
            fragment?.let { GlideHelper.with(it) }
                ?: GlideHelper.with(context)
        val url1 = ImageUrls.getThumbnailUrl(url, width, height)
        glide.load(url1)
            .apply(
                RequestOptions.placeholderOf(R.color.color_ffe3b2)
                    .error(R.color.color_ffe3b2)
                    .format(DecodeFormat.PREFER_RGB_565) // 将解码格式设置为RGB565
                    .apply(ImageUtil.instance.needDecryptRequestOptions)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            )
            .into(object : RequestClearingImageTarget(imageView) {
                // On success the overlay is hidden and its background is cleared, leaving only the
                // cover visible.
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    super.onResourceReady(resource, transition)
                    pic?.hideLoading()
                    pic?.setBackgroundResource(0)
                    pic?.visibility = View.GONE
                }

                // On failure the overlay stays visible and shows its failure view, with its retry
                // button placed by fixed dp margins.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    pic?.hideLoading()
                    pic?.visibility = View.VISIBLE
                    pic?.setBackgroundResource(0)
                    pic?.showFeedFailure()
                    pic?.setFeedButtonMargin(
                        dpToPx(79f).toFloat(),
                        dpToPx(59f).toFloat()
                    )
                }

                // Each new load shows the overlay with a solid background and a spinner until
                // success or failure.
                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                    pic?.visibility = View.VISIBLE
                    pic?.setBackgroundResource(R.color.color_ffe3b2)
                    pic?.showLoading()
                }
            })
    }
}
