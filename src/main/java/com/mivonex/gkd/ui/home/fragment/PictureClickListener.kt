/*
 * Handles a tap on one image of a post's grid by choosing a charge type and a count of open
 * images, then opening the full-size preview. For a locked post of charge type 1 with a stored
 * user, a tap on any image after the first spends one of the user's free views. That same tap
 * marks the bean unlocked and posts event 7, plus event 8 when the views run out. It also
 * refreshes the grid and opens the preview with Int.MAX_VALUE as the pay order. Every other tap
 * only opens the preview.
 */
package com.mivonex.gkd.ui.home.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.event.PicturesClickEvent
import com.mivonex.gkd.ui.home.activity.BigImagePreviewActivity
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.HomeImageUtils
import com.mivonex.gkd.utils.PayPermissionUtils

class PictureClickListener(
    private val bean: RecommendBean.ListBean,
    private val fragment: PictureContentV2Fragment,
    tagsTvV2: TextView,
    recyclerView: RecyclerView
) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        // The post's value minus one, but never below 1. For example, 3 gives 2, while 1, 0 or a
        // negative value gives 1. Int.MAX_VALUE is used later as the all-open mark that the branch
        // test checks.
        var imagesPayOrder = if (bean.imagesPayOrder > 1) bean.imagesPayOrder - 1 else 1

        // This starts from the bean and is replaced only for permissions 1 to 3. Any other
        // permission value leaves it as it is.
        var chargeType = bean.chargeType
        // This is read once, before any view is spent, so every preview opened by this tap gets
        // the count from before the tap. With no user, the count is 0.
        val freeTime = AppPreferences.getUserBean()?.freeWatchTimes ?: 0L

        // Permission 100 unlocks every image, the others map to a charge type
        if (bean.isHasCheckPermission) {
            // A permission the bean has already checked is used as is. Otherwise
            // PayPermissionUtils resolves one below.
            when (bean.postViewPermission) {
                1 -> {
                    chargeType = 0
                }
                2 -> {
                    chargeType = 1
                }
                3 -> {
                    chargeType = 2
                }
                100 -> {
                    imagesPayOrder = Int.MAX_VALUE
                }
            }
        } else {
            // The resolved value goes through the same mapping as the checked permission above.
            val type = PayPermissionUtils.resolvePermission(bean, false)
            when (type) {
                1 -> {
                    chargeType = 0
                }
                2 -> {
                    chargeType = 1
                }
                3 -> {
                    chargeType = 2
                }
                100 -> {
                    imagesPayOrder = Int.MAX_VALUE
                }
            }
        }

        // Only a locked charge type 1 post with a stored user can spend free views; anything else
        // opens the preview directly.
        if (bean.chargeType == 1 && imagesPayOrder != Int.MAX_VALUE && AppPreferences.getUserBean() != null) {
            // The test uses the bean's own chargeType, not the remapped local one. Because of
            // that, a permission mapping alone never sends a post into this branch.
            AppPreferences.getUserBean()?.run {

                when (freeWatchTimes) {

                    // With no free views left, the preview opens with the locked values, and no
                    // state or count changes.
                    0L -> {
                        BigImagePreviewActivity.start(
                            fragment.requireContext(),
                            HomeImageUtils.fromUrls(
                                bean.addrImgArr,
                                chargeType,
                                imagesPayOrder,
                                freeTime,
                                bean.feeAmount,
                                position
                            ), bean
                        )

                    }

                    else -> {
                        when (position) {

                            // The first image opens without spending a view, even when views
                            // remain.
                            0 -> {
                                BigImagePreviewActivity.start(
                                    fragment.requireContext(),
                                    HomeImageUtils.fromUrls(
                                        bean.addrImgArr,
                                        chargeType,
                                        imagesPayOrder,
                                        freeTime,
                                        bean.feeAmount,
                                        position
                                    ), bean
                                )
                            }

                            else -> {
                                // Spend one free view (-1 means unlimited) and unlock the post
                                if ((freeWatchTimes - 1) <= 0L && freeWatchTimes != -1L) {

                                    // This branch is reached when the tap uses the last view. For
                                    // example, with 1 left, 1 - 1 = 0, so the stored count becomes
                                    // 0 and event 8 is posted before event 7 below.
                                    if (AppPreferences.getUserBean() != null) {
                                        AppPreferences.getUserBean()?.freeWatchTimes = 0L
                                    }

                                    org.greenrobot.eventbus.EventBus.getDefault()
                                        .post(PicturesClickEvent(8, bean))
                                } else {
                                    // A count of -1 is written back unchanged, so it is never
                                    // counted down. Any other count is stored one lower, for
                                    // example 5 becomes 4.
                                    if (freeWatchTimes == -1L) {
                                        AppPreferences.getUserBean()?.freeWatchTimes = freeWatchTimes
                                    } else {
                                        if (AppPreferences.getUserBean() != null) {
                                            AppPreferences.getUserBean()?.freeWatchTimes =
                                                freeWatchTimes - 1L
                                        }
                                    }

                                }

                                // These flags make any later tap on this bean take the
                                // permission-100 path. That path sets the pay order to
                                // Int.MAX_VALUE, so the tap skips the free-view branch and no
                                // further view is spent.
                                bean.hasDeductView = true
                                bean.postViewPermission = 100
                                bean.isHasCheckPermission = true

                                // Event 7 carries the same bean object, which is already flagged
                                // as unlocked by the lines above.
                                org.greenrobot.eventbus.EventBus.getDefault().post(
                                    PicturesClickEvent(
                                        7,
                                        bean
                                    )
                                )

                                // This runs after the flags are set, so checkPostPermission
                                // receives the bean with permission 100.
                                fragment.checkPostPermission(bean)

                                // The preview gets Int.MAX_VALUE instead of imagesPayOrder, while
                                // freeTime still holds the count from before this tap.
                                BigImagePreviewActivity.start(
                                    fragment.requireContext(),
                                    HomeImageUtils.fromUrls(
                                        bean.addrImgArr, chargeType,
                                        Int.MAX_VALUE,
                                        freeTime,
                                        bean.feeAmount,
                                        position
                                    ), bean
                                )

                                if (bean.addrImgArr != null) {

                                    // Only grid items at index 0 to 8 are rewritten, as charge
                                    // type 1 with payIndex Int.MAX_VALUE and the fragment's image
                                    // size. This whole block runs only when addrImgArr is not
                                    // null.
                                    fragment.imageAdapter?.data?.forEachIndexed { index, image ->
                                        if (index < 9) {
                                            image.chargeType = 1
                                            image.payIndex = Int.MAX_VALUE
                                            image.width = fragment.imageWidth
                                            image.height = fragment.imageHeight
                                        }
                                    }

                                    // A full refresh redraws the rewritten items. The fragment's
                                    // post is then flagged as unlocked too.
                                    fragment.imageAdapter?.notifyDataSetChanged()

                                    fragment.post?.isHasCheckPermission = true
                                    fragment.post?.postViewPermission = 100
                                }
                            }
                        }
                    }
                }
            }

        } else {
            // Posts that are already open, posts of other charge types and taps with no stored
            // user end here. The preview opens with the computed values, and no count is spent.
            BigImagePreviewActivity.start(
                fragment.requireContext(),
                HomeImageUtils.fromUrls(
                    bean.addrImgArr,
                    chargeType,
                    imagesPayOrder,
                    freeTime,
                    bean.feeAmount,
                    position
                ), bean
            )
        }
    }
}
