/*
 * Offsets the pages of a ViewPager2 so that they start below the tab layout inside a
 * CoordinatorLayout. layoutDependsOn captures the tab layout as the anchor and also ties the child
 * to the release layout. Every dependent change then checks the error layout and the release
 * layout against their last known shown state, and re-attaches one lazily built item decoration
 * only when a state flips. That decoration reads the anchor's measured height, so layoutDependsOn
 * must have found the anchor before any offsets are computed.
 */
package com.mivonex.gkd.ui.home

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mivonex.gkd.R
import com.mivonex.gkd.bean.home.HomeLabelInfo
import com.mivonex.gkd.manager.HomeTabManager

class HomeAnchorBehavior : CoordinatorLayout.Behavior<View> {
    /**
     * Set only on the first list_tablayout dependency seen and never cleared afterwards.
     */
    private var anchorView: View? = null

    /**
     * Null means not yet observed, so the first callback always counts as a change for each flag.
     */
    private var netErrorShown: Boolean? = null
    private var releaseLayoutShown: Boolean? = null

    constructor() : super()

    constructor(context: Context?, set: AttributeSet?) : super(context, set)

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        if (anchorView == null && dependency.id == R.id.list_tablayout) {
            anchorView = dependency
        }
        return dependency.id == R.id.list_tablayout || dependency.id == R.id.ll_home_release_layout
    }

    // Re-applies the item decoration whenever the error layout or the release layout changes its shown state
    override  fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val netLayout = parent.findViewById<View>(R.id.net_error_layout)
        var isValid = false
        // INVISIBLE counts as shown; only GONE, or no such view (a null netLayout), counts as
        // hidden.
        if (netLayout?.visibility == View.VISIBLE|| netLayout?.visibility == View.INVISIBLE) {
            if (netErrorShown == null || false == netErrorShown) {
                netErrorShown = true
                isValid = true
            }
        } else {
            if (netErrorShown == null || true == netErrorShown) {
                netErrorShown = false
                isValid = true
            }
        }
        // The release layout is checked only when the error state did not flip, so if both change
        // in one callback the release flag catches up on a later callback.
        if (!isValid) {
            // Throws if the parent has no ll_home_release_layout.
            val releaseGuide = parent.findViewById<View>(R.id.ll_home_release_layout)!!
            if (releaseGuide.visibility == View.VISIBLE || releaseGuide.visibility == View.INVISIBLE) {
                if (releaseLayoutShown == null || false == releaseLayoutShown) {
                    releaseLayoutShown = true
                    isValid = true
                }
            } else {
                if (releaseLayoutShown == null || true == releaseLayoutShown) {
                    releaseLayoutShown = false
                    isValid = true
                }
            }
        }
        if (isValid && child is ViewPager2) {
            val pager = child as ViewPager2
            // Removing before adding keeps a single copy attached, and re-adding makes the
            // RecyclerView recompute item offsets.
            pager.removeItemDecoration(itemDoctor2)
            pager.addItemDecoration(itemDoctor2)
        }
        // True tells CoordinatorLayout that the child was changed.
        return isValid
    }

    override fun onDependentViewRemoved(parent: CoordinatorLayout, child: View, dependency: View) {
        super.onDependentViewRemoved(parent, child, dependency)
    }

    /**
     * The provider builds one decoration bound to this behavior, the first time it is used.
     */
    private val itemDoctor2: AnchorItemDecoration by lazy(ItemDecorationProvider(this))

    private inner class AnchorItemDecoration : RecyclerView.ItemDecoration() {
        // Video tabs get no offset, all other pages start below the anchor view
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // The layout position indexes showTabLabelList. For example, position 2 with linkKey
            // "video" gets a top of 0, while any other label or an out-of-range position gets the
            // anchor height, say 120px.
            val pos = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            val label: HomeLabelInfo? = HomeTabManager.getInstance().showTabLabelList.getOrNull(pos)
            if (label != null) {
                if ("video" == label.linkKey) outRect[0, 0, 0] = 0 else outRect[0, anchorView!!.measuredHeight, 0] = 0
            } else {
                outRect[0, anchorView!!.measuredHeight, 0] = 0
            }
        }
    }

    /**
     * A function object for lazy that builds the inner decoration on the given behavior.
     */
    private class ItemDecorationProvider(private val behavior: HomeAnchorBehavior) : () -> AnchorItemDecoration {
        override fun invoke(): AnchorItemDecoration {
            return behavior.AnchorItemDecoration()
        }

    }
}
