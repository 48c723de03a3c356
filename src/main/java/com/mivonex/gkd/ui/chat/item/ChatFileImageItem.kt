/*
 * Binds a chat row whose message content is a file attachment holding a picture. convert takes
 * size and rotation from the JSON in the file's DATA extra, falling back to the EXIF rotation of
 * the local copy. It then sizes both the container and the image to a clamped box and shows the
 * loading overlay. Finally it starts downloadFile with a FileDownloadCallback, which loads the
 * finished file through Glide and hides the overlay.
 */
package com.mivonex.gkd.ui.chat.item

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.view.ViewCompat

import cn.jpush.im.android.api.callback.DownloadCompletionCallback
import cn.jpush.im.android.api.content.FileContent

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.mivonex.gkd.R
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.mivonex.bigimageviewpager.GlideHelper
import com.mivonex.gkd.ui.chat.bean.ChatMessage
import com.mivonex.gkd.ui.chat.bean.ChatPic
import com.mivonex.gkd.utils.ExifUtils
import com.mivonex.gkd.utils.ImageUtil
import com.mivonex.gkd.widget.LoadPictureLayout

import java.io.File
import java.lang.ref.WeakReference

/**
 * 单文件图片
 */
class ChatFileImageItem : ChatMessageProvider() {
    companion object {
        private val maxSize = dpToPx(160f)
        private val minSize = dpToPx(90f)
    }

    override val itemViewType: Int = 8
    override val layoutId: Int = R.layout.layout_211


    override fun convert(helper: BaseViewHolder, item: ChatMessage) {
        val parent = helper.getView<ViewGroup>(R.id.chat_parent)
        helper.getView<LottieAnimationView>(R.id.uploadingLottie)
            .visibility = View.GONE
        val msgImage = helper.getView<ShapeableImageView>(R.id.msgImage)
        val mContainer = helper.getView<View>(R.id.mContainer)

        val mLlLoading =
            helper.getView<LoadPictureLayout>(R.id.loadPictureLayout)
        // This must be set before the FileDownloadCallback is built, because the callback captures
        // the tag as boundTag. A recycled view gets a new tag, so a stale download can recognize
        // that it no longer owns the view.
        msgImage.tag = item
        val mFrameLayout = mContainer.layoutParams as RelativeLayout.LayoutParams
        var imageContent = item.message?.content
        var imageFile: FileContent? =
            imageContent as? FileContent
        val exInfo = imageFile?.getStringExtra("DATA") ?: ""
        val imData = ChatPic.jsonToChatPic(exInfo)
        var rotate = imData?.rotate ?: 0
        if (rotate == 0) {
            // Only a zero payload rotation falls back to EXIF, so a rotation stated in DATA takes
            // precedence.
            rotate = ExifUtils.getExifRotation(imageFile?.localPath)
        }
        //显示相关逻辑
        mLlLoading.visibility = View.VISIBLE
        mLlLoading.showLoading()
        mLlLoading.setLoadingBackgroundColor(0)
        // Clears any picture left from a previous bind, so the recycled view shows nothing until
        // the callback loads the new file.
        msgImage.setImageResource(R.color.color_00000000)
        // The download starts on every bind. The callback decides whether its result still applies
        // to the view.
        imageFile?.downloadFile(
            item.message,
            FileDownloadCallback(
                imageFile,
                msgImage,
                mLlLoading
            )
        )

        // Without parsed DATA, the container and the image keep whatever size they had before.
        if (imData != null) {
            val w: Int
            val h: Int
            if (rotate == 90 || rotate == 270) {
                w = imData.height
                h = imData.width
            } else {
                w = imData.width
                h = imData.height
            }
            // 目标等比例宽高
            val imScale = w.toFloat() / h

            var toW: Int
            var toH: Int
            // Example with limits 90 and 160: a 400x300 picture rotated 90 becomes w 300, h 400
            // and takes the else branch. toH is 160 and toW is 160 * 0.75 = 120, giving a 120x160
            // box that keeps the ratio, so it is shown with FIT_XY.
            if (w > h) {
                toW = w
                if (toW < minSize) toW = minSize
                if (toW > maxSize) toW = maxSize
                //等比例
                toH = (toW / imScale).toInt()
                if (toH < minSize) toH = minSize
                if (toH > maxSize) toH = maxSize
            } else {
                toH = h
                if (toH < minSize) toH = minSize
                if (toH > maxSize) toH = maxSize
                //等比例
                toW = (toH * imScale).toInt()
                if (toW < minSize) toW = minSize
                if (toW > maxSize) toW = maxSize
            }

            val playPosition = "position_" + helper.adapterPosition + "width_" + toW + "height_" + toH
            mFrameLayout.width = toW
            mFrameLayout.height = toH
            mContainer.layoutParams = mFrameLayout
            // The image view gets the same size as the container, so the scale type applies to the
            // whole box.
            val layoutParams = msgImage.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = toW
            layoutParams.height = toH
            msgImage.layoutParams = layoutParams
            // The box ratio always falls within minSize/maxSize..maxSize/minSize, which is
            // 90/160..160/90, or 0.5625..1.78. Images inside that range fill the box when the box
            // keeps their ratio. Others are cropped, e.g. 300x2000 gets a 90x160dp box.
            if (imScale in 0.5625f..1.7777778f &&
                ((toW / imScale).toInt() == toH || (toH * imScale).toInt() == toW)) { // 16:9
                msgImage.scaleType = ImageView.ScaleType.FIT_XY
            } else {
                msgImage.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }

        if (item.isSelf()) {
            ViewCompat.setLayoutDirection(parent, ViewCompat.LAYOUT_DIRECTION_RTL)
        } else {
            ViewCompat.setLayoutDirection(parent, ViewCompat.LAYOUT_DIRECTION_LTR)
        }
    }

    /**
     * 文件下载监听
     */
    class FileDownloadCallback(private val imageFile: FileContent?, imageView: ShapeableImageView?,loadPictureLayout: LoadPictureLayout?): DownloadCompletionCallback() {

        /**
         * Weak references let a pending download finish without keeping the row's views alive.
         * Either view may be gone by the time onComplete runs.
         */
        private val imageView: WeakReference<ShapeableImageView?>
        private val loadPictureLayout: WeakReference<LoadPictureLayout?>
        /**
         * The tag the view had when this callback was built. onComplete compares it by identity.
         */
        private val boundTag: Any? = imageView?.tag

        init {
            this.imageView = WeakReference(imageView)
            this.loadPictureLayout = WeakReference(loadPictureLayout)

        }

        override fun onComplete(responseCode: Int, desc: String?, file: File?) {
            val statusLog = "downloadOriginImage_status$responseCode"
            val descLog = "downloadOriginImage_desc$desc"
            val fileLog = "downloadOriginImage_file${file?.absolutePath}"
            //显示图片
            val fileUrl = if (responseCode == 0) { //成功下载到本地
                file?.absolutePath
            } else {
                imageFile?.getLocalPath()
            }
            val imageView = imageView.get()
            // If the view was rebound to another message, this result is dropped and the overlay,
            // now owned by the newer bind, is left alone. If the view was collected, the load is
            // skipped but the overlay is still hidden.
            if (imageView != null && imageView.tag !== boundTag) return
            if (imageView!=null) {
                // The Glide request prefers RGB_565 decoding, caches with DiskCacheStrategy.ALL,
                // applies ImageUtil's aesDecryptRequestOptions, and uses transparent placeholder
                // and error images.
                GlideHelper.with(imageView.context).
                    load(fileUrl)
                    .apply(RequestOptions
                        .placeholderOf(R.color.color_00000000)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .apply(ImageUtil.instance.aesDecryptRequestOptions)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .error(R.color.color_00000000)
                    .into(imageView)
            }
            loadPictureLayout.get()?.hideLoading()
            loadPictureLayout.get()?.visibility =View.GONE
        }
    }
}
