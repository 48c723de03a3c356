package com.mivonex.gkd.ui.main.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.example.baselibrary.base.BasePresenter
import com.mivonex.gkd.R
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.event.GoHomeEvent
import com.mivonex.gkd.event.HomeTabRefreshClickEvent
import com.mivonex.gkd.ui.find.FindFragmentV2
import com.mivonex.gkd.ui.home.HomeBottomTab
import com.mivonex.gkd.ui.home.fragment.HomeFragment
import com.mivonex.gkd.ui.message.fragment.NewsFragment
import com.mivonex.gkd.ui.my.fragment.MyFragmentV2
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.item_home_bottom_tab.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主页：底部五个 tab（首页、动态、发现、消息、我的），每个 tab 一个 fragment，放在同一个容器里，
 * 切换时只显示选中的那个。
 */
class MainActivity : ToolbarActivity<BasePresenter>() {

    private val bottomTabs = listOf(
        HomeBottomTab(R.string.index_tab_home, null, R.drawable.main_tab_icon_selector),
        HomeBottomTab(R.string.index_tab_dynamic, null, R.drawable.main_tab_icon_selector),
        HomeBottomTab(R.string.index_tab_discover, null, R.drawable.main_tab_icon_selector),
        HomeBottomTab(R.string.index_tab_news, null, R.drawable.main_tab_icon_selector),
        HomeBottomTab(R.string.index_tab_me, null, R.drawable.main_tab_icon_selector)
    )

    private val tabViews = ArrayList<View>()

    /**
     * -1 until the first tab is shown.
     */
    private var currentTab = -1

    /**
     * True while the home feed is scrolled or paged away from its top; the home tab then reads
     * "refresh", and tapping it again refreshes the feed.
     */
    private var homeAwayFromTop = false

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * The main screen is the root of the app; it is never closed by a swipe.
     */
    override fun isNeedSwipeBack(): Boolean {
        return false
    }

    override fun initialize() {
        EventBus.getDefault().register(this)
        bottomTabs.forEachIndexed { index, tab ->
            val item = layoutInflater.inflate(R.layout.item_home_bottom_tab, home_bottom_tab, false)
            tab.iconRes?.let { item.iv_tab_icon.setImageResource(it) }
            tab.textRes?.let { item.tv_home_bottom_tab.setText(it) }
            item.setOnClickListener { onTabClick(index) }
            home_bottom_tab.addView(item, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
            tabViews.add(item)
        }
        selectTab(intent.getIntExtra(KEY_TAB, TAB_HOME))
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        selectTab(savedInstanceState.getInt(KEY_TAB, TAB_HOME))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_TAB, currentTab)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null && intent.hasExtra(KEY_TAB)) {
            selectTab(intent.getIntExtra(KEY_TAB, TAB_HOME))
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * A tap on the tab that is already shown asks the home feed to go back to the top and
     * refresh (only for the home tab); any other tap switches tabs.
     */
    private fun onTabClick(index: Int) {
        if (index == currentTab) {
            if (index == TAB_HOME) {
                EventBus.getDefault().post(HomeTabRefreshClickEvent())
                homeAwayFromTop = false
                updateHomeTabText()
            }
            return
        }
        selectTab(index)
    }

    /**
     * Each tab's fragment is created on first selection and then only shown or hidden, so its
     * state survives tab switches. Fragments are found again by tag after a restore.
     */
    private fun selectTab(index: Int) {
        if (index !in bottomTabs.indices || index == currentTab) {
            return
        }
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        for (i in bottomTabs.indices) {
            if (i != index) {
                manager.findFragmentByTag(tabTag(i))?.let { transaction.hide(it) }
            }
        }
        val fragment = manager.findFragmentByTag(tabTag(index))
        if (fragment == null) {
            transaction.add(R.id.main_container, createTabFragment(index), tabTag(index))
        } else {
            transaction.show(fragment)
        }
        transaction.commitAllowingStateLoss()
        currentTab = index
        tabViews.forEachIndexed { i, view -> view.isSelected = i == index }
    }

    private fun createTabFragment(index: Int): Fragment {
        return when (index) {
            TAB_HOME -> HomeFragment.newInstance(false)
            TAB_DYNAMIC -> HomeFragment.newInstance(true)
            TAB_DISCOVER -> FindFragmentV2()
            TAB_NEWS -> NewsFragment()
            else -> MyFragmentV2()
        }
    }

    private fun tabTag(index: Int): String {
        return "main_tab_$index"
    }

    private fun updateHomeTabText() {
        tabViews.getOrNull(TAB_HOME)?.tv_home_bottom_tab
            ?.setText(if (homeAwayFromTop) R.string.gkd_refresh else R.string.index_tab_home)
    }

    /**
     * Shows the bottom bar in proportion to [progress]: 0 keeps it moved out below the screen
     * (a video detail covers the page), 1 shows it fully (the video is minimised).
     */
    fun setBottomTabProgress(progress: Float) {
        home_bottom_tab.translationY = home_bottom_tab.height * (1f - progress.coerceIn(0f, 1f))
    }

    /**
     * The home list reports its last visible row; past the first rows the home tab offers a
     * refresh.
     */
    fun updateScrollPosition(position: Int) {
        val awayFromTop = position >= SCROLL_REFRESH_POSITION
        if (awayFromTop != homeAwayFromTop) {
            homeAwayFromTop = awayFromTop
            updateHomeTabText()
        }
    }

    /**
     * The home video pager reports its current page (channel tabs without a pager report 0);
     * any page after the first offers a refresh on the home tab.
     */
    fun onPageChanged(position: Int) {
        val awayFromTop = position > 0
        if (awayFromTop != homeAwayFromTop) {
            homeAwayFromTop = awayFromTop
            updateHomeTabText()
        }
    }

    /**
     * 跳转到首页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoHomeEvent(event: GoHomeEvent) {
        selectTab(TAB_HOME)
    }

    companion object {
        const val KEY_TAB = "main_tab"
        const val TAB_HOME = 0
        const val TAB_DYNAMIC = 1
        const val TAB_DISCOVER = 2
        const val TAB_NEWS = 3
        const val TAB_ME = 4

        /**
         * Rows of the home list that may be scrolled past before the home tab offers a refresh.
         */
        private const val SCROLL_REFRESH_POSITION = 6

        /**
         * Brings the main screen to the front, closing the screens above it when it is already
         * running.
         */
        fun start(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
