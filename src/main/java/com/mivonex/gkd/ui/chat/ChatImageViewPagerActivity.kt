/*
 * Shows chat image messages in a swipeable pager, one BrowImageFragment per message, with a
 * "current/total" counter in the top bar. The messages and start index come from a sticky
 * BrowImageEvent. EventBus delivers it on the main thread when the activity registers, before the
 * adapter exists. The handler fills the shared messages list and records the start index, and
 * initialize then attaches the adapter and jumps to that page. The page-change callback keeps the
 * counter in step as the user swipes.
 */
package com.mivonex.gkd.ui.chat

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cn.jpush.im.android.api.model.Message
import com.example.baselibrary.base.BasePresenter
import com.quatanix.basic.utils.ScreenKt.getStatusBarHeight
import com.mivonex.gkd.R
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.event.BrowImageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 类描述：图片浏览
 */
class ChatImageViewPagerActivity : ToolbarActivity<BasePresenter>() {
    /**
     * Holds the event's zero-based start index until a page is selected, then the one-based number
     * shown in the counter.
     */
    private var currentPosition = 0
    /**
     * Copied from messages.size when the event arrives, so the counter's total does not follow
     * later list changes.
     */
    private var totalCount = 0
    private var pagerAdapter: FragmentStateAdapter? = null
    private val messages = mutableListOf<Message>()

    override fun getLayoutId(): Int = R.layout.activity_chat_imgbrow_viewpager

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Shifts the zero-based pager position to a one-based page number, so position 0 shows
            // as page 1.
            currentPosition = position + 1
            showPageNumber(currentPosition)
        }
    }

    /**
     * The counter text is built by string concatenation rather than a localized resource, so the
     * lint warning is suppressed.
     */
    @SuppressLint("SetTextI18n")
    private fun showPageNumber(position: Int) {
        findViewById<TextView>(R.id.tv_page_number)?.let {
            // With the third of ten images selected, this shows "3/10".
            it.text = "$position/$totalCount"
        }
    }

    fun click(view: View?) {
        when (view?.id) {
            R.id.iBtn_back -> finish()
        }
    }

    /**
     * Empties the shared list before closing so the adapter reports zero items from then on.
     */
    override fun finish() {
        messages.clear()
        super.finish()
    }

    override fun initialize() {
        // Registered first so that a sticky event already posted is delivered here and fills
        // messages before the adapter is built.
        EventBus.getDefault().register(this)
        findViewById<RelativeLayout>(R.id.rl_top).let {
            // The cast requires the top bar's parent to be a FrameLayout; any other parent layout
            // makes it throw.
            val topParams = it.layoutParams as FrameLayout.LayoutParams
            topParams.topMargin = getStatusBarHeight()
            it.layoutParams = (topParams)
        }

        // Reads messages on every call, so a later addAll plus notifyDataSetChanged is enough to
        // show new pages.
        pagerAdapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {

            override fun getItemCount(): Int = messages.size
            override fun createFragment(position: Int): Fragment {
                return BrowImageFragment.factory.newInstance(messages[position])
            }
        }
        findViewById<ViewPager2>(R.id.img_browser_viewpager)?.run {
            adapter = pagerAdapter
        }
        findViewById<ViewPager2>(R.id.img_browser_viewpager).registerOnPageChangeCallback(pageChangeListener)
        findViewById<ViewPager2>(R.id.img_browser_viewpager)?.run {
            // Moves to the start index stored by the event handler; false skips the scroll
            // animation.
            setCurrentItem(currentPosition, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unhooked here because the callback was registered on the pager in initialize.
        findViewById<ViewPager2>(R.id.img_browser_viewpager).unregisterOnPageChangeCallback(pageChangeListener)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Being sticky, the event also reaches a subscriber that registers after it was posted.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMediaBeanEvent(browImageEvent: BrowImageEvent) {
        browImageEvent.list?.let {
            // Appends to whatever the list already holds rather than replacing it.
            messages.addAll(it)
        }
        currentPosition = browImageEvent.startIndex
        totalCount = messages.size
        pagerAdapter?.notifyDataSetChanged()
        findViewById<ViewPager2>(R.id.img_browser_viewpager)?.run {
            setCurrentItem(currentPosition, false)
        }
        // Uses the raw start index plus one, so a start index of 0 shows "1/total".
        showPageNumber(browImageEvent.startIndex + 1)
    }
}
