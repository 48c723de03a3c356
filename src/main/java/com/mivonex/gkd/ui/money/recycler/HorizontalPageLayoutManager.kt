/*
 * Places adapter items in a fixed grid frame worked out from each item's index, lays pages of rows
 * × columns side by side on one wide strip, and attaches views only for frames that overlap the
 * current scroll window. onLayoutChildren rebuilds the frames and the total width, and fill runs
 * after each layout and each scroll to swap in the views that are now visible. offsetX is the one
 * scroll state shared by layout, scrolling, scrollToPosition and the scroll-bar callbacks.
 * RecyclerPageHelper reads getPageWidth and getPageCount from here to snap between pages.
 */
package com.mivonex.gkd.ui.money.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays the items out in pages of rows x columns that scroll sideways, one page the width of the
 * list. Items fill a page row by row before the next page starts.
 */
class HorizontalPageLayoutManager(private val rows: Int, private val columns: Int) : RecyclerView.LayoutManager() {

    /**
     * Rows and columns must both be above zero, because the page size and both of them serve as
     * divisors below; for example, 2 rows and 4 columns give 8 items a page.
     */
    private val onePageSize = rows * columns
    private var offsetX = 0
    private var totalWidth = 0
    private var itemWidth = 0
    private var itemHeight = 0
    /**
     * Holds one rect per adapter position in strip coordinates, with no padding or scroll applied,
     * and is rebuilt on every real layout pass.
     */
    private val itemFrames = ArrayList<Rect>()

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }

    override fun canScrollHorizontally(): Boolean = true

    private fun usableWidth(): Int = width - paddingLeft - paddingRight

    private fun usableHeight(): Int = height - paddingTop - paddingBottom

    fun getPageCount(): Int {
        if (itemCount == 0) return 0
        // This is a ceiling division: 10 items at 8 a page give (10 + 7) / 8 = 2 pages.
        return (itemCount + onePageSize - 1) / onePageSize
    }

    fun getPageWidth(): Int = usableWidth()

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (itemCount == 0) {
            removeAndRecycleAllViews(recycler)
            offsetX = 0
            totalWidth = 0
            return
        }
        // The pre-layout pass of item animations places no views; only the real pass measures and
        // fills.
        if (state.isPreLayout) return
        // Integer division leaves any spare pixels empty at the right and bottom: a width of 1003
        // with 4 columns gives 250-pixel cells and 3 unused pixels.
        itemWidth = usableWidth() / columns
        itemHeight = usableHeight() / rows
        itemFrames.clear()
        for (i in 0 until itemCount) {
            val page = i / onePageSize
            val indexInPage = i % onePageSize
            val row = indexInPage / columns
            val column = indexInPage % columns
            // For example, with 2 × 4 pages and a width of 1000, item 10 is on page 1 at index 2,
            // so row 0 and column 2, giving left = 1000 + 500 = 1500.
            val left = page * usableWidth() + column * itemWidth
            val top = row * itemHeight
            itemFrames.add(Rect(left, top, left + itemWidth, top + itemHeight))
        }
        totalWidth = getPageCount() * usableWidth()
        // Keeps the old scroll in range after the data or the width shrinks; going from 3 pages to
        // 2 at a width of 1000 pulls 2000 down to 1000.
        offsetX = offsetX.coerceIn(0, maxOffset())
        detachAndScrapAttachedViews(recycler)
        fill(recycler)
    }

    private fun maxOffset(): Int = (totalWidth - usableWidth()).coerceAtLeast(0)

    private fun fill(recycler: RecyclerView.Recycler) {
        detachAndScrapAttachedViews(recycler)
        val visible = Rect(offsetX, 0, offsetX + usableWidth(), usableHeight())
        for (i in 0 until itemCount) {
            val frame = itemFrames[i]
            // Rect.intersects needs a strict overlap, so a frame that only touches the window edge
            // gets no view.
            if (!Rect.intersects(visible, frame)) continue
            val child: View = recycler.getViewForPosition(i)
            addView(child)
            // Reserving everything but one cell lets measureChildWithMargins give the child at
            // most itemWidth × itemHeight, less its margins.
            val widthUsed = usableWidth() - itemWidth
            val heightUsed = usableHeight() - itemHeight
            measureChildWithMargins(child, widthUsed, heightUsed)
            layoutDecoratedWithMargins(
                child,
                frame.left - offsetX + paddingLeft,
                frame.top + paddingTop,
                frame.right - offsetX + paddingLeft,
                frame.bottom + paddingTop
            )
        }
        // The list is copied because removeAndRecycleView changes scrapList while the loop runs;
        // any view not re-added above is recycled here.
        for (scrap in ArrayList(recycler.scrapList)) {
            removeAndRecycleView(scrap.itemView, recycler)
        }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        if (itemFrames.isEmpty()) return 0
        // The return value tells RecyclerView how much was used: an offset of 900 with a maximum
        // of 1000 and dx 300 moves only 100 and returns 100.
        val target = (offsetX + dx).coerceIn(0, maxOffset())
        val consumed = target - offsetX
        if (consumed == 0) return 0
        offsetX = target
        fill(recycler)
        return consumed
    }

    override fun scrollToPosition(position: Int) {
        if (usableWidth() <= 0) return
        // Jumps to the left edge of the page that holds the position, using maxOffset from the
        // last layout; position 10 at 8 a page with a width of 1000 gives 1000.
        offsetX = ((position / onePageSize) * usableWidth()).coerceIn(0, maxOffset())
        requestLayout()
    }

    override fun computeHorizontalScrollOffset(state: RecyclerView.State): Int = offsetX

    override fun computeHorizontalScrollRange(state: RecyclerView.State): Int = totalWidth

    override fun computeHorizontalScrollExtent(state: RecyclerView.State): Int = usableWidth()
}
