package com.mivonex.gkd.home.adapter

import android.content.Context
import android.view.View
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout

/**
 * Comment list helpers. Only the photo delegate is used: a tap on a comment photo opens the photo
 * preview at that photo, over all photos of the comment.
 */
class CommentAdapter {

    class PhotoClickDelegate(private val context: Context) : BGANinePhotoLayout.Delegate {

        override fun onClickNinePhotoItem(
            ninePhotoLayout: BGANinePhotoLayout?,
            view: View?,
            position: Int,
            model: String?,
            models: List<String>?
        ) {
            val photos = ArrayList<String>(models ?: emptyList())
            val intent = BGAPhotoPreviewActivity.IntentBuilder(context)
                .previewPhotos(photos)
                .currentPosition(position)
                .build()
            context.startActivity(intent)
        }
    }
}
