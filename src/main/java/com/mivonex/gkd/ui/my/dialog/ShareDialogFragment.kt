/*
 * Shows a bottom-sheet share dialog that loads a share card from ShareViewModel, fills it with
 * user details, a QR code for the share link and a media preview, then offers collect, save, copy,
 * report and cancel. The enter animation's end starts the loading spinner and the request. The
 * result observer fills the card and sets shareUrl, and a 10-second timer warns if no result
 * arrives. Every button that closes the dialog records pendingAction and plays the exit animation.
 * When that animation ends the dialog is dismissed and the recorded action is passed to the
 * ShareActionListener with the current shareUrl.
 */
package com.mivonex.gkd.ui.my.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.bigkoo.pickerview.utils.PickerViewAnimateUtil
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.Transition
import com.example.baselibrary.utils.ImageUrls
import com.example.baselibrary.utils.ToastUtils
import com.google.android.material.imageview.ShapeableImageView
import com.google.zxing.client.android.utils.DisplayUtil
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.manager.NetConnectManager
import com.quatanix.basic.utils.TimeFormatter
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.mivonex.bigimageviewpager.GlideHelper
import com.mivonex.gkd.R
import com.mivonex.gkd.base.BaseMVVMDialogFragment
import com.mivonex.gkd.bean.ShareEntity
import com.mivonex.gkd.bean.home.ImageInfoVOListBean
import com.mivonex.gkd.bean.home.PostShareBean
import com.mivonex.gkd.bean.home.ShareBean
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.host.HostManager
import com.mivonex.gkd.ui.share.PreviewImgActivity
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.ImageUtil
import com.mivonex.gkd.utils.NumberUtils
import com.mivonex.gkd.utils.QrCodeUtils
import com.mivonex.gkd.viewmodel.ShareViewModel
import com.mivonex.gkd.widget.LoadPictureLayout
import com.mivonex.gkd.widget.LvLayout
import com.mivonex.gkd.widget.RequestClearingImageTarget

/**
 * Requires a ShareEntity argument under the key "entity", which newInstance supplies. The caller
 * should register a listener through setOnItemClickListener before the user picks an action,
 * because actions are only reported through it.
 */
class ShareDialogFragment : BaseMVVMDialogFragment(), View.OnClickListener {
    /**
     * Set only after a successful load with a non-empty shareUrl. The QR code click opens a
     * preview only while this is non-null.
     */
    private var qrBitmap: Bitmap? = null
    private var viewModel: ShareViewModel? = null

    // 动画加载
    private var enterAnimation: Animation? = null
    private var exitAnimation: Animation? = null


    /**
     * Read once in initViews from the fragment arguments. Its isCollection flag picks the collect
     * icon and label, its shareType picks which request is sent, and its id goes into the request.
     */
    private var shareEntity: ShareEntity? = null

    // Action listener interface
    interface ShareActionListener {
        /**
         * Receives one of "collection", "save", "copy" or "report", together with whatever
         * shareUrl held when the exit animation finished. That value may be "", "error" or a full
         * link.
         */
        fun onAction(action: String, shareUrl: String)
    }

    /**
     * Stays null until setOnItemClickListener is called. If it is still null when the exit
     * animation ends, the pending action is dropped without any report.
     */
    private var onItemClickListener: ShareActionListener? = null
    /**
     * Starts false and is updated only by the network-state LiveData observer registered in
     * initViews. Until that emits true, collect, save, copy and report all show the no-network
     * toast.
     */
    private var connected = false //网络是否有效
    /**
     * Has three states that the click handlers check. "" means no successful result yet, "error"
     * means the request failed, and anything else is the resolved link. Save and copy go ahead
     * only in the last state.
     */
    private var shareUrl = "" //分享链接
    /**
     * Empty while the dialog is idle. Any non-empty value means the dialog is closing, so the
     * result observer then skips filling the card. "cancel" is set by the dismiss controls and
     * matches no branch in the exit listener, so nothing is reported for it.
     */
    private var pendingAction: String = ""  // 记录待执行的操作

    // 添加10秒超时检查
    private val timeoutTimer = object : CountDownTimer(10000, 1000) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {}
        // Fires 10 seconds after bindViewModel starts the timer, unless a ViewModel result or
        // onDismiss cancels it first. It only shows a toast and leaves the dialog open with the
        // spinner still running.
        override fun onFinish() {
            ToastUtils.showShort(getString(R.string.share_no_intent))
        }
    }

    /**
     * Inflates the share_bottom_dialog layout, which must contain every view ID looked up below.
     * Each lookup uses !!, so a missing ID would throw.
     */
    override fun getLayoutResId(): Int {
        return R.layout.share_bottom_dialog
    }

    /**
     * Sets up the dialog in this order: read the argument, wire the clicks and collect state,
     * build both animations, and slide in the bottom panel. The ViewModel and the network request
     * wait until the enter animation ends, so the card is filled only once the panel has settled.
     */
    override fun initViews() {
        // The cast is non-null, so creating the fragment without newInstance, or without an
        // "entity" argument, throws here.
        shareEntity = arguments?.getSerializable("entity") as ShareEntity
        setupViews()
        enterAnimation = createEnterAnimation()
        exitAnimation = createExitAnimation()
        // The animation starts before its listener is attached on the next statement. This works
        // because animation callbacks run during later frames, after initViews has returned.
        requireView().findViewById<LinearLayout>(R.id.ll_bottom_layout)!!.startAnimation(enterAnimation)

        // The whole loading chain hangs off this listener. If the enter animation never ends, the
        // spinner never plays, the share tip never appears, and bindViewModel is never called.
        enterAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                requireView().findViewById<LottieAnimationView>(R.id.loading_lottie)!!.playAnimation()
                requireView().findViewById<TextView>(R.id.tv_share_tips)!!.visibility = View.VISIBLE
                bindViewModel()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        // 退出动画结束监听
        exitAnimation?.setAnimationListener(object : Animation.AnimationListener {
            // Hides the card and spinner and disables every action control as soon as the exit
            // slide begins. This stops a second tap from changing pendingAction, or starting the
            // exit animation again, before the dialog closes.
            override fun onAnimationStart(animation: Animation?) {
                requireView().findViewById<ImageView>(R.id.loading_lottie)!!.visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_share_layout)!!.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_share_tips)!!.visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_collection)!!.isEnabled = false
                requireView().findViewById<LinearLayout>(R.id.ll_save)!!.isEnabled = false
                requireView().findViewById<LinearLayout>(R.id.ll_copy)!!.isEnabled = false
                requireView().findViewById<LinearLayout>(R.id.ll_report)!!.isEnabled = false
                requireView().findViewById<TextView>(R.id.tv_cancel)!!.isEnabled = false
                requireView().findViewById<View>(R.id.share_dismiss)!!.isEnabled = false


            }

            // Hides the bottom panel, dismisses the dialog, then reports pendingAction to the
            // listener. Because dismiss runs first, onDismiss cancels the timer and the spinner
            // before the host gets the action. The host receives shareUrl as it stood at this
            // moment.
            override fun onAnimationEnd(animation: Animation?) {
                requireView().findViewById<LinearLayout>(R.id.ll_bottom_layout)!!.visibility = View.GONE
                dismiss()

                // Handle pending actions here
                when (pendingAction) {
                    "collection" -> onItemClickListener?.onAction("collection", shareUrl)
                    "save" -> onItemClickListener?.onAction("save", shareUrl)
                    "copy" -> onItemClickListener?.onAction("copy", shareUrl)
                    "report" -> onItemClickListener?.onAction("report", shareUrl)
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })

        // Registered with the fragment as the lifecycle owner. It keeps connected in step with
        // NetConnectManager's network state for as long as the dialog is alive.
        NetConnectManager.instance.networkState.observe(this, Observer<Boolean> { isConnected ->
            connected = isConnected
        })
    }

    /**
     * Every tappable view, including the inert card and spinner, routes to onClick. The collect
     * icon and label come from shareEntity.isCollection: true shows the selected icon with the
     * collected text, while false or a null entity shows the plain collect icon.
     */
    private fun setupViews() {
        val dialogView = requireView()
        dialogView.findViewById<LinearLayout>(R.id.ll_share_layout)!!.setOnClickListener(this)
        dialogView.findViewById<LottieAnimationView>(R.id.loading_lottie)!!.setOnClickListener(this)
        dialogView.findViewById<LinearLayout>(R.id.ll_collection)!!.setOnClickListener(this)
        dialogView.findViewById<LinearLayout>(R.id.ll_save)!!.setOnClickListener(this)
        dialogView.findViewById<LinearLayout>(R.id.ll_copy)!!.setOnClickListener(this)
        dialogView.findViewById<LinearLayout>(R.id.ll_report)!!.setOnClickListener(this)
        dialogView.findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener(this)
        dialogView.findViewById<View>(R.id.share_dismiss)!!.setOnClickListener(this)
        dialogView.findViewById<ImageView>(R.id.iv_share_code)!!.setOnClickListener(this)
        if (shareEntity?.isCollection == true) {
            dialogView.findViewById<ImageView>(R.id.icon_collection)!!
                .setImageResource(R.drawable.share_1_2_5icon_shoucag_sel)
            dialogView.findViewById<TextView>(R.id.tv_collection)!!.text =
                getString(R.string.gkd_collected)
        } else {
            dialogView.findViewById<ImageView>(R.id.icon_collection)!!
                .setImageResource(R.drawable.share_collection)
            dialogView.findViewById<TextView>(R.id.tv_collection)!!.text =
                getString(R.string.gkd_collect)
        }

    }

    /**
     * Uses the picker library's bottom-gravity animation resource, with false selecting the
     * outgoing version. createEnterAnimation passes true for the matching incoming slide.
     */
    private fun createExitAnimation(): Animation {
        val animRes = PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false)
        return AnimationUtils.loadAnimation(requireContext(), animRes)
    }

    /**
     * Runs only after the enter animation ends. It registers the result observer before starting
     * the timer and sending the request, so a result cannot arrive with no observer in place.
     */
    private fun bindViewModel() {
        // Scoped to this fragment, so the ViewModel and its resultLiveData live only as long as
        // the dialog.
        viewModel = ViewModelProvider(this).get(ShareViewModel::class.java)
        viewModel?.resultLiveData?.observe(this, object : Observer<BaseResponse<ShareBean?>> {
            override fun onChanged(response: BaseResponse<ShareBean?>) {
                // Results that arrive after the user has chosen an action, when pendingAction is
                // non-empty, are ignored. The timer is still cancelled for every result, success
                // or failure, so the timeout toast cannot follow a response.
                if (TextUtils.isEmpty(pendingAction)) {
                    if (response.isSuccess) {
                        val data = response.data
                        if (data != null) {
                            requireView().findViewById<LottieAnimationView>(R.id.loading_lottie)!!
                                .cancelAnimation()
                            requireView().findViewById<ImageView>(R.id.loading_lottie)!!.visibility =
                                View.GONE
                            requireView().findViewById<LinearLayout>(R.id.ll_share_layout)!!.visibility =
                                View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tv_share_code)!!.text =
                                data.inviteCode
                            // The base URL comes from HostManager.resolveUrl with "" and 1, and
                            // the server's shareUrl is appended. A non-empty base therefore gives
                            // a non-empty shareUrl even when data.shareUrl is blank.
                            shareUrl = HostManager.getInstance()
                                .resolveUrl("", 1) + data.shareUrl
                            // The user's avatar, name, sex icon, level badge and media preview
                            // below are filled only inside this check. If shareUrl is empty, the
                            // card shows just the invite code and keeps the layout's defaults.
                            if (!TextUtils.isEmpty(shareUrl)) {
                                // Encodes shareUrl as a QR bitmap 100dp wide and keeps it in
                                // qrBitmap. That same bitmap is shown on the card and later passed
                                // to PreviewImgActivity.
                                qrBitmap = QrCodeUtils.createQrCode(
                                    shareUrl,
                                    DisplayUtil.dip2px(requireContext(), 100f)
                                )
                                requireView().findViewById<ImageView>(R.id.iv_share_code)!!
                                    .setImageBitmap(qrBitmap)
                                AppPreferences.getUserBean()
                                val imageView = requireView().findViewById<ShapeableImageView>(R.id.iv_share_head)!!
                                ImageUtil.loadAvatar(imageView, data.avatar)
                                requireView().findViewById<TextView>(R.id.tv_share_name)!!.text =
                                    data.nickName
                                requireView().findViewById<TextView>(R.id.tv_share_code_search_name)!!.text =
                                    "“" + data.nickName
                                requireView().findViewById<ImageView>(R.id.iv_share_sex)!!.visibility =
                                    View.VISIBLE
                                // The sex icon follows data.sex. Values 1 and 6 show one drawable,
                                // 2 and 5 show the other, and any other value hides the icon.
                                when (data.sex) {
                                    1 -> {
                                        requireView().findViewById<ImageView>(R.id.iv_share_sex)!!
                                            .setImageResource(R.drawable.vip_2_0icon_gender_nu)
                                    }

                                    2, 5 -> {
                                        requireView().findViewById<ImageView>(R.id.iv_share_sex)!!
                                            .setImageResource(R.drawable.vip_2_0icon_gender_nan)
                                    }

                                    6 -> {
                                        requireView().findViewById<ImageView>(R.id.iv_share_sex)!!
                                            .setImageResource(R.drawable.vip_2_0icon_gender_nu)
                                    }

                                    else -> {
                                        requireView().findViewById<ImageView>(R.id.iv_share_sex)!!.visibility =
                                            View.GONE
                                    }
                                }
                                // The level badge is shown only when the level text and the icon
                                // URL are both non-empty. The badge gets the level number and a
                                // background loaded from the icon URL at size 13.
                                if (!TextUtils.isEmpty(data.userLevel.toString()) && !TextUtils.isEmpty(data.userLevelIcon)) {

                                    requireView().findViewById<LvLayout>(R.id.iv_my_lv)!!.visibility =
                                        View.VISIBLE
                                    requireView().findViewById<LvLayout>(R.id.iv_my_lv)!!
                                        .setLvNum((data.userLevel))
                                    requireView().findViewById<LvLayout>(R.id.iv_my_lv)!!
                                        .loadBackground(data.userLevelIcon, 13f)
                                } else {
                                    requireView().findViewById<LvLayout>(R.id.iv_my_lv)!!.visibility =
                                        View.GONE
                                }

                                // data.shareType picks the card layout. Type 1 is text only. Type
                                // 2 adds an image with a counter shown as "1/total". Types 3 and 4
                                // add an image, a view count and a duration. Any other value
                                // leaves the layout defaults untouched.
                                when (data.shareType) {
                                    // Shows the title and content text and hides every media view:
                                    // the image, count, divider, time and the load-picture
                                    // overlay.
                                    1 -> {
                                        requireView().findViewById<TextView>(R.id.tv_share_title)?.text =
                                            data.title
                                        requireView().findViewById<TextView>(R.id.tv_share_content)?.text =
                                            data.content
                                        requireView().findViewById<TextView>(R.id.tv_share_content)!!.visibility =
                                            View.VISIBLE
                                        requireView().findViewById<ImageView>(R.id.iv_share_img)!!.visibility =
                                            View.GONE
                                        requireView().findViewById<TextView>(R.id.tv_share_count)!!.visibility =
                                            View.GONE
                                        requireView().findViewById<View>(R.id.tv_share_xian)!!.visibility =
                                            View.GONE
                                        requireView().findViewById<TextView>(R.id.tv_share_time)!!.visibility =
                                            View.GONE
                                        requireView().findViewById<LoadPictureLayout>(R.id.load_picture_layout)!!
                                            ?.visibility = View.GONE
                                    }

                                    // For dynamic entries the title line shows data.content,
                                    // otherwise data.title. The content line is hidden, and the
                                    // picture counter sits in the time slot.
                                    2 -> {
                                        if (data.isDynamic) {
                                            requireView().findViewById<TextView>(R.id.tv_share_title)?.text =
                                                data.content
                                        } else {
                                            requireView().findViewById<TextView>(R.id.tv_share_title)?.text =
                                                data.title
                                        }
                                        requireView().findViewById<TextView>(R.id.tv_share_content)!!.visibility =
                                            View.GONE
                                        requireView().findViewById<ImageView>(R.id.iv_share_img)!!.visibility =
                                            View.VISIBLE
                                        requireView().findViewById<TextView>(R.id.tv_share_count)!!.visibility =
                                            View.GONE
                                        requireView().findViewById<View>(R.id.tv_share_xian)!!.visibility =
                                            View.GONE
                                        requireView().findViewById<TextView>(R.id.tv_share_time)!!.visibility =
                                            View.VISIBLE
                                        requireView().findViewById<LoadPictureLayout>(R.id.load_picture_layout)!!
                                            ?.visibility = View.VISIBLE
                                        val imageList = data.imageInfoVOList
                                        // Only the first image is loaded. With an empty list, the
                                        // image and time views stay visible but keep whatever the
                                        // layout gave them.
                                        if (imageList.isNotEmpty()) {
                                            val totalPictureNum = data.imageInfoVOList.size
                                            val imageItem = imageList[0]
                                            val toastText = getString(R.string.gkd_picture_loading)
                                            // Sets up the overlay's retry button for this first
                                            // image before the load starts. Retry can then reload
                                            // the same item if the load fails.
                                            setupLoadPicture(toastText,imageItem)


                                            loadImage(
                                                requireView().findViewById<LoadPictureLayout>(R.id.load_picture_layout),
                                                requireView().findViewById<ImageView>(R.id.iv_share_img),
                                                requireView().findViewById<ImageView>(R.id.iv_share_blur),
                                                imageItem
                                            )
                                            requireView().findViewById<TextView>(R.id.tv_share_time)!!
                                                .text = "1/$totalPictureNum"
                                        }
                                    }

                                    // Same title rule as type 2, but the view count and divider
                                    // are shown too. The time slot shows the video length: for
                                    // example, a videoDuration of 95 becomes 95000 ms before
                                    // TimeFormatter formats it.
                                    3 -> {
                                        requireView().findViewById<LoadPictureLayout>(R.id.load_picture_layout)!!
                                            ?.visibility = View.VISIBLE
                                        if (data.isDynamic) {
                                            requireView().findViewById<TextView>(R.id.tv_share_title)?.text =
                                                data.content
                                        } else {
                                            requireView().findViewById<TextView>(R.id.tv_share_title)?.text =
                                                data.title
                                        }
                                        requireView().findViewById<TextView>(R.id.tv_share_content)!!.visibility =
                                            View.GONE
                                        requireView().findViewById<ImageView>(R.id.iv_share_img)!!.visibility =
                                            View.VISIBLE
                                        requireView().findViewById<TextView>(R.id.tv_share_count)!!.visibility =
                                            View.VISIBLE
                                        requireView().findViewById<View>(R.id.tv_share_xian)!!.visibility =
                                            View.VISIBLE
                                        requireView().findViewById<TextView>(R.id.tv_share_time)!!.visibility =
                                            View.VISIBLE
                                        val imageList = data.imageInfoVOList
                                        if (imageList.isNotEmpty()) {
                                            val imageItem = imageList[0]
                                            val toastText =  getString(R.string.video_loading_no_dot)

                                            setupLoadPicture(toastText,imageItem)

                                            loadImage(
                                                requireView().findViewById<LoadPictureLayout>(R.id.load_picture_layout),
                                                requireView().findViewById<ImageView>(R.id.iv_share_img),
                                                requireView().findViewById<ImageView>(R.id.iv_share_blur),
                                                imageItem
                                            )
                                            requireView().findViewById<TextView>(R.id.tv_share_count)!!
                                                ?.text = NumberUtils.formatCount(
                                                    data.watchCount
                                                ) + getString(R.string.gkd_video_view_count)
                                            // 单位是毫秒
                                            val durationMs: Long = data.videoDuration * 1000
                                            val timeText =
                                                TimeFormatter.formatDuration(durationMs)
                                            requireView().findViewById<TextView>(R.id.tv_share_time)!!.text =
                                                timeText
                                        }
                                    }

                                    // Unlike types 2 and 3, this type always uses data.title and
                                    // never checks isDynamic. It does not change the load-picture
                                    // overlay's visibility before loading. The count and duration
                                    // are filled the same way as type 3.
                                    4 -> {
                                        requireView().findViewById<TextView>(R.id.tv_share_title)!!
                                            ?.text = data.title
                                        requireView().findViewById<TextView>(R.id.tv_share_content)!!.visibility =
                                            View.GONE
                                        requireView().findViewById<ImageView>(R.id.iv_share_img)!!.visibility =
                                            View.VISIBLE
                                        requireView().findViewById<TextView>(R.id.tv_share_count)!!.visibility =
                                            View.VISIBLE
                                        requireView().findViewById<View>(R.id.tv_share_xian)!!.visibility =
                                            View.VISIBLE
                                        requireView().findViewById<TextView>(R.id.tv_share_time)!!.visibility =
                                            View.VISIBLE

                                        val imageList = data.imageInfoVOList
                                        if (imageList.isNotEmpty()) {
                                            val imageItem = imageList[0]
                                            val toastText =getString(R.string.video_loading_no_dot)

                                            setupLoadPicture(toastText,imageItem)

                                            loadImage(
                                                requireView().findViewById<LoadPictureLayout>(R.id.load_picture_layout),
                                                requireView().findViewById<ImageView>(R.id.iv_share_img),
                                                requireView().findViewById<ImageView>(R.id.iv_share_blur),
                                                imageItem
                                            )
                                            requireView().findViewById<TextView>(R.id.tv_share_count)!!
                                                ?.text = NumberUtils.formatCount(
                                                    data.watchCount
                                                ) + getString(R.string.gkd_video_view_count)
                                            // 单位是毫秒
                                            val durationMs: Long = data.videoDuration * 1000
                                            val timeText =
                                                TimeFormatter.formatDuration(durationMs)
                                            requireView().findViewById<TextView>(R.id.tv_share_time)!!.text =
                                                timeText
                                        }
                                    }
                                }
                            }
                        }

                    } else {
                        // Any non-success response shows the load-error toast. The card stays
                        // hidden behind the spinner.
                        ToastUtils.showShort(getString(R.string.share_load_error))
                        // This marker makes save and copy show the load-error toast. Collect and
                        // report do not check it, so they still pass "error" as shareUrl to the
                        // listener.
                        shareUrl = "error"
                    }
                }

                // 清除超时检查
                timeoutTimer.cancel()
            }
        })
        // The timer is restarted, not reset, on each call. It is cancelled by the first result or
        // by onDismiss.
        timeoutTimer.start()
        // A shareType of exactly "POST" sends addShare; every other value, including null, sends
        // addShareVideo. Both requests carry the entity id, the constant 6 and the copy-link label
        // string.
        if (shareEntity?.shareType == "POST") {
            viewModel?.addShare(
                PostShareBean(
                    shareEntity?.id, 6,
                    getString(R.string.gkd_copy_link)
                )
            )
        } else {
            viewModel?.addShareVideo(
                PostShareBean(
                    shareEntity?.id, 6,
                    getString(R.string.gkd_copy_link)
                )
            )
        }

    }

    /**
     * Sets the overlay's button margins and its loading text. Its retry listener shows the loading
     * state again and calls loadImage with the same image item. Calling this again replaces the
     * retry target.
     */
    private fun setupLoadPicture(toastText: String, imageItem: ImageInfoVOListBean) {
        val feedMediaView =
            requireView().findViewById<LoadPictureLayout>(R.id.load_picture_layout)!!
        feedMediaView?.setFeedButtonMargin(4f, 4f)
        feedMediaView?.setLoadingToastText(toastText)
        // The listener captures the imageItem passed in here. A retry always reloads this exact
        // item, even if the card has been filled again since.
        feedMediaView?.setReLoadClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                feedMediaView.showLoading()
                loadImage(
                    requireView().findViewById<LoadPictureLayout>(R.id.load_picture_layout),
                    requireView().findViewById<ImageView>(R.id.iv_share_img),
                    requireView().findViewById<ImageView>(R.id.iv_share_blur),
                    imageItem
                )
            }
        })
    }

    /**
     * Chooses the requested thumbnail size from the image's own width and height, then loads it
     * through Glide. The loading overlay is switched on start, success and failure. For images
     * that are not wider than tall, a center-cropped background is also loaded behind the main
     * image.
     */
    private fun loadImage(
        feedMediaView: LoadPictureLayout?,
        imageView: ImageView?,
        bgImageView: ImageView?, imageItem: ImageInfoVOListBean
    ) {
        // The background and the overlay are optional, but without the main ImageView nothing is
        // requested.
        if (imageView == null) return

        // 根据图片的宽高比设置缩放类型
        val originalWidth = imageItem.width  // 原始宽度
        val originalHeight = imageItem.height  // 原始高度
        val targetWidth: Int
        val targetHeight: Int
        // A wide image, one wider than tall, requests the full width, and its height is scaled by
        // ImageUrls.scaleHeight. Square and tall images request the narrower card width instead.
        // For example, 1200x800 uses fullWidth, while 800x800 or 800x1200 use cardWidth.
        if (imageItem.width > 0 && imageItem.height > 0) {
            // 宽图
            if (originalWidth > originalHeight) {
                targetWidth = ImageUrls.fullWidth
                targetHeight = ImageUrls.scaleHeight(
                    ImageUrls.fullWidth,
                    originalWidth,
                    originalHeight
                )
            } else {
                // 长图
                targetWidth = ImageUrls.cardWidth
                targetHeight = ImageUrls.scaleHeight(
                    ImageUrls.cardWidth,
                    originalWidth,
                    originalHeight
                )
            }

        } else {
            // If either dimension is zero or negative, the URL builder receives 0 for both the
            // width and the height.
            targetWidth = 0
            targetHeight = 0
        }
        // Only a strictly wider image gets CENTER_CROP with no background. Equal sizes, including
        // 0x0, take the else branch, which shows the background view and loads the blurred copy.
        if (imageItem.width > imageItem.height) {
            // 宽图：居中裁剪
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            // 长图：显示背景图
            bgImageView?.visibility = View.VISIBLE
            ImageUtil.loadCenterCropBackground(
                bgImageView?.context,
                bgImageView,
                imageItem.key,
                targetWidth,
                targetHeight
            )  // 加载背景
        }

        // The request is tied to this fragment and decodes in RGB_565. It uses ImageUtil's decrypt
        // options and caches on disk with DiskCacheStrategy.ALL. A placeholder color shows during
        // loading and an error color on failure.
        GlideHelper.with(this).load(
            ImageUrls.getThumbnailUrl(
                imageItem.key,
                targetWidth,
                targetHeight
            )
        ).apply(
            RequestOptions.placeholderOf(R.color.color_ffe3b2)
                .format(DecodeFormat.PREFER_RGB_565) // 使用RGB_565格式减少内存使用
                .error(R.color.color_ffe3b2)
                .apply(ImageUtil.instance.needDecryptRequestOptions)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
        )

            .error(R.color.color_ffe3b2)
            .into(object : RequestClearingImageTarget(imageView) {
                // At load start the overlay is made visible and shows its loading state. It stays
                // that way until one of the two callbacks below runs.
                override fun onLoadStarted(placeholder: Drawable?) {
                    super.onLoadStarted(placeholder)
                    feedMediaView?.visibility = View.VISIBLE
                    feedMediaView?.showLoading()
                }

                // On success the overlay is hidden. The drawable is set on iv_share_img, looked up
                // again by ID rather than through the imageView parameter.
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable?>?
                ) {
                    feedMediaView?.hideLoading()
                    feedMediaView?.visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.iv_share_img)?.setImageDrawable(resource)
                }

                // On failure the overlay shows its failure state with a 79x59 dp image and stays
                // visible. Its retry button, set up in setupLoadPicture, can then start the load
                // again.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    feedMediaView?.hideLoading()
                    feedMediaView?.showFeedFailure()
                    feedMediaView?.setFeedImageSize(
                        dpToPx(79f), dpToPx(
                            59f
                        )
                    )
                    feedMediaView?.visibility = View.VISIBLE
                }
            })
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap the size of the view. The view must already be
     * laid out: Bitmap.createBitmap throws if the width or height is 0.
     */
    fun captureView(v: View): Bitmap {
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        v.draw(canvas)
        return bitmap
    }

    /**
     * All controls in the panel share this handler. Every path that closes the dialog sets
     * pendingAction and then starts the exit animation, and the actual dismissal and listener call
     * happen when that animation ends.
     */
    override fun onClick(v: View?) {
        // Clicks for which isNoMoreClick returns false are dropped here. A null view passes this
        // check but matches none of the IDs below.
        if (v != null && !v.isNoMoreClick()) {
            return
        }
        when (v?.id) {
            R.id.ll_share_layout -> {
            }

            // Opens the full-screen preview with the QR bitmap. Before a successful load qrBitmap
            // is null, so the tap does nothing.
            R.id.iv_share_code -> {
                // 跳转二维码
                if (qrBitmap != null) PreviewImgActivity.launcher.start(
                    requireContext(),
                    qrBitmap!!
                )
            }

            R.id.loading_lottie -> {}
            // Needs only a connection, so it can close the dialog even while shareUrl is still ""
            // or "error".
            R.id.ll_collection -> {
                if (!connected) {
                    ToastUtils.showShort(getString(R.string.share_no_intent))
                } else {
                    pendingAction = "collection"
                    requireView().findViewById<LinearLayout>(R.id.ll_bottom_layout)!!
                        .startAnimation(exitAnimation)
                }
            }

            R.id.ll_save -> {
                if (!connected) {
                     ToastUtils.showShort(getString(R.string.share_no_intent))
                } else {
                    // Save goes ahead only when connected and with a real link. With "error" it
                    // shows the load-error toast, and with "" it shows the save tip, so the dialog
                    // stays open in both cases.
                    if (shareUrl == "error") {
                         ToastUtils.showShort(getString(R.string.share_load_error))
                    } else {
                        if (!TextUtils.isEmpty(shareUrl)) {
                            pendingAction = "save"
                            // 使用 captureView 来确保整个布局被捕获
                            val layout = requireView().findViewById<LinearLayout>(R.id.ll_share_layout)!!
                            // The card is captured and saved before the exit animation starts. The
                            // exit animation's start listener sets ll_share_layout to GONE, so the
                            // snapshot has to be taken first.
                            val shareMainView = captureView(layout!!)
                            ImageUtil.saveBitmap(requireActivity(), shareMainView)
                            requireView().findViewById<LinearLayout>(R.id.ll_bottom_layout)!!
                                .startAnimation(exitAnimation)
                        } else {
                             ToastUtils.showShort(getString(R.string.share_save_tips))
                        }
                    }

                }
            }

            // Uses the same connection and shareUrl checks as save, but copies no bitmap. The
            // listener gets "copy" and the link once the exit animation finishes.
            R.id.ll_copy -> {
                if (!connected) {
                    ToastUtils.showShort(getString(R.string.share_no_intent))
                } else {
                    if (shareUrl == "error") {
                        ToastUtils.showShort(getString(R.string.share_load_error))
                    } else {
                        if (!TextUtils.isEmpty(shareUrl)) {
                            pendingAction = "copy"

                            requireView().findViewById<LinearLayout>(R.id.ll_bottom_layout)!!
                                .startAnimation(exitAnimation)
                        } else {
                           ToastUtils.showShort(getString(R.string.share_save_tips))
                        }
                    }

                }
            }

            // Like collect, this checks only the connection before closing and reporting "report".
            R.id.ll_report -> {
                if (!connected) {
                    ToastUtils.showShort(getString(R.string.share_no_intent))
                } else {
                    pendingAction = "report"
                    requireView().findViewById<LinearLayout>(R.id.ll_bottom_layout)!!
                        .startAnimation(exitAnimation)
                }
            }

            // Works even offline and before the load finishes. "cancel" closes the dialog, but the
            // exit listener has no branch for it, so the host is not notified.
            R.id.share_dismiss, R.id.tv_cancel -> {
                pendingAction = "cancel"
                requireView().findViewById<LinearLayout>(R.id.ll_bottom_layout)!!
                    .startAnimation(exitAnimation)
            }
        }
    }

    /**
     * Replaces any earlier listener. Only the listener set by the time the exit animation ends
     * receives the action.
     */
    fun setOnItemClickListener(onItemClickListener: ShareActionListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Loads the incoming bottom slide. initViews plays it on ll_bottom_layout, and its end
     * triggers bindViewModel.
     */
    private fun createEnterAnimation(): Animation {
        val animRes = PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)
        return AnimationUtils.loadAnimation(requireContext(), animRes)
    }

    /**
     * The translucent, no-title, no-animation style means the window itself has no animation. All
     * movement comes from the panel animations driven in initViews.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TranslucentNoTitleNoAnimation)
    }

    /**
     * Runs on every dismissal, including the one made by the exit listener. It stops the spinner
     * and the timeout timer, so no timeout toast can appear after the dialog has closed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        requireView().findViewById<LottieAnimationView>(R.id.loading_lottie)!!.cancelAnimation()
        timeoutTimer.cancel() // 确保清除定时器
    }

    /**
     * Fills the window to the full display size and pins it to the bottom. The bottom panel then
     * slides within that full-screen area.
     */
    override fun configureWindow(window: Window) {
        super.configureWindow(window)
        val metrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(metrics.widthPixels, metrics.heightPixels)
    }

    // Static factory
    companion object ShareDialogFragmentFactory {
        /**
         * Stores the entity under "entity", the key initViews reads back. ShareEntity must
         * therefore be Serializable.
         */
        fun newInstance(entity: ShareEntity): ShareDialogFragment {
            val fragment = ShareDialogFragment()
            fragment.arguments = bundleOf("entity" to entity)
            return fragment
        }
    }
}
