/*
 * Renders one image page of a feed pager item: createView inflates the layout once and bind
 * refills it for each position. bind must follow createView, because every view field stays null
 * until inflation and the safe calls would then do nothing. Positions before the item's
 * indexNeedToPay load a thumbnail through Glide while LoadPictureLayout shows loading, failure or
 * nothing. Later positions hide the image and show one of three paywall panels chosen by the
 * item's type. Panel buttons either open the login or VIP screen or post a PicturesClickEvent on
 * the default EventBus carrying the recommendation item.
 */
package com.mivonex.gkd.complex.feedimage

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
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
import com.mivonex.gkd.ui.login.LoginActivity
import com.mivonex.gkd.ui.my.activity.VipActivity
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.ImageUtil
import com.mivonex.gkd.widget.LoadPictureLayout
import com.mivonex.gkd.widget.RequestClearingImageTarget
import com.mivonex.gkd.widget.pager.delegate.DelegateHolder
import com.mivonex.gkd.widget.imageview.FeedImgScaleImageView
import org.greenrobot.eventbus.EventBus

/**
 * Keeps references to the inflated child views so bind can reuse one layout across positions
 * without looking views up again.
 */
class FeedImageHolder : DelegateHolder<HomeImageBean> {

    private var feedImage: FeedImgScaleImageView? = null
    private var backgroundView: ImageView? = null
    private var loadLayout: LoadPictureLayout? = null

    /**
     * For a paywalled position, bind makes at most one of these three panels visible and sets the
     * other two to GONE.
     */
    private var freeTimeLayout: LinearLayout? = null
    private var vipLayout: LinearLayout? = null
    private var payLayout: LinearLayout? = null
    private var previewButton: MaterialButton? = null
    private var vipButton: MaterialButton? = null
    private var payButton: MaterialButton? = null
    private var buyButton: MaterialButton? = null

    private var freeTimesText: TextView? = null
    private var payPriceText: TextView? = null

    /**
     * Matched against HomeImageBean.type in bind. A type outside 0..2 matches no branch, so the
     * panels keep whatever visibility they had from this view's previous bind.
     */
    private val typeFree = 0
    private val typeVip = 1
    private val typePay = 2

    override fun createView(context: Context): View {
        // Inflated with a null parent, so the layout params declared on the XML root are not
        // applied here.
        val view = LayoutInflater.from(context).inflate(R.layout.item_feed_image, null)
        feedImage = view.findViewById<View>(R.id.home_fr_img) as FeedImgScaleImageView
        backgroundView = view.findViewById<View>(R.id.home_fr_big_img_background) as ImageView
        freeTimeLayout = view.findViewById<View>(R.id.home_fr_free_time_layout) as LinearLayout
        vipLayout = view.findViewById<View>(R.id.home_fr_vip_layout) as LinearLayout
        payLayout = view.findViewById<View>(R.id.home_fr_pay_layout) as LinearLayout
        previewButton = view.findViewById<View>(R.id.home_fr_preview) as MaterialButton
        vipButton = view.findViewById<View>(R.id.home_fr_open_vip) as MaterialButton
        payButton = view.findViewById<View>(R.id.home_fr_can_pay) as MaterialButton
        buyButton = view.findViewById<View>(R.id.home_fr_buy_vip) as MaterialButton
        loadLayout = view.findViewById<View>(R.id.home_fr_big_img_layout) as LoadPictureLayout
        freeTimesText = view.findViewById<View>(R.id.home_fr_free_time) as TextView
        payPriceText = view.findViewById<View>(R.id.home_fr_pay_price) as TextView
        return view
    }

    /**
     * 几种状态：1.免费，不够,2.Vip 3.单购价格
     */
    @SuppressLint("WrongConstant")
    override fun bind(
        context: Context, position: Int, data: HomeImageBean, dataAll: List<HomeImageBean>,
        content: RecommendBean.ListBean, fragment: Fragment?
    ) {
        // Sets the thumbnail size: the longer side becomes ImageUrls.fullWidth and the other side
        // is scaled by the aspect ratio. For example, 1200x800 takes the landscape branch, while
        // 800x1200 or a square image takes the else branch with height fixed at fullWidth. If
        // either source dimension is zero or negative, both values stay 0 and are passed on
        // unchanged.
        var imageWidth = 0
        var imageHeight = 0
        if (data.width > 0 && data.height > 0) {
            if (data.width > data.height) {
                imageWidth = ImageUrls.fullWidth
                imageHeight = ImageUrls.scaleHeight(ImageUrls.fullWidth,
                    data.width, data.height)
            } else {
                imageWidth = ImageUrls.scaleWidth(ImageUrls.fullWidth,
                    data.width, data.height)
                imageHeight = ImageUrls.fullWidth
            }
        }
        backgroundView?.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.color_000000
            )
        )
        // Positions at or beyond indexNeedToPay are locked: the image and loader are hidden and a
        // paywall panel takes their place.
        if (position >= data.indexNeedToPay) {
            feedImage?.visibility = View.GONE
            loadLayout?.hideLoading()
            loadLayout?.visibility = View.GONE
            when(data.type) {
                typeFree -> {
                    freeTimeLayout?.visibility = View.VISIBLE
                    vipLayout?.visibility = View.GONE
                    payLayout?.visibility = View.GONE
                    val user = AppPreferences.getUserBean()
                    if (user != null) {
                        // A stored count of -1 is shown as the unlimited-quota string. Any other
                        // value at or below zero, and a missing user, are displayed as 0.
                        if (user.freeWatchTimes <= 0) {
                            if (user.freeWatchTimes == -1L) {
                                freeTimesText?.text = context.getString(
                                    R.string.gkd_free_time, context.getString(
                                        R.string
                                            .my_quota_infinite
                                    )
                                )
                            } else {
                                freeTimesText?.text = context.getString(R.string
                                    .gkd_free_time, "0")
                            }
                        } else {
                            freeTimesText?.text = context.getString(R.string
                                .gkd_free_time, user.freeWatchTimes.toString() + "")
                        }
                    } else {
                        freeTimesText?.text = context.getString(R.string.gkd_free_time, "0")
                    }
                    // Listeners are recreated on every bind so they capture the current item and
                    // not one from an earlier position.
                    previewButton?.setOnClickListener(PreviewClickListener(content))
                }
                typeVip -> {
                    freeTimeLayout?.visibility = View.GONE
                    vipLayout?.visibility = View.VISIBLE
                    payLayout?.visibility = View.GONE
                    vipButton?.setOnClickListener(VipClickListener(context))
                }
                typePay -> {
                    freeTimeLayout?.visibility = View.GONE
                    vipLayout?.visibility = View.GONE
                    payLayout?.visibility = View.VISIBLE
                    // The same feeAmount fills both the price label and the pay button text.
                    payPriceText?.text = context.getString(R.string.gkd_watch_pic_pay, data
                        .feeAmount)
                    payButton?.text = context.getString(R.string.gkd_pay_num, data.feeAmount)
                    payButton?.setOnClickListener(PayClickListener(context, content))
                    buyButton?.setOnClickListener(BuyClickListener(context, content))
                }
            }
        } else {
            feedImage?.visibility = View.VISIBLE
            loadLayout?.showLoading()
            loadLayout?.visibility = View.VISIBLE
            freeTimeLayout?.visibility = View.GONE
            vipLayout?.visibility = View.GONE
            payLayout?.visibility = View.GONE
            // The retry closure captures this bind's URL and computed size, so a reload requests
            // the same thumbnail as the first attempt.
            loadLayout?.setReLoadClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    loadLayout?.showLoading()
                    loadPicture(feedImage, data.imageUrl, imageWidth, imageHeight)
                }
            })
            // Gives the scaling view the source dimensions before the load begins.
            feedImage?.setImageSize(data.width, data.height, 5)
            loadPicture(feedImage, data.imageUrl, imageWidth, imageHeight)
        }
    }

    /**
     * Returns without loading when no view is given. The placeholder and error both use the black
     * color resource, matching the background set in bind. RGB_565 decoding uses half the
     * per-pixel memory of ARGB_8888, and DiskCacheStrategy.ALL caches both the original and the
     * resized data, with ImageUtil's shared request options layered on top.
     */
    private fun loadPicture(view: ImageView?, url: String, width: Int, height: Int) {
        if (view == null) {
            return
        }
        val options = RequestOptions.placeholderOf(R.color
                .color_000000).format(DecodeFormat.PREFER_RGB_565)
                .error(R.color.color_000000).apply(ImageUtil.instance.needDecryptRequestOptions).dontAnimate()
            .diskCacheStrategy(
            DiskCacheStrategy.ALL
        )
        // These callbacks drive the holder's loadLayout field. Start shows the spinner, success
        // hides the layout, and failure replaces the spinner with the failure state so the reload
        // listener set in bind can be used.
        GlideHelper.with(view.context).load(ImageUrls.getThumbnailUrl(url, width, height)).apply(
            options
        ).error(R.color.color_000000).into(object : RequestClearingImageTarget(view) {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                super.onResourceReady(resource, transition)
                loadLayout?.hideLoading()
                loadLayout?.visibility = View.GONE
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                loadLayout?.hideLoading()
                loadLayout?.showFeedFailure()
                loadLayout?.visibility = View.VISIBLE
            }

            override fun onLoadStarted(placeholderDrawable: Drawable?) {
                super.onLoadStarted(placeholderDrawable)
                loadLayout?.visibility = View.VISIBLE
                loadLayout?.showLoading()
            }
        })
    }

    /**
     * Posts event code 0 with the recommendation item; the subscriber decides what happens next.
     */
    private class PreviewClickListener(private val bean: RecommendBean.ListBean) : View.OnClickListener {
        override fun onClick(view: View) {
            EventBus.getDefault().post(PicturesClickEvent(0, bean))
        }
    }

    /**
     * Users for whom isVip() is false are sent to login; everyone else goes to the VIP screen.
     */
    private class VipClickListener(private val context: Context) : View.OnClickListener {
        override fun onClick(view: View) {
            if (!AppPreferences.isVip()) {
                LoginActivity.start(context)
            } else {
                VipActivity.start(context)
            }
        }
    }

    /**
     * Uses the same isVip() gate as the VIP button; users who pass it post event code 2 with the
     * item.
     */
    private class PayClickListener(
        private val context: Context, private val bean: RecommendBean.ListBean) : View.OnClickListener {
        override fun onClick(view: View) {
            if (!AppPreferences.isVip()) {
                LoginActivity.start(context)
            } else {
                EventBus.getDefault()
                    .post(PicturesClickEvent(2, bean))
            }
        }
    }

    /**
     * Uses the same gate but posts event code 3, so subscribers can tell the pay and buy buttons
     * apart by the code.
     */
    private class BuyClickListener(
        private val context: Context, private val bean: RecommendBean.ListBean) : View.OnClickListener{
        override fun onClick(view: View) {
            if (!AppPreferences.isVip()) {
                LoginActivity.start(context)
            } else {
                EventBus.getDefault().post(PicturesClickEvent(3, bean))
            }
        }
    }

}
