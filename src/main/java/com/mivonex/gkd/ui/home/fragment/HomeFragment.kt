/*
 * Shows the home screen as a ViewPager2 of tabbed feeds built from HomeTabManager's
 * showTabLabelList, or as a single dynamic-post page when created with is_dynamic_fragment set to
 * true. initialize() reads that flag and builds one of the two layouts. It then wires observers on
 * activity-scoped view models that hide, fade or restore the top bar and lock swiping. Selecting a
 * tab switches between a light style and a white video style, and isVideoMode makes each switch
 * run once. EventBus events rebuild the tabs or jump to a label, and onResume asks TaskViewModel
 * for award and sign-in state, whose observers may open dialogs.
 */
package com.mivonex.gkd.ui.home.fragment

import android.animation.ObjectAnimator
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.example.baselibrary.base.BasePresenter
import com.example.baselibrary.utils.ResourceUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.quatanix.basic.utils.ScreenKt.getStatusBarHeight
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.mivonex.gkd.R
import com.mivonex.gkd.base.refresh.RefreshFragmentV2
import com.mivonex.gkd.complex.ComplexPostFragment
import com.mivonex.gkd.event.HomeLabelChangeEvent
import com.mivonex.gkd.event.LabelSelectEvent
import com.mivonex.gkd.event.PostDetailEvent
import com.mivonex.gkd.task.api.TaskViewModel
import com.mivonex.gkd.ui.home.activity.HomeLabelActivity
import com.mivonex.gkd.ui.main.activity.MainActivity
import com.mivonex.gkd.ui.task.activity.TaskCenterV2Activity
import com.mivonex.gkd.ui.task.widget.TaskSuccessDialog
import com.mivonex.gkd.ui.task.widget.TaskTipDialog
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.JsonUtils
import com.mivonex.gkd.video.fragment.HomeVideoFragment
import com.mivonex.gkd.host.HostBuiltInManager
import com.mivonex.gkd.manager.HomeTabManager
import com.mivonex.gkd.manager.TaskDialogRecord
import com.mivonex.gkd.video.UpVideoTimeManager
import com.mivonex.gkd.video.VideoMenuOpenViewModel
import com.mivonex.gkd.viewmodel.SearchViewModel
import com.mivonex.gkd.widget.OnTabSelectListener2
import kotlinx.android.synthetic.main.fragment_home.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : RefreshFragmentV2<BasePresenter>(), View.OnClickListener {

    /**
     * Lazy so that one instance is kept and can be unregistered and re-registered across tab
     * rebuilds. Every page selection posts PostDetailEvent(1).
     */
    private val pagerChangeCallback by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                EventBus.getDefault().post(PostDetailEvent(1))
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }
    }

    /**
     * Scoped to the host activity and null when the fragment has no activity at first access; the
     * hot-search observer is then never attached.
     */
    private val searchViewModel by lazy {
        activity?.let { ViewModelProvider(it).get(SearchViewModel::class.java) }
    }
    /**
     * Starts false, so the applyLightStyle() call in the first setupHomeTabs() does nothing; the
     * light style is reapplied only after a video tab was selected.
     */
    private var isVideoMode = false
    private var alphaAnimator: ObjectAnimator? = null
    /**
     * Shared with the activity through requireActivity(), so the first access must come after
     * attach; initialize() is the first user.
     */
    private val videoMenuOpenViewModel by lazy {
        ViewModelProvider(requireActivity()).get(VideoMenuOpenViewModel::class.java)
    }
    private var isDynamicFragment = false
    private var tabLayoutMediator: TabLayoutMediator? = null
    private var homeTabSelectedListener: TabLayout.OnTabSelectedListener? = null

    /**
     * The observers are attached inside the lazy block, so they are registered once, on first
     * access, from refreshOnResume() or the watch-time observer.
     */
    private val taskViewModel by lazy {
        createViewModel(TaskViewModel::class.java).apply {
            awardReceiveStateLiveData.observe(this@HomeFragment) {
                // The award dialog needs both a successful response and data equal to true; false
                // or null data shows nothing.
                if (it.isSuccess && it.data == true) {
                    val taskSuccessDialog = TaskSuccessDialog()
                    taskSuccessDialog.setTitleText(getString(R.string.gkd_task_award_tips))
                    taskSuccessDialog.setButtonText(getString(R.string.gkd_go_receive))
                    taskSuccessDialog.setConfirmListener {
                        (TaskCenterV2Activity.Companion).start(context)
                    }
                    taskSuccessDialog.showDialog(childFragmentManager)
                }
            }
            signStateLiveData.observe(this@HomeFragment) { response ->
                if (response.isSuccess) {
                    val bean = response.data
                    // A successful response with no body is ignored.
                    if (bean == null) return@observe
                    // The dialog appears only when today's sign-in is not done, and the content
                    // text is formatted with awardValue.
                    if (!bean.todaySignInState) {
                        val tipDialog = TaskTipDialog()
                        tipDialog.setType(2)
                        tipDialog.setTitleText(getString(R.string.task_sign_in_day))
                        tipDialog.setContentText(getString(R.string.gkd_sign_activity_num, bean.awardValue))
                        tipDialog.setButtonText(getString(R.string.gkd_go_sign_in))
                        tipDialog.setConfirmListener {
                            (TaskCenterV2Activity.Companion).start(context)
                        }
                        tipDialog.showDialog(childFragmentManager)
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initialize() {
        EventBus.getDefault().register(this)
        // The error image and the retry button both force HomeTabManager to reload. The as? casts
        // mean no listener is set if the view has another type.
        home_net_error_empty.findViewById<View>(R.id.err_iv)?.let {
            it as? ImageView
        }?.setOnClickListener {
            HomeTabManager.getInstance().forceUpdate()
        }
        home_net_error_empty.findViewById<View>(R.id.err_btn)?.let {
            it as? MaterialButton
        }?.setOnClickListener {
            HomeTabManager.getInstance().forceUpdate()
        }
        // Missing arguments count as false, which means the tabbed layout.
        isDynamicFragment = arguments?.getBoolean("is_dynamic_fragment") ?: false
        if (!isDynamicFragment) {
            setupHomeTabs()
        } else {
            setupDynamicLayout()
        }
        home_release_top.setLifeCycle(this)
        home_release_view.setLifeCycle(this)
        // An empty hot-search list is skipped, so the previous suggestions stay shown.
        searchViewModel?.searchHotListLiveData?.observe(this) {
            if (it.isNotEmpty()) {
                home_release_top.setSearchHot(it)
            }
        }

        iv_label_more.setOnClickListener(this)
        // Top padding equals the status bar height because the status bar is made transparent by
        // the ImmersionBar calls.
        home_top_layout.setPadding(0, getStatusBarHeight(), 0, 0)
        // While the menu is open, the top bar is hidden with INVISIBLE, keeping its space, and
        // pager swiping is blocked. On close, swiping is re-enabled in both branches. The bar is
        // reset to visible only when a bottom-control value exists and is not in video model.
        videoMenuOpenViewModel.menuOpenLiveData.observe(this) {
            if (it){
                resetTopLayout()
                home_top_layout.visibility = View.INVISIBLE
                vp2_home.isUserInputEnabled = false
            }else{
                if (videoMenuOpenViewModel.bottomVideoControlLiveData.value != null && !videoMenuOpenViewModel.bottomVideoControlLiveData.value!!.isVideoModel){
                    resetTopLayout()
                    vp2_home.isUserInputEnabled = true
                }else{
                    vp2_home.isUserInputEnabled = true
                }
            }
        }
        // Enough watch time on a fan-group creator's videos counts for that creator's fan-group task.
        UpVideoTimeManager.getInstance().observeTimeBeans().observe(this) {
            // A null or non-numeric userId reports nothing; otherwise the creator id goes to
            // reportTaskFan.
            it?.userId?.toLongOrNull()?.let { upId -> taskViewModel.reportTaskFan(upId) }
        }
        // Video model fades the top bar out over 300 ms; anything else restores it at full
        // opacity.
        videoMenuOpenViewModel.bottomVideoControlLiveData.observe(this) {
            if (it.isVideoModel){
                fadeOutTopLayout()
            }else{
                resetTopLayout()
            }
        }
    }

    override fun onLazyLoad() {

    }

    override fun onLazyInitialize() {

    }

    /**
     * In dynamic mode the menus are hidden and no TabLayoutMediator or tab listeners are set up,
     * so the pager holds one ComplexPostFragment page.
     */
    private fun setupDynamicLayout() {
        top_menu.visibility = View.GONE
        home_release_top.visibility = View.GONE
        home_release_view.visibility = View.GONE
        val layoutParams = search_layout.layoutParams as ViewGroup.MarginLayoutParams
        // Adds a 10 dp bottom margin under the search bar, converted to pixels.
        layoutParams.bottomMargin = dpToPx(10F)
        search_layout.layoutParams = layoutParams

        val homePagerAdapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {

            override fun getItemCount(): Int {
                return 1
            }

            override fun createFragment(position: Int): Fragment {
                val userId = AppPreferences.getUserBean()?.id
                return ComplexPostFragment.newInstance("data_home_dynamic", userId, "home_dynamic")
            }
        }
        vp2_home.adapter = homePagerAdapter
    }

    /**
     * Runs from initialize() and again on each HomeLabelChangeEvent; every call replaces the
     * adapter, mediator, selected listener and page callback.
     */
    private fun setupHomeTabs() {
        val showTabLabelList = HomeTabManager.getInstance().showTabLabelList
        val count = showTabLabelList.size
        // With no labels the tab strip is hidden. The empty-data view shows when
        // HostBuiltInManager reports available; otherwise the network-error view shows.
        if (count > 0) {
            top_menu.visibility = View.VISIBLE
            home_net_error_empty.visibility = View.GONE
            home_data_empty.visibility = View.GONE
        } else {
            top_menu.visibility = View.GONE
            if(HostBuiltInManager.instance.available){
                home_net_error_empty.visibility = View.GONE
                home_data_empty.visibility = View.VISIBLE
            }else{
                home_net_error_empty.visibility = View.VISIBLE
                home_data_empty.visibility = View.GONE
            }
        }
        val userId = AppPreferences.getUserBean()?.id
        val homePagerAdapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {

            override fun getItemCount(): Int {
                // count is a snapshot taken when the adapter is built, while createFragment reads
                // the list again by position. An index missing from the current list yields
                // getOrNull null and a blank Fragment().
                return count
            }

            override fun createFragment(position: Int): Fragment {
                val homeLabelInfo = HomeTabManager.getInstance().showTabLabelList.getOrNull(position)
                homeLabelInfo?.let {
                    // For example, linkKey "video" gives a HomeVideoFragment, and "home/follow"
                    // gives a follow feed. Any other key, such as "film", becomes a navigation
                    // feed with that key.
                    return when (it.linkKey) {
                        "video" -> HomeVideoFragment()
                        "home/follow" -> ComplexPostFragment.newInstance("data_home_follow", userId, it.linkKey)
                        else -> {
                            ComplexPostFragment.newInstance("data_home_navigation", userId, it.linkKey)
                        }
                    }
                }
                return Fragment()
            }
        }
        vp2_home.adapter = homePagerAdapter
        // The old mediator is detached first so two mediators never drive the same TabLayout. The
        // new one refreshes tabs on adapter changes and scrolls smoothly on tab clicks.
        tabLayoutMediator?.detach()
        tabLayoutMediator = TabLayoutMediator(home_tab, vp2_home, true, true) { tab, position ->
            // tab item layout
            tab.setCustomView(R.layout.item_home_tab_text)
            // Follow, film and tv tabs take their titles from string resources; every other tab
            // shows the label's own name.
            val labelInfo = HomeTabManager.getInstance().showTabLabelList.getOrNull(position)
            labelInfo?.apply {
                when (this.linkKey) {
                    "home/follow" -> {
                        tab.text = getString(R.string.gkd_focus)
                    }
                    "film" -> {
                        tab.text = resources.getString(R.string.gkd_tab_film)
                    }
                    "tv" -> {
                        tab.text = resources.getString(R.string.gkd_tv)
                    }
                    else -> {
                        tab.text = labelInfo.name
                    }
                }
            }
        }.apply { attach() }
        // Removes the listener from the previous build so rebuilding does not stack duplicate
        // listeners.
        homeTabSelectedListener?.let { home_tab.removeOnTabSelectedListener(it) }
        home_tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The selected tab becomes 18 sp bold; onTabUnselected returns it to 15 sp normal.
                setTabTextStyle(tab, 18F, Typeface.BOLD)
                tab?.let {
                    (requireActivity() as? MainActivity)?.let { mainActivity ->
                        val label = HomeTabManager.getInstance().showTabLabelList.getOrNull(it.position)
                        // The style switch runs only when the host is MainActivity and the
                        // position has a label. A film or tv tab also calls onPageChanged(0) on
                        // the activity.
                        label?.let { labelInfo ->
                            if (labelInfo.linkKey == "film" || labelInfo.linkKey == "tv") {
                                mainActivity.onPageChanged(0)
                            }
                            if (labelInfo.linkKey == "video") {
                                applyVideoStyle()
                            } else {
                                applyLightStyle()
                            }
                        }
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabTextStyle(tab, 15F, Typeface.NORMAL)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        }.also { homeTabSelectedListener = it })
        // A tab tapped by the user moves the pager without animation. The listener returns true
        // whether or not the selection came from the user.
        home_tab.setTabSelectInterceptListener(object : OnTabSelectListener2 {
            override fun onTabSelected(tab: TabLayout.Tab?, isUserAction: Boolean): Boolean {
                if (isUserAction) {
                    tab?.let { vp2_home.setCurrentItem(it.position, false) }
                }
                return true
            }
        })
        // After a rebuild the pager returns to the first page. The first tab is styled directly
        // because onTabSelected may not fire for a tab that is already selected.
        vp2_home.setCurrentItem(0, true)
        setTabTextStyle(home_tab.getTabAt(0), 18F, Typeface.BOLD)
        applyLightStyle()
        // Unregistering first keeps the lazy callback from being registered twice when tabs are
        // rebuilt.
        vp2_home.unregisterOnPageChangeCallback(pagerChangeCallback)
        vp2_home.registerOnPageChangeCallback(pagerChangeCallback)
    }

    /**
     * Returns the bar to dark status icons, highlight-colored indicator and selector text colors,
     * and sets the shared isVideoPage flag to false.
     */
    private fun applyLightStyle() {
        if (isVideoMode) {
            isVideoMode = false
            home_release_top.setVideoPage(false)
            home_release_view.setVideoPage(false)
            resetTopLayout()
            iv_label_more.setImageResource(R.drawable.homepage_recommend_2_0icon_home_more)
            home_tab.setSelectedTabIndicator(R.drawable.tab_home_indicator)
            home_tab.setSelectedTabIndicatorColor(ResourceUtils.getColor(R.color.color_highlight_text))
            // Recolors the text1 view inside each tab's custom view, because the selector is not
            // inherited from the TabLayout.
            for (index in 0 until home_tab.tabCount) {
                home_tab.getTabAt(index)?.customView?.findViewById<TextView?>(android.R.id.text1)?.setTextColor(
                    ContextCompat.getColorStateList(requireContext(), R.color.tab_home_text_selector)
                )
            }
            videoMenuOpenViewModel.isVideoPageLiveData.value = false
            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).navigationBarColor(R.color.color_ffffff).init()
        }
    }

    /**
     * The white counterpart of applyLightStyle: light status-bar icons, white indicator and text,
     * and isVideoPage set to true.
     */
    private fun applyVideoStyle() {
        if (!isVideoMode) {
            isVideoMode = true
            ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).navigationBarColor(R.color.color_ffffff).init()
            home_release_top.setVideoPage(true)
            home_release_view.setVideoPage(true)
            resetTopLayout()
            iv_label_more.setImageResource(R.drawable.homepage_video_2_0icon_home_tab_more_white)
            home_tab.setSelectedTabIndicator(R.drawable.tab_home_indicator_white)
            home_tab.setSelectedTabIndicatorColor(ResourceUtils.getColor(R.color.color_ffffff))
            for (index in 0 until home_tab.tabCount) {
                home_tab.getTabAt(index)?.customView?.findViewById<TextView?>(android.R.id.text1)?.setTextColor(
                    ContextCompat.getColorStateList(requireContext(), R.color.tab_home_text_white_selector)
                )
            }
            videoMenuOpenViewModel.isVideoPageLiveData.value = true
        }
    }

    /**
     * Has no effect unless the tab's custom view is itself a TextView.
     */
    private fun setTabTextStyle(tab: TabLayout.Tab?, size: Float, style: Int) {
        (tab?.customView as? TextView)?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
            typeface = Typeface.defaultFromStyle(style)
        }
    }

    private fun fadeOutTopLayout() {
        // Runs only while the bar is at least partly visible. It resets first so the 300 ms fade
        // always starts from alpha 1, and it replaces any animator still running.
        if (home_top_layout.alpha > 0) {
            resetTopLayout()
            alphaAnimator?.cancel()
            alphaAnimator = null
            alphaAnimator = ObjectAnimator.ofFloat(home_top_layout, "alpha", 1F, 0F).setDuration(300L)
            alphaAnimator?.start()
        }
    }

    /**
     * Cancels a running fade before forcing full opacity, so the animator cannot overwrite the
     * restored alpha.
     */
    private fun resetTopLayout() {
        alphaAnimator?.cancel()
        alphaAnimator = null
        home_top_layout.alpha = 1F
        home_top_layout.visibility = View.VISIBLE
    }

    override fun onRefreshResult(success: Boolean) {
        // A successful refresh while no labels have loaded triggers a forced reload of the tab
        // labels.
        if (success && HomeTabManager.getInstance().allLabelList.isEmpty()) {
            HomeTabManager.getInstance().forceUpdate()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_label_more -> HomeLabelActivity.start(requireContext())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLabelSelectEvent(labelSelectEvent: LabelSelectEvent) {
        // A tab matches only when both linkKey and name equal the event's values. The first match
        // moves the pager and returns; with no match the page stays the same.
        HomeTabManager.getInstance().showTabLabelList.forEachIndexed { index, homeLabelInfo ->
            if (homeLabelInfo.linkKey == labelSelectEvent.linKey && homeLabelInfo.name == labelSelectEvent.name) {
                vp2_home.currentItem = index
                return
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeLabelChangeEvent(homeLabelChangeEvent: HomeLabelChangeEvent) {
        // Dynamic mode ignores label changes. The non-empty list is saved as JSON on the IO
        // dispatcher while the tabs are rebuilt at once on the main thread from HomeTabManager's
        // current list.
        if (!isDynamicFragment) {
            lifecycleScope.launch(Dispatchers.IO) {
                homeLabelChangeEvent.list?.let {
                    if (it.isNotEmpty()) {
                        AppPreferences.setHomeTabLabel(JsonUtils.toJson(homeLabelChangeEvent.list))
                    }
                }
            }
            setupHomeTabs()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshOnResume()
    }

    /**
     * Non-VIP users skip both checks. The award query runs only until the daily award has been
     * shown today, and the sign-in state is fetched on every resume.
     */
    private fun refreshOnResume() {
        if (!AppPreferences.isVip()) {
            return
        }
        val isDailyAwardShown = (TaskDialogRecord.Companion).getInstance().isDailyAwardShownToday()
        if (!isDailyAwardShown) {
            taskViewModel.getTaskAwardReceiveState()
        }
        taskViewModel.getSignState()
    }

    override fun onDestroyView() {
        // Pairs with the register call in initialize(), so events stop reaching this fragment once
        // its views are gone.
        EventBus.getDefault().unregister(this)
        vp2_home.unregisterOnPageChangeCallback(pagerChangeCallback)
        super.onDestroyView()
    }

    companion object {

        /**
         * The flag is stored under is_dynamic_fragment, the key that initialize() reads to choose
         * the layout.
         */
        fun newInstance(isDynamicFragment: Boolean): HomeFragment {
            val args = bundleOf("is_dynamic_fragment" to isDynamicFragment)
            val fragment = HomeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Jumps without animation; ViewPager2 clamps a position beyond the last page to the last page.
     */
    fun selectTab(position: Int) {
        vp2_home.setCurrentItem(position, false)
    }
}
