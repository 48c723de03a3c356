/*
 * Binds a chat row whose message content is an image. convert reads the rotation from the ROTATE
 * number extra, or from the local file's EXIF data when that value is zero. It then sizes the
 * container and the image to a clamped box, clears the image and shows the loading overlay.
 * Finally it requests the original image through an OriginImageCallback. On completion, the
 * callback loads the file only if the download succeeded and the view still carries its bind-time
 * tag, and it hides the overlay whenever that tag check passes.
 */
package com.mivonex.gkd.ui.chat.item

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.view.ViewCompat

import cn.jpush.im.android.api.callback.DownloadCompletionCallback

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.mivonex.gkd.R
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.mivonex.gkd.ui.chat.bean.ChatMessage
import com.mivonex.gkd.utils.ExifUtils
import com.mivonex.gkd.utils.ImageUtil
import com.mivonex.gkd.widget.LoadPictureLayout

import java.io.File

class ChatImageItem : ChatMessageProvider() {
    companion object {
        private val maxSize = dpToPx(160f)
        private val minSize = dpToPx(90f)
    }

    override val itemViewType: Int = 1
    override val layoutId: Int = R.layout.layout_211


    override fun convert(helper: BaseViewHolder, item: ChatMessage) {
       val parent = helper.getView<ViewGroup>(R.id.chat_parent)
        helper.getView<LottieAnimationView>(R.id.uploadingLottie)
            .visibility=View.GONE
       val msgImage = helper.getView<ShapeableImageView>(R.id.msgImage)
        val mContainer = helper.getView<View>(R.id.mContainer)

        val mLlLoading =helper.getView<LoadPictureLayout>(R.id.loadPictureLayout)
        // OriginImageCallback reads this tag when it is constructed, so the tag must be set first.
        // A finished download uses it to detect that the recycled view now shows another message.
        msgImage.tag = item
        val mFrameLayout = mContainer.layoutParams as RelativeLayout.LayoutParams
        var imageContent = item.message?.content
        var imData =
            if (imageContent != null && imageContent is cn.jpush.im.android.api.content.ImageContent) imageContent else null
        //显示相关逻辑
        var rotate = (imData?.getNumberExtra("ROTATE")?.toInt()) ?: 0
        if (rotate == 0) {
            rotate = ExifUtils.getExifRotation(imData?.localPath)
        }
        var imagePath = if (!TextUtils.isEmpty(imData?.localPath)) {
            imData?.localPath ?: ""
        } else if (!TextUtils.isEmpty(imData?.localThumbnailPath) && imData != null){
            imData.localThumbnailPath?:""
        } else {
            ""
        }
        mLlLoading.visibility = View.VISIBLE
        mLlLoading.showLoading()
        //显示相关逻辑
        mLlLoading?.setLoadingBackgroundColor(0)
        // The image stays transparent until a successful download replaces it. A failed download
        // leaves it transparent.
        msgImage.setImageResource(R.color.color_00000000)

        // The original image is requested on every bind, even when a local path already exists.
        imData?.downloadOriginImage(
            item.message,
            OriginImageCallback(
                msgImage,
                mLlLoading
            )
        )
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
            // Example with limits 90 and 160: a 2000x1000 image gets toW 160, and toH 80 is raised
            // to 90, giving a 160x90 box. Its ratio of 2.0 lies outside 0.5625..1.78, so the image
            // is cropped.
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
            val layoutParams = msgImage.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = toW
            layoutParams.height = toH
            msgImage.layoutParams = layoutParams
            // Box ratios can only fall within 90/160..160/90. Images whose ratio differs from the
            // box cannot match it, so they are cropped instead of stretched.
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
     * The views are held by plain references, so they stay reachable until the download completes.
     */
    private class OriginImageCallback internal constructor(
        private val imageView:        ShapeableImageView?,
        private val loadPictureLayout:LoadPictureLayout?): DownloadCompletionCallback() {
        private val boundTag: Any? = imageView?.tag
        override fun onComplete(responseCode: Int, desc: String?, imageFile: File?) {
            // If the view was rebound to another message, both the load and the overlay update are
            // skipped. With a null view, both tags are null and the check passes.
            if (imageView?.tag !== boundTag) return
            val statusLog = "downloadOriginImage_status$responseCode"
            val descLog = "downloadOriginImage_desc$desc"
            val fileLog = "downloadOriginImage_file${imageFile?.absolutePath}"
            //显示图片
            if (responseCode == 0) {
                // Only response code 0 loads the file, with transparent placeholder and error
                // images.
                ImageUtil.loadImageWithResources(imageView,imageFile?.absolutePath,R.color.color_00000000,R.color.color_00000000, 0, 0)
            }
            loadPictureLayout?.hideLoading()
            loadPictureLayout?.visibility = View.GONE
        }

    }


}
