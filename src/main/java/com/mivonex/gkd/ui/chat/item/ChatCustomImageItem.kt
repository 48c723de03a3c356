/*
 * Binds a chat row whose message content is a custom payload describing a locally stored picture.
 * convert parses the payload's DATA string into a ChatPic, loads the picture from that ChatPic's
 * path, and sizes the container to a box whose sides stay between minSize and maxSize. Nothing is
 * downloaded here, so the loading overlay and the upload animation are both hidden. Each bind also
 * gives the message a new UploadStatusListener, and the row is mirrored for the user's own
 * messages.
 */
package com.mivonex.gkd.ui.chat.item

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.view.ViewCompat

import cn.jpush.im.android.api.content.CustomContent

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.mivonex.gkd.R
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.mivonex.gkd.storage.ProgressListener
import com.mivonex.gkd.ui.chat.bean.ChatMessage
import com.mivonex.gkd.ui.chat.bean.ChatPic
import com.mivonex.gkd.utils.ImageUtil
import com.mivonex.gkd.widget.LoadPictureLayout

/**
 * 自定义图片
 */
class ChatCustomImageItem : ChatMessageProvider() {

    companion object {
        /**
         * Box limits in pixels, converted once from dp. They bound both box sides and therefore
         * its ratio. The examples below assume density 1, where the limits are 90 and 160.
         */
        private val maxSize = dpToPx(160f)
        private val minSize = dpToPx(90f)
    }

    override val itemViewType: Int = 7

    override val layoutId: Int = R.layout.layout_211


    override fun convert(helper: BaseViewHolder, item: ChatMessage) {
        val parent = helper.getView<ViewGroup>(R.id.chat_parent)
        helper.getView<LottieAnimationView>(R.id.uploadingLottie)
            .visibility=View.GONE
        val msgImage = helper.getView<ShapeableImageView>(R.id.msgImage)
        val mContainer = helper.getView<View>(R.id.mContainer)
        val mLlLoading =helper.getView<LoadPictureLayout>(R.id.loadPictureLayout)
        mLlLoading.visibility = View.GONE
        msgImage.tag = item
        val mFrameLayout = mContainer.layoutParams as RelativeLayout.LayoutParams
        val imageContent = item.message?.content
        var imData: CustomContent? =
            if (imageContent != null && imageContent is cn.jpush.im.android.api.content.CustomContent) imageContent else null
       // Missing or non-custom content yields an empty string here. When jsonToChatPic then
       // returns null, the sizing block is skipped and the container keeps the size from its
       // previous bind.
       val imageFile = imData?.getStringValue("DATA")?:""
        var chatPic = ChatPic.jsonToChatPic(imageFile)

        ImageUtil.loadImageSized(msgImage,chatPic?.path, 0, 0)
        // Rotation comes only from the payload, with no EXIF fallback. A value of 90 or 270 swaps
        // width and height below, so the box follows the upright picture.
        var rotate = chatPic?.rotate ?:0
        //显示相关逻辑
        item.setOnUploadStatusListener(null)
        item.setOnUploadStatusListener(UploadStatusListener())
        if (chatPic != null) {
            val w: Int
            val h: Int
            if (rotate == 90 || rotate == 270) {
                w = chatPic.height
                h = chatPic.width
            } else {
                w = chatPic.width
                h = chatPic.height
            }
            // 目标等比例宽高
            val imScale = w.toFloat() / h

            var toW: Int
            var toH: Int
            // Example: an 800x400 picture takes this branch, and toW clamps to 160. toH is 160 /
            // 2.0 = 80, which is raised to 90, giving a 160x90 box.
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

            mFrameLayout.width = toW
            mFrameLayout.height = toH
            mContainer.layoutParams = mFrameLayout
            // Ratios outside 90/160..160/90, or boxes whose ratio differs from the image, cannot
            // match it, so they are cropped.
            if (imScale in 0.5625f..1.7777778f &&
                ((toW / imScale).toInt() == toH || (toH * imScale).toInt() == toW)) { // 16:9
                msgImage.scaleType = ImageView.ScaleType.FIT_XY
            } else {
                msgImage.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }
        // RTL mirrors the row's children, so the user's own messages lay out from the opposite
        // side.
        if (item.isSelf()) {
            ViewCompat.setLayoutDirection(parent, ViewCompat.LAYOUT_DIRECTION_RTL)
        } else {
            ViewCompat.setLayoutDirection(parent, ViewCompat.LAYOUT_DIRECTION_LTR)
        }
    }

    class UploadStatusListener : ProgressListener {
        override fun onError(e: Exception?) {
            val errorLog = "onError${e?.message}"
        }

        override fun onComplete(key: String) {
            val successLog = "onSuccess$key"
        }

        override fun onProgress(path: String?, current: Long, total: Long) {
        }

        override fun onStatusChanged(status: Int?) {
            val statusLog = "onProgress$status"
        }

    }

}
