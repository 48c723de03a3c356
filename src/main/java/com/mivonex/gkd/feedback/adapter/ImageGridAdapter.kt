/*
 * Binds image URLs into grid cells that show a 1-based index and a coverWidth-square image, giving
 * every row but the last a 9dp bottom margin so spacing falls only between rows.
 */
package com.mivonex.gkd.feedback.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.example.baselibrary.base.BaseRVHolder
import com.example.baselibrary.base.FragmentRecyclerAdapter
import com.example.baselibrary.utils.ImageUrls
import com.google.android.material.imageview.ShapeableImageView
import com.mivonex.gkd.R
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.mivonex.gkd.utils.ImageUtil

class ImageGridAdapter : FragmentRecyclerAdapter<String>(R.layout.recycler_item_image) {

    override fun convert(holder: BaseRVHolder, item: String) {
        val itemView = holder.getView<ConstraintLayout>(R.id.root_view)
        val layoutParams = itemView.layoutParams as GridLayoutManager.LayoutParams
        // 设置边距
        val totalRow = data.size / 3 + (if (data.size % 3 == 0) 0 else 1)
        // Position 6 gives 7 / 3 + 1 = 3, the last row, so its margin is 0; position 5 gives 6 / 3
        // = 2.
        val currentRow = (holder.adapterPosition + 1) / 3 + (if ((holder.adapterPosition + 1) % 3 == 0) 0 else 1)
        if (currentRow == totalRow) {
            layoutParams.bottomMargin = 0
        } else {
            layoutParams.bottomMargin = dpToPx(9f)
        }
        itemView.layoutParams = layoutParams

        holder.setText(R.id.tv_index, (holder.adapterPosition + 1).toString())
        ImageUtil.loadImageSized(holder.getView<ShapeableImageView>(R.id.iv_photo), item, ImageUrls.coverWidth, ImageUrls.coverWidth)
    }

}
