/*
 * Makes a sideways list land on whole pages. A scroll listener notes where a drag starts, and when
 * the list stops after a drag without a fling it snaps to the nearest page. A fling is turned into
 * a smooth scroll to the page next to the drag's start page. Page width and count come from
 * HorizontalPageLayoutManager when that is the layout manager, and from the padded width and
 * scroll range otherwise. currentPage and the listener change only in updatePage, once the list is
 * at rest. setup must follow attachToRecyclerView, because it adds the listener to the list
 * attached there.
 */
package com.mivonex.gkd.ui.money.recycler

import androidx.recyclerview.widget.RecyclerView

/**
 * Makes a sideways RecyclerView move a whole page (its own width) at a time: when a drag or fling
 * stops, the list settles on the nearest page, and the listener hears of each new page.
 */
class RecyclerPageHelper {

    interface OnPageChangeListener {
        fun onPageChanged(position: Int)
    }

    private var recyclerView: RecyclerView? = null
    private var listener: OnPageChangeListener? = null
    private var currentPage = 0
    /**
     * It is taken from the first DRAGGING state of a gesture, so a fling moves at most one page
     * from where the finger started, however far the drag went.
     */
    private var pageAtDragStart = 0
    private var dragged = false

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    if (!dragged) {
                        dragged = true
                        pageAtDragStart = currentPage
                    }
                }
                // After a drag with no fling, the list comes to rest here with dragged still set
                // and snaps. After a fling or a snap, dragged is clear and the page is only read.
                RecyclerView.SCROLL_STATE_IDLE -> {
                    if (dragged) {
                        dragged = false
                        settle(recyclerView)
                    } else {
                        updatePage(recyclerView)
                    }
                }
            }
        }
    }

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        // A second attach takes the listener off the old list, but it reaches the new list only
        // through another call to setup.
        this.recyclerView?.removeOnScrollListener(scrollListener)
        this.recyclerView = recyclerView
        // A fling is not let run free: the settle step moves to the neighbouring page instead.
        recyclerView.onFlingListener = object : RecyclerView.OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                val pageWidth = pageWidth(recyclerView)
                // Returning false leaves the fling to RecyclerView when the width is not yet known
                // or there is no sideways speed.
                if (pageWidth <= 0 || velocityX == 0) return false
                // Clearing the flag makes the IDLE state at the end of this scroll only update the
                // page instead of snapping again.
                dragged = false
                val target = if (velocityX > 0) pageAtDragStart + 1 else pageAtDragStart - 1
                smoothScrollToPage(recyclerView, target)
                return true
            }
        }
    }

    fun setOnPageChangeListener(listener: OnPageChangeListener?) {
        this.listener = listener
    }

    fun setup() {
        recyclerView?.addOnScrollListener(scrollListener)
    }

    fun scrollToPage(page: Int) {
        val recyclerView = recyclerView ?: return
        // The layout may not have run yet, so the page width is read once the list is laid out.
        recyclerView.post {
            val pageWidth = pageWidth(recyclerView)
            if (pageWidth <= 0) return@post
            // With no pages the bound is 0, so the target is 0.
            val target = page.coerceIn(0, (pageCount(recyclerView) - 1).coerceAtLeast(0))
            // Page 2 at a width of 1000 from offset 500 gives dx = 1500, which is applied at once
            // with no animation.
            val dx = target * pageWidth - recyclerView.computeHorizontalScrollOffset()
            if (dx != 0) recyclerView.scrollBy(dx, 0)
            updatePage(recyclerView)
        }
    }

    private fun settle(recyclerView: RecyclerView) {
        val pageWidth = pageWidth(recyclerView)
        if (pageWidth <= 0) return
        val offset = recyclerView.computeHorizontalScrollOffset()
        // Half a page rounds up: at a width of 1000, offset 1499 gives page 1 and offset 1500
        // gives page 2.
        val nearest = (offset + pageWidth / 2) / pageWidth
        smoothScrollToPage(recyclerView, nearest)
    }

    private fun smoothScrollToPage(recyclerView: RecyclerView, page: Int) {
        val pageWidth = pageWidth(recyclerView)
        // This clamps the −1 from a backward fling on the first page, and one past the end on the
        // last page.
        val target = page.coerceIn(0, (pageCount(recyclerView) - 1).coerceAtLeast(0))
        val dx = target * pageWidth - recyclerView.computeHorizontalScrollOffset()
        if (dx != 0) {
            recyclerView.smoothScrollBy(dx, 0)
        } else {
            // Without a scroll, no later IDLE state comes, so the page is updated here.
            updatePage(recyclerView)
        }
    }

    private fun updatePage(recyclerView: RecyclerView) {
        val pageWidth = pageWidth(recyclerView)
        if (pageWidth <= 0) return
        val page = (recyclerView.computeHorizontalScrollOffset() + pageWidth / 2) / pageWidth
        // currentPage starts at 0, so landing on page 0 first reports nothing.
        if (page != currentPage) {
            currentPage = page
            listener?.onPageChanged(page)
        }
    }

    private fun pageWidth(recyclerView: RecyclerView): Int {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is HorizontalPageLayoutManager) return layoutManager.getPageWidth()
        return recyclerView.width - recyclerView.paddingLeft - recyclerView.paddingRight
    }

    private fun pageCount(recyclerView: RecyclerView): Int {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is HorizontalPageLayoutManager) return layoutManager.getPageCount()
        val width = pageWidth(recyclerView)
        if (width <= 0) return 0
        // This is a ceiling of the scroll range over the page width.
        return (recyclerView.computeHorizontalScrollRange() + width - 1) / width
    }
}
