/*
 * A RelativeLayout that lays a loading animation over an image slot and, on failure, shows one of
 * several placeholder panels picked by a style code. The constructor inflates the layout, reads
 * three XML attributes and hides every placeholder panel. Callers call showLoading, then either
 * hideLoading on success or showFeedFailure on error, which ends by calling applyUiFailStyle. When
 * useFirstFrame is true, showLoading and applyUiFailStyle change nothing, so views set up
 * elsewhere stay on screen. Clicks on the three retry buttons go to the listener passed to
 * setReLoadClickListener.
 */
package com.mivonex.gkd.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.example.baselibrary.utils.ResourceUtils
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.mivonex.gkd.R
import com.mivonex.gkd.helper.isNoMoreClick
import kotlinx.android.synthetic.main.layout_loading_image_view.view.*

@SuppressLint("CustomViewStyleable")
class LoadPictureLayout @JvmOverloads constructor(context : Context, attrs : AttributeSet?, defStyleAttr : Int = 0) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {
    // Codes matched against uiFailStyle in applyUiFailStyle; 5 and 6 are handled like
    // STYLE_DEFAULT_SMALL, and any other value hides all four main panels.
    companion object {
        const val STYLE_DEFAULT = 0
        const val STYLE_FEED = 1
        const val STYLE_DETAIL = 2
        const val STYLE_BIG_PREVIEW = 3
        const val STYLE_DEFAULT_SMALL = 4
    }
    // Read only during init; false drops the animator listeners and hides the animation view, and
    // nothing else in this class shows it again.
    private var loadingEnabled = true
    private var loadingToastText = ""
    // Comes from the uiFailStyle attribute, defaulting to STYLE_DEFAULT, and can be replaced with
    // setUiFailStyle.
    private var uiFailStyle = STYLE_DEFAULT
    private var reLoadClickListener: OnClickListener? = null
    // When true, showLoading and applyUiFailStyle leave every view as it is.
    private var useFirstFrame = false

    init {
        inflate(context, R.layout.layout_loading_image_view, this)
        // recycle releases the TypedArray, so every attribute read must come before it.
        context.obtainStyledAttributes(attrs, R.styleable.LoadPictureLayout).apply {
            loadingEnabled = getBoolean(R.styleable.LoadPictureLayout_loadingAnimationEnabled, true)
            loadingToastText = getString(R.styleable.LoadPictureLayout_loadingToastText) ?: ""
            uiFailStyle = getInteger(R.styleable.LoadPictureLayout_uiFailStyle, STYLE_DEFAULT)
            recycle()
        }
        if (!loadingEnabled) {
            lat_loading_animation.removeAllAnimatorListeners()
            lat_loading_animation?.visibility = GONE
        } else {
            lat_loading_animation?.visibility = VISIBLE
        }

        // A missing attribute became "" above, so the caption is hidden unless text was given.
        if (TextUtils.isEmpty(loadingToastText)) {
            tv_loading_animation?.visibility = GONE
        } else {
            tv_loading_animation?.visibility = VISIBLE
            tv_loading_animation?.text = loadingToastText
        }

        // No failure panel is visible at start; they appear only through applyUiFailStyle.
        hideAllImages()
        // Only these three buttons forward clicks; the default and small panels get no retry
        // listener here.
        bt_feed_image.setOnClickListener(this)
        bt_detail_image.setOnClickListener(this)
        bt_big_preview_image.setOnClickListener(this)
    }

    // Shows the panel for uiFailStyle, hides the other main panels and sets the loading
    // container's background; only STYLE_BIG_PREVIEW uses color_000000. For example, uiFailStyle 2
    // leaves only rl_detail_image visible on a color_ffe3b2 background.
    private fun applyUiFailStyle() {
        when (uiFailStyle) {
            STYLE_DEFAULT -> {
                if (!useFirstFrame) {
                rl_default_image?.visibility = View.VISIBLE
                rl_feed_image?.visibility = View.GONE
                rl_detail_image?.visibility = View.GONE
                rl_big_preview_image?.visibility = View.GONE
                rl_loading_animation.setBackgroundColor(ResourceUtils.getColor(R.color.color_ffe3b2))
                }
            }
            STYLE_FEED -> {
                if (!useFirstFrame) {
                rl_default_image?.visibility = View.GONE
                rl_feed_image?.visibility = View.VISIBLE
                rl_detail_image?.visibility = View.GONE
                rl_big_preview_image?.visibility = View.GONE
                rl_loading_animation.setBackgroundColor(ResourceUtils.getColor(R.color.color_ffe3b2))
                }
            }
            STYLE_DETAIL -> {
                if (!useFirstFrame) {
                rl_default_image?.visibility = View.GONE
                rl_feed_image?.visibility = View.GONE
                rl_detail_image?.visibility = View.VISIBLE
                rl_big_preview_image?.visibility = View.GONE
                rl_loading_animation.setBackgroundColor(ResourceUtils.getColor(R.color.color_ffe3b2))
                }
            }
            STYLE_BIG_PREVIEW -> {
                if (!useFirstFrame) {
                rl_default_image?.visibility = View.GONE
                rl_feed_image?.visibility = View.GONE
                rl_detail_image?.visibility = View.GONE
                rl_big_preview_image?.visibility = View.VISIBLE
                rl_loading_animation.setBackgroundColor(ResourceUtils.getColor(R.color.color_000000))
                }
            }
            // This branch also hides the caption text, which the other branches leave alone.
            STYLE_DEFAULT_SMALL,5, 6 -> {
                if (!useFirstFrame) {
                rl_default_image_small?.visibility = View.VISIBLE
                rl_default_image?.visibility = View.GONE
                rl_feed_image?.visibility = View.GONE
                rl_detail_image?.visibility = View.GONE
                rl_big_preview_image?.visibility = View.GONE
                tv_loading_animation?.visibility = View.GONE
                rl_loading_animation.setBackgroundColor(ResourceUtils.getColor(R.color.color_ffe3b2))
                }
            }
            else -> {
                // Unknown codes show no panel; only the background is set.
                if (!useFirstFrame) {
                rl_default_image?.visibility = View.GONE
                rl_feed_image?.visibility = View.GONE
                rl_detail_image?.visibility = View.GONE
                rl_big_preview_image?.visibility = View.GONE
                rl_loading_animation.setBackgroundColor(ResourceUtils.getColor(R.color.color_ffe3b2))
                }
            }
        }
    }

    private fun hideAllImages() {
        rl_default_image?.visibility = View.GONE
        rl_feed_image?.visibility = View.GONE
        rl_detail_image?.visibility = View.GONE
        rl_big_preview_image?.visibility = View.GONE
    }

    /**
     * 隐藏加载的进度条和自定义ImageView的父View
     */
    fun hideLoading() {
        // Cancels the animation and drops its listeners before hiding the container.
        lat_loading_animation.cancelAnimation()
        lat_loading_animation.removeAllAnimatorListeners()
        rl_loading_animation.visibility = View.GONE
    }

    /**
     * 显示自定义ImageView的父View
     */
    fun showLoading() {
        // With useFirstFrame set, the animation is not started and the container's visibility is
        // not changed.
        if (!useFirstFrame) {
            lat_loading_animation.playAnimation()
            rl_loading_animation.visibility = View.VISIBLE

            // The background follows the same rule as applyUiFailStyle: black only for the big
            // preview style.
            if (uiFailStyle == STYLE_BIG_PREVIEW) {
                rl_loading_animation.setBackgroundColor(ResourceUtils.getColor(R.color.color_000000))
            } else {
                rl_loading_animation.setBackgroundColor(ResourceUtils.getColor(R.color.color_ffe3b2))
            }

            // Hides panels from an earlier failure so they do not stay visible while loading runs
            // again.
            rl_default_image?.visibility = View.GONE
            rl_feed_image?.visibility = View.GONE
            rl_detail_image?.visibility = View.GONE
            rl_big_preview_image?.visibility = View.GONE
        }
    }

    override fun onClick(v : View?) {
        // A non-null view is ignored when isNoMoreClick returns false; a null view passes this
        // check but matches no id below.
        if (v != null && !v.isNoMoreClick()) {
            return
        }
        when (v?.id) {
            R.id.bt_feed_image -> reLoadClickListener?.onClick(v)
            R.id.bt_detail_image -> reLoadClickListener?.onClick(v)
            R.id.bt_big_preview_image -> reLoadClickListener?.onClick(v)
        }
    }

    fun setLoadingBackgroundColor(colorValue : Int) {
        rl_loading_animation.setBackgroundColor(colorValue)
    }

    fun setLoadingToastText(text : String) {
        loadingToastText = text
        // Setting text always makes the caption visible, even when the text is empty.
        tv_loading_animation?.visibility = View.VISIBLE
        tv_loading_animation?.text = text
    }

    fun setLoadingToastTextStatus(status : Int) {
        // status is applied directly as a View visibility value such as VISIBLE, INVISIBLE or
        // GONE.
        tv_loading_animation?.visibility = status
    }

    fun setReLoadClickListener(listener : OnClickListener?) {
        reLoadClickListener = listener
    }

    fun setUiFailStyle(style : Int) {
        // Takes effect at the next showLoading or showFeedFailure; views already shown are not
        // changed.
        uiFailStyle = style
    }

    fun setUseFirstFrame(useFirstFrame : Boolean) {
        this.useFirstFrame = useFirstFrame
    }

    fun setFeedButtonMargin(left : Float, bottom : Float) {
        // left and bottom are in dp and are converted with dpToPx; left sets marginStart. The
        // params are assigned back so the new margins are applied.
        val layoutParams = bt_feed_image.layoutParams as RelativeLayout.LayoutParams
        layoutParams.marginStart = dpToPx(left)
        layoutParams.bottomMargin = dpToPx(bottom)
        bt_feed_image.layoutParams = layoutParams
    }

    fun setDetailImageSize(imageWidth : Int, imageHeight : Int){
        // Width and height are used as given, with no dp conversion, unlike setFeedButtonMargin.
        val layoutParams = iv_detail_image.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = imageWidth
        layoutParams.height = imageHeight
        iv_detail_image.layoutParams = layoutParams
    }

    fun setFeedImageSize(imageWidth : Int, imageHeight : Int){
        val layoutParams = iv_feed_image.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = imageWidth
        layoutParams.height = imageHeight
        iv_feed_image.layoutParams = layoutParams
    }

    /**
     * 隐藏加载动画，设置重试按钮和图片，再按失败样式显示
     */
    fun showFeedFailure(reloadText : String? = null, resId : Int? = null, isSmallImage : Boolean? = false) {
        // With a null or empty reloadText, the button gets the gkd_retry string and the refresh
        // icon. With custom text, the icon is kept only when isSmallImage is true; otherwise
        // setIconResource(0) clears it. Example: showFeedFailure("Tap") shows "Tap" with no icon.
        // A null resId leaves the current image.
        rl_loading_animation.visibility = View.GONE
        if (TextUtils.isEmpty(reloadText)) {
            bt_feed_image?.text = context?.getString(R.string.gkd_retry)
            bt_feed_image?.setIconResource(R.drawable.homepage_recommend_1_2_5icon_shuaxin)
        } else {
            if (isSmallImage == true) {
                bt_feed_image?.setIconResource(R.drawable.homepage_recommend_1_2_5icon_shuaxin)
            } else {
                bt_feed_image?.setIconResource(0)
            }
            bt_feed_image?.text = reloadText
        }
        if (resId != null) {
            iv_feed_image?.setImageResource(resId)
        }
        applyUiFailStyle()
    }
}
