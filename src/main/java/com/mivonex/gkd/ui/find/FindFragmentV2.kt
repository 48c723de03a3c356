/*
 * Hosts a two-page ViewPager2 linked to a TabLayout, plus an XBanner filled from BannerViewModel.
 * onLazyInitialize builds the pager and tabs, which needs the fragment view to exist because every
 * lookup uses requireView(). Each onResume asks the lazily created view model for banners. The
 * observer registered on that first access shows the banner, feeds it the list and routes clicks
 * to BannerBean.bannerJump. The tab listener and setTabTextStyle together keep the selected tab
 * bold and the others normal.
 */
package com.mivonex.gkd.ui.find

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.example.baselibrary.base.BasePresenter
import com.example.baselibrary.utils.ResourceUtils
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.stx.xhb.xbanner.XBanner
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.R
import com.mivonex.gkd.base.refresh.RefreshFragmentV2
import com.mivonex.gkd.bean.BannerEntity
import com.mivonex.gkd.bean.home.BannerBean
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.utils.ImageUtil
import com.mivonex.gkd.viewmodel.BannerViewModel

class FindFragmentV2 : RefreshFragmentV2<BasePresenter>() {

    /**
     * Only holds the banner adapter class and has no members of its own.
     */
    private object BannerViewModelProvider {


        /**
         * Reads images from the same list passed to setBannerData, so each banner position indexes
         * the matching entry.
         */
        class BannerImageLoader constructor(private val banners: ArrayList<BannerEntity>) : XBanner.XBannerAdapter {
            override fun loadBanner(banner: XBanner?, model: Any?, view: View?, position: Int) {
                // Requires the root of R.layout.banner_image to be a ShapeableImageView, or this
                // cast throws; the shape is then reset to a plain default model.
                val imageView = view as ShapeableImageView
                imageView.shapeAppearanceModel = ShapeAppearanceModel.builder().build()
                ImageUtil.loadImageSized(imageView, banners[position].image, 0, 0)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_find_v2
    }

    override fun onLoginChanged() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLazyLoad() {

    }

    override fun onLazyInitialize() {
        initViewPager()
    }

    /**
     * The view model is created and its observer registered only on the first getBannerViewModel()
     * call, so resuming again reuses it and adds no extra observers.
     */
    private val bannerViewModelLazy = lazy {
        createViewModel(BannerViewModel::class.java).apply {
            resultLiveData.observe(this@FindFragmentV2, object : Observer<BaseResponse<ArrayList<BannerEntity>>> {
                override fun onChanged(t: BaseResponse<ArrayList<BannerEntity>>?) {
                    // A failed or null response, or an empty list below, returns early and leaves
                    // the banner as it was.
                    if (t?.isSuccess == true) { // success
                        val banners: ArrayList<BannerEntity>? = t?.data
                        if (banners.isNullOrEmpty()) {
                            return
                        }
                        val banner = requireView().findViewById<XBanner>(R.id.banner)!!
                        banner.visibility = View.VISIBLE
                        // Autoplay turns on only when there is more than one banner, so a single
                        // banner stays still.
                        banner.setAutoPlayAble(banners.size > 1)
                        banner.setBannerData(R.layout.banner_image, banners) // Parse banner data
                        banner.loadImage(BannerViewModelProvider.BannerImageLoader(banners)) // Load banner picture address
                        // position indexes the captured banners list, the same one given to
                        // setBannerData.
                        banner.setOnItemClickListener { _, _, v, position ->
                            // Ignore repeated clicks
                            if (v != null && !v.isNoMoreClick()) {
                                // The click goes through only when isNoMoreClick() returns true or
                                // when no view is passed.
                                return@setOnItemClickListener
                            }
                            // Only type and content are copied from the clicked entry into the
                            // BannerBean handed to bannerJump.
                            val bean = BannerBean()
                            bean.type = banners[position].type
                            bean.content = banners[position].content
                            BannerBean.bannerJump(requireContext(), bean)
                        }
                    }
                }

            })
        }
    }

    /**
     * The page count comes from tabTitles.size (2), so only positions 0 and 1 reach
     * createFragment.
     */
    private fun initViewPager() {
        val tabTitles = arrayOf(
                getString(R.string.gkd_subscribe),
                getString(R.string.find_classify)
        )

        val adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0 -> FollowTopicFragment()
                    1 -> ClassifyTopicFragment()
                    else -> Fragment()
                }
            }

            override fun getItemCount(): Int {
                return tabTitles.size
            }
        }
        requireView().findViewById<ViewPager2>(R.id.viewPager)!!.apply {
            setAdapter(adapter)
        }
        // The mediator makes one tab per page and gives each the item_find_tab_text custom view
        // that setTabTextStyle later casts to TextView.
        TabLayoutMediator(requireView().findViewById<TabLayout>(R.id.tabLayout)!!,
                requireView().findViewById<ViewPager2>(R.id.viewPager)!!) { tab, position ->
            tab.setCustomView(R.layout.item_find_tab_text)
            tab.setText(tabTitles[position])
        }.attach()
        // The listener is added after attach(), so the selection made during attach never reaches
        // it.
        requireView().findViewById<TabLayout>(R.id.tabLayout)!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTabTextStyle(tab, 17f, Typeface.BOLD, ResourceUtils.getColor(R.color.color_333333))
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabTextStyle(tab, 17f, Typeface.NORMAL, ResourceUtils.getColor(R.color.color_666666))
            }

        })
        // Adjust default selection
        requireView().findViewById<ViewPager2>(R.id.viewPager)!!.apply {
            // Setting the current item to 0 while it is already 0 fires no selection callback,
            // which is why the first tab is styled by hand below.
            currentItem = 0
        }
        // Apply the selected style to the first tab
        setTabTextStyle(requireView().findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(0), 17f, Typeface.BOLD,
                ResourceUtils.getColor(R.color.color_333333))
    }

    /**
     * The request repeats on every resume, and the result reaches the banner only through the
     * observer set up in bannerViewModelLazy.
     */
    override fun onResume() {
        super.onResume()
        getBannerViewModel().banner(1)
    }

    /**
     * Applies text size, typeface style and color to the tab's custom text view
     */
    private fun setTabTextStyle(tab: TabLayout.Tab?, textSize: Float, typefaceStyle: Int, color: Int) {
        // If the tab is null or its custom view is not a TextView, all three calls below do
        // nothing; the size is in sp.
        val tabTextView = tab?.customView as? TextView
        tabTextView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        tabTextView?.setTypeface(Typeface.defaultFromStyle(typefaceStyle))
        tabTextView?.setTextColor(color)
    }

    // Banner view model
    private fun getBannerViewModel(): BannerViewModel {
        return bannerViewModelLazy.value
    }
}
