package com.mivonex.gkd.complex.feedimage

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.Transition
import com.example.baselibrary.utils.ImageUrls
import com.google.android.material.button.MaterialButton
import com.mivonex.bigimageviewpager.GlideHelper
import com.mivonex.gkd.R
import com.mivonex.gkd.bean.home.HomeImageBean
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.event.PicturesClickEvent
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.ui.home.activity.BigImagePreviewActivity
import com.mivonex.gkd.ui.login.LoginActivity
import com.mivonex.gkd.ui.my.activity.VipActivity
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.HomeImageUtils
import com.mivonex.gkd.utils.ImageUtil
import com.mivonex.gkd.widget.LoadPictureLayout
import com.mivonex.gkd.widget.RequestClearingImageTarget
import com.mivonex.gkd.widget.pager.delegate.DelegateHolder
import com.mivonex.gkd.widget.imageview.FeedImgScaleImageView
import org.greenrobot.eventbus.EventBus

/**
 * Binds one feed picture, either as a loadable image or as a locked cover with a free, VIP or pay
 * unlock panel.
 */
class PictureItemHolder : DelegateHolder<HomeImageBean> {
    private var feedImage: FeedImgScaleImageView? = null
    private var coverImage: ImageView? = null
    private var freeLayout: LinearLayout? = null
    private var vipLayout: LinearLayout? = null
    private var payLayout: LinearLayout? = null
    private var freeButton: MaterialButton? = null
    private var vipButton: MaterialButton? = null
    private var payButton: MaterialButton? = null
    private var unlockButton: MaterialButton? = null
    private var freeTimeText: TextView? = null
    private var priceText: TextView? = null
    private var loadLayout: LoadPictureLayout? = null

    private var typeFree: Int = 0
    private val typeVip: Int = 1
    private val typePay: Int = 2

    /**
     * Child views are looked up once here and cached, so binding does not search the view tree
     * again.
     */
    override fun createView(context: Context): View {
        var itemView = LayoutInflater.from(context).inflate(R.layout.gkd_item_feed_picture, null)
        feedImage = itemView.findViewById<View>(R.id.feed_image) as FeedImgScaleImageView
        coverImage = itemView.findViewById<View>(R.id.feed_cover_image) as ImageView
        freeLayout = itemView.findViewById<View>(R.id.layout_free_watch) as LinearLayout
        vipLayout = itemView.findViewById<View>(R.id.layout_vip_watch) as LinearLayout
        payLayout = itemView.findViewById<View>(R.id.layout_pay_watch) as LinearLayout
        freeButton = itemView.findViewById<View>(R.id.button_free_watch) as MaterialButton
        vipButton = itemView.findViewById<View>(R.id.button_vip_recharge) as MaterialButton
        payButton = itemView.findViewById<View>(R.id.button_pay) as MaterialButton
        unlockButton = itemView.findViewById<View>(R.id.button_vip_pay) as MaterialButton
        loadLayout = itemView.findViewById<View>(R.id.load_feed) as LoadPictureLayout
        freeTimeText = itemView.findViewById<View>(R.id.text_free_watch_times) as TextView
        priceText = itemView.findViewById<View>(R.id.text_price) as TextView

        return itemView
    }

    @SuppressLint("WrongConstant")
    override fun bind(context: Context, position: Int, data: HomeImageBean, dataAll: List<HomeImageBean>, content: RecommendBean.ListBean, fragment: Fragment?) {
        var width = 0
        var height = 0

        // Width and height stay 0 when either dimension is missing or not positive, and those
        // zeros are still passed to the cover loader and the thumbnail request. Landscape pictures
        // are sized to the full width, all others to the card width.
        if (data.width > 0 && data.height > 0) {
            if (data.width > data.height) {
                width = ImageUrls.getFullWidth()
                height = ImageUrls.scaleHeight(ImageUrls.getFullWidth(), data.width, data.height)
            } else {
                width = ImageUrls.getCardWidth()
                height = ImageUrls.scaleHeight(ImageUrls.getCardWidth(), data.width, data.height)
            }
        }

        // The cover is loaded on both paths, so locked items still show it under the unlock panel.
        ImageUtil.loadBlackPlaceholderImage(context, coverImage, data.imageUrl, width, height)

        //需要付费
        if (position >= data.indexNeedToPay) {
            feedImage?.visibility = View.GONE
            loadLayout?.hideLoading()
            loadLayout?.visibility = View.GONE

            val type = data.type
            // Holders are reused, so each branch sets all three panels' visibility and replaces
            // the listeners left from the previous item.
            if (type == typeFree) {
                freeLayout?.visibility = View.VISIBLE
                vipLayout?.visibility = View.GONE
                payLayout?.visibility = View.GONE

                var user = AppPreferences.getUserBean()
                if (user != null) {
                    // A positive count is shown as is and -1 shows the unlimited text. Zero, any
                    // other negative value, or no logged-in user all show "0".
                    if (user.freeWatchTimes > 0L) {
                        freeTimeText?.text = context.getString(R.string.gkd_free_time, "" + user.freeWatchTimes)
                    } else if (user.freeWatchTimes == -1L) {
                        freeTimeText?.text = context.getString(R.string.gkd_free_time, context.getString(R.string.my_quota_infinite))
                    } else {
                        freeTimeText?.text = context.getString(R.string.gkd_free_time, "0")
                    }
                } else {
                    freeTimeText?.text = context.getString(R.string.gkd_free_time, "0")
                }

                freeButton?.setOnClickListener(FreeWatchClickListener(content))
            } else if (type == typeVip) {
                freeLayout?.visibility = View.GONE
                vipLayout?.visibility = View.VISIBLE
                payLayout?.visibility = View.GONE

                vipButton?.setOnClickListener(VipClickListener(context))
            } else if (type == typePay) {
                freeLayout?.visibility = View.GONE
                vipLayout?.visibility = View.GONE
                payLayout?.visibility = View.VISIBLE

                priceText?.text = context.getString(R.string.gkd_watch_pic_pay, data.feeAmount)
                payButton?.text = context.getString(R.string.gkd_pay_num, data.feeAmount)

                payButton?.setOnClickListener(PayClickListener(context, content))
                unlockButton?.setOnClickListener(UnlockClickListener(context, content))
            }
        } else {
            // The loading indicator is shown before the request starts and is hidden again only
            // when the image arrives or the load fails.
            feedImage?.visibility = View.VISIBLE
            loadLayout?.showLoading()
            loadLayout?.visibility = View.VISIBLE

            freeLayout?.visibility = View.GONE
            vipLayout?.visibility = View.GONE
            payLayout?.visibility = View.GONE

            // The reload handler captures the width, height and fragment from this bind, so a
            // retry repeats exactly the same request.
            loadLayout?.setReLoadClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    loadLayout?.showLoading()
                    loadPicture(feedImage, data.imageUrl, width, height, 3 == content.examineStatus, fragment)
                }
            })
            feedImage?.setImageSize(data.width, data.height, 4)
            loadPicture(feedImage, data.imageUrl, width, height, 3 == content.examineStatus, fragment)

            feedImage?.setOnClickListener(ImagePreviewClickListener(context, dataAll, position, content))
        }
    }

    private fun loadPicture(imageView: ImageView?, url: String, width: Int, height: Int, processing: Boolean, fragment: Fragment?) {
        if (imageView == null) {
            return
        }

        // When examineStatus is 3, no image request is made and a processing notice is shown in
        // the load layout instead.
        if (processing) {
            loadLayout?.hideLoading()
            loadLayout?.showFeedFailure(imageView.context?.getString(R.string.photo_status_processing), R.drawable.homepage_home_pic_icon_pic_default2)
            loadLayout?.visibility = View.VISIBLE
        } else {
            // When a fragment is given, the request is taken from it, otherwise from the image
            // view's context.
            var glideRequest = fragment?.let { fg -> GlideHelper.with(fg) } ?: GlideHelper.with(imageView.context)

            glideRequest.load(ImageUrls.getThumbnailUrl(url, width, height))
                    .apply(RequestOptions
                            .placeholderOf(R.color.color_ffe3b2)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .error(R.color.color_ffe3b2)
                            .apply(ImageUtil.needDecryptRequestOptions)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .error(R.color.color_ffe3b2)
                    .into(object : RequestClearingImageTarget(imageView) {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            // Calling super first lets the base target set the drawable before the
                            // overlay is removed.
                            super.onResourceReady(resource, transition)
                            loadLayout?.hideLoading()
                            loadLayout?.visibility = View.GONE
                        }

                        override fun onLoadStarted(placeholder: Drawable?) {
                            super.onLoadStarted(placeholder)
                            loadLayout?.visibility = View.VISIBLE
                            loadLayout?.showLoading()
                        }

                        @SuppressLint("WrongConstant")
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            // On failure the overlay stays visible with the default icon, and its
                            // reload handler can start the request again.
                            super.onLoadFailed(errorDrawable)
                            feedImage?.setImageScaleType(6)
                            loadLayout?.hideLoading()
                            loadLayout?.showFeedFailure(iconRes = R.drawable.homepage_home_pic_icon_pic_default)
                            loadLayout?.visibility = View.VISIBLE
                        }

                    })
        }
    }

    /**
     * 未开通VIP，去开通
     */
    class VipClickListener(context: Context) : View.OnClickListener {
        val context = context

        override fun onClick(v: View?) {
            // The VIP button opens LoginActivity when AppPreferences.isVip is false and opens
            // VipActivity otherwise.
            var vipLevel = AppPreferences.isVip()
            if (!vipLevel) {
                LoginActivity.start(context)
                return
            }
            VipActivity.start(context)
        }
    }

    /**
     * 免费观看按钮
     */
    class FreeWatchClickListener(content: RecommendBean.ListBean) : View.OnClickListener {
        val content = content

        override fun onClick(v: View?) {
            // Each button posts a different code with the same content, so the receiver can tell
            // the actions apart.
            EventBus.getDefault().post(PicturesClickEvent(0, content))
        }
    }

    /**
     * 按次购买按钮
     */
    class PayClickListener(context: Context, content: RecommendBean.ListBean) : View.OnClickListener {
        val context = context
        val content = content

        override fun onClick(v: View?) {
            // Posting the event needs isVip to be true; otherwise LoginActivity opens and nothing
            // is posted.
            var vipLevel = AppPreferences.isVip()
            if (!vipLevel) {
                LoginActivity.start(context)
                return
            }
            EventBus.getDefault().post(PicturesClickEvent(2, content))
        }
    }

    /**
     * VIP解锁按钮
     */
    class UnlockClickListener(context: Context, content: RecommendBean.ListBean) : View.OnClickListener {
        val context = context
        val content = content

        override fun onClick(v: View?) {
            var vipLevel = AppPreferences.isVip()
            if (!vipLevel) {
                LoginActivity.start(context)
                return
            }
            EventBus.getDefault().post(PicturesClickEvent(3, content))
        }
    }

    class ImagePreviewClickListener(context: Context, dataAll: List<HomeImageBean>, position: Int, content: RecommendBean.ListBean) : View.OnClickListener {
        val context = context
        val dataAll = dataAll
        val position = position
        val content = content

        override fun onClick(v: View) {
            // The preview opens only when isNoMoreClick(v) returns true.
            if (isNoMoreClick(v)) {
                var photoOrList = HomeImageUtils.withClickPosition(dataAll, position)
                BigImagePreviewActivity.start(context, photoOrList, content)
            }
        }
    }
}
