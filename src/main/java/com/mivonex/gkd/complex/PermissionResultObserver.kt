/*
 * Reacts to view-permission results for feed posts shown in the `ComplexPostFragment` that it
 * reaches through the initializer's `fragment`. After a successful, non-null response, it finds
 * the post's adapter position and marks the post as checked. It then branches on the post type.
 * Type 3 either shows a free pay guide on the visible item or unlocks the item and posts a
 * runnable that starts its video player. Type 2 updates every adapter item with the same post id
 * and the stored user's free watch count, then refreshes the list and checks permission again.
 */
package com.mivonex.gkd.complex

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.NormalStdPlayer
import com.mivonex.gkd.R
import com.mivonex.gkd.permission.PermissionResult
import com.mivonex.gkd.permission.PermissionViewModel
import com.mivonex.gkd.utils.AppPreferences

internal class PermissionResultObserver(
    private val permissionViewModel: PermissionViewModel,
    private val initializer: PermissionViewModelInitializer
) : Observer<BaseResponse<PermissionResult>> {

    override fun onChanged(response: BaseResponse<PermissionResult>) {
        // Failed or empty responses are dropped before any post state is touched.
        if (!response.isSuccess || response.data == null) return

        val complexPostFragment = initializer.fragment
        // `position` is an adapter position that counts header views, and it is null when the post
        // is not found; the type 3 branch shows a guide or schedules playback only for a non-null
        // position.
        val position = complexPostFragment.findPositionOf(response.data?.postBean)
        // This flag is set before the type filter, so every successful response marks its post as
        // checked, including posts whose type is then skipped.
        response.data!!.postBean?.isHasCheckPermission = true

        // Only types 1, 2 and 3 go further, and type 1 returns right away in the `when` below.
        if (response.data?.postBean?.type != 3 && response.data?.postBean?.type != 2 && response.data?.postBean?.type != 1) return

        when (response.data?.postBean?.type) {
            3 -> {
                // Without privilege, the post gets `postViewPermission` 2, and a free guide is
                // shown only if the item is currently on screen.
                if (response.data == null || !response.data!!.privilege) {
                    response.data?.postBean?.postViewPermission = 2

                    if (position == null) return

                    val first = complexPostFragment.layoutManager.findFirstVisibleItemPosition()
                    val last = complexPostFragment.layoutManager.findLastVisibleItemPosition()
                    if (first <= position && last >= position) {
                        val itemView = complexPostFragment.layoutManager.findViewByPosition(position)

                        // The guide already shown is hidden before the fragment's guide fields
                        // point at this item, so the fragment tracks one guide at a time.
                        complexPostFragment.hidePayGuide()
                        complexPostFragment.payGuidePosition = position
                        complexPostFragment.payGuideView = itemView?.findViewById(R.id.pay_guide_view)
                        complexPostFragment.payGuideView?.showFreeGuide()
                        complexPostFragment.payGuideView?.visibility = View.VISIBLE
                    }
                } else {
                    response.data?.postBean?.postViewPermission = 100
                    // The data list has no header entries, so the header count is subtracted; for
                    // example, with 1 header, adapter position 5 reads data index 4.
                    val bean = if (position != null) complexPostFragment.complexAdapter.data?.get(position - complexPostFragment.complexAdapter.headerLayoutCount) else null
                    bean?.post?.isShowLoadPicture = true

                    if (position == null) return

                    complexPostFragment.complexAdapter.notifyItemChanged(position)

                    // Playback starts only when this result belongs to the post the view model is
                    // currently tracking.
                    if (permissionViewModel.currentPost == null || permissionViewModel.currentPost != response.data?.postBean)
                        return

                    if (complexPostFragment.lifecycle.currentState != Lifecycle.State.RESUMED) {
                        return
                    } else {
                        // Any earlier pending runnable is removed first, so only the latest
                        // scheduled playback runs.
                        complexPostFragment.recyclerView?.removeCallbacks(complexPostFragment.pendingRunnable)
                        complexPostFragment.pendingRunnable = (Runnable {
                            complexPostFragment.stopPlayer()
                            val first = complexPostFragment.layoutManager.findFirstVisibleItemPosition()
                            val last = complexPostFragment.layoutManager.findLastVisibleItemPosition()
                            // The list scrolls only when the item is outside the visible range,
                            // putting it 120 pixels from the top.
                            if (first > position || last < position) {
                                complexPostFragment.layoutManager.scrollToPositionWithOffset(position, 120)
                            }

                            val itemView = complexPostFragment.layoutManager.findViewByPosition(position)

                            // When no item view is found, `player` stays null and playback is
                            // skipped, but `playingPosition` is still set.
                            var player: NormalStdPlayer? = null
                            if (itemView != null) {
                                player = itemView.findViewById(R.id.video_player)
                            }

                            complexPostFragment.playingPosition = position
                            complexPostFragment.player = player
                            player?.startPlaying()
                        })

                        complexPostFragment.recyclerView?.post(complexPostFragment.pendingRunnable)
                    }
                }
            }
            2 -> {
                var isRefreshItem = false

                // When the fragment is not resumed, type 2 changes nothing beyond the checked flag
                // set above.
                if (complexPostFragment.lifecycle.currentState != Lifecycle.State.RESUMED) return

                for (item in complexPostFragment.complexAdapter.data) {
                    // Items are matched by post id, so every adapter entry holding the same post
                    // is updated.
                    if (item.post == null || response.data!!.postBean == null || item.post?.id != response.data!!.postBean?.id)
                        continue

                    isRefreshItem = true

                    // The post unlocks when `leftTimes` is -1, or when it is above 0 and
                    // `privilege` is true; for example, 3 with `privilege` true unlocks, while 0
                    // locks.
                    if (response.data?.leftTimes!! == -1L || (response.data?.leftTimes!! > 0 && response.data?.privilege == true)) {
                        item.post?.privilege = true
                        item.post?.imagesPayOrder = Integer.MAX_VALUE

                        if (AppPreferences.getUserBean() != null) {
                            // Both branches copy `leftTimes` into the stored user's
                            // `freeWatchTimes`.
                            AppPreferences.getUserBean()?.freeWatchTimes = response.data?.leftTimes!!
                        }

                        item.post?.hasDeductView = true
                        item.post?.postViewPermission = 100
                    } else {
                        if (AppPreferences.getUserBean() != null) {
                            AppPreferences.getUserBean()?.freeWatchTimes = response.data?.leftTimes!!
                        }

                        item.post?.postViewPermission = 2
                        item.post?.isHasCheckPermission = true
                        item.post?.hasDeductView = false
                    }

                }

                // The list is refreshed once after the loop, and only when at least one item
                // matched.
                if (isRefreshItem) {
                    complexPostFragment.complexAdapter.notifyDataSetChanged()
                    complexPostFragment.checkPermission(response.data!!.postBean)
                }
            }
            1 -> {
                return
            }
        }
    }
}
