/*
 * Stacks a full-size label image behind a horizontal row that holds a level box (icon with the
 * number centred on it) and the title text. The whole tree is built once in init. bindLabel sets
 * the texts and their sizes, then loads both images through load. load clears an image view for an
 * empty url, or else has Glide fetch the resolved url. Each bindLabel call replaces the earlier
 * text, sizes and images.
 */
package com.mivonex.gkd.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.example.baselibrary.utils.ImageUrls
import com.quatanix.basic.utils.ScreenKt

/**
 * Fan-group title label: the label art (labelIcon) behind the title text, and the level icon
 * (levelIcon) with the level number at its start.
 */
class LabelLvLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * FIT_XY stretches the label art over the whole frame, ignoring its own proportions.
     */
    private val labelView = ImageView(context)
    private val levelIconView = ImageView(context)
    private val levelView = TextView(context)

    /** The title text; editors show what is typed here live. */
    val tvDesignation: TextView? = TextView(context)

    init {
        labelView.scaleType = ImageView.ScaleType.FIT_XY
        addView(labelView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        // Icon and number share one FrameLayout, so the number is drawn centred on top of the
        // icon.
        val levelBox = FrameLayout(context)
        // With adjustViewBounds and a match_parent height, the icon's width follows its
        // proportions at the row's height.
        levelIconView.adjustViewBounds = true
        levelBox.addView(levelIconView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        levelView.setTextColor(Color.WHITE)
        levelView.gravity = Gravity.CENTER
        levelBox.addView(levelView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        row.addView(levelBox, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        // The property is nullable but is always assigned at construction, so !! does not throw
        // here; after it the val is smart-cast to non-null, which is why the next lines need no ?.
        tvDesignation!!.setTextColor(Color.WHITE)
        tvDesignation.setSingleLine()
        val padding = ScreenKt.dpToPx(4f)
        // The trailing padding is twice the leading one (8dp against 4dp).
        tvDesignation.setPadding(padding, 0, padding * 2, 0)
        row.addView(tvDesignation, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // The row is the only child sized by its content, so a wrap_content frame takes its width
        // from the row and the label art stretches to it.
        addView(row, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Binds the label and makes it visible. textSize (sp) scales the label's texts: the title at
     * 0.6 of it, the level number at 0.5.
     */
    fun bindLabel(level: Int?, title: String?, labelIcon: String?, levelIcon: String?, textSize: Float) {
        // Set first, so a label hidden earlier shows again on every bind.
        visibility = VISIBLE
        levelView.text = level?.toString() ?: ""
        // E.g. textSize 20 gives a 10sp level number here and a 12sp title below.
        levelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize * 0.5f)
        tvDesignation?.text = title
        tvDesignation?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize * 0.6f)
        load(labelView, labelIcon)
        load(levelIconView, levelIcon)
    }

    private fun load(view: ImageView, url: String?) {
        // Both a null and an empty url clear the image instead of starting a load.
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(null)
        } else {
            // Glide.with(this) ties the request to this view's lifecycle, and loading into the
            // same view replaces any earlier request on it.
            Glide.with(this).load(ImageUrls.resolveUrl(url)).into(view)
        }
    }
}
