/*
 * Hosts a two-tab picker, with videos on the first tab and images on the second, each tab backed
 * by a pre-built fragment inside a ViewPager2. The launcher packs openType, an incoming media list
 * and an optional ReleaseEntity into extras, and initialize reads them back before building the
 * pager. The chosen media reaches the activity through setSelectedList. The confirm button then
 * routes that list by openType and closes the screen. dispatchSelectType keeps the two fragments
 * in agreement on which media type is being picked.
 */
package com.mivonex.gkd.release

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.example.baselibrary.base.BaseActivity
import com.example.baselibrary.base.BasePresenter2
import com.example.baselibrary.utils.ResourceUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.mivonex.gkd.R
import com.mivonex.gkd.bean.ReleaseEntity
import com.mivonex.gkd.event.ReleaseAddImgEvent
import com.mivonex.gkd.event.ReleaseSelectVideoEvent
import org.greenrobot.eventbus.EventBus

class ReleaseDynamicSelectActivity : BaseActivity<BasePresenter2>() {


    private var entity: ReleaseEntity? = null
    private lateinit var videoFragment: ReleaseDynamicSelectVideoFragment
    private lateinit var imgFragment: ReleaseDynamicSelectImgFragment

    /**
     * Defaults to 0 when the extra is absent. Zero matches no branch below, so the pager stays on
     * tab 0 and confirming only finishes the activity.
     */
    private var openType = 1//1为发布  2发布添加视频 3发布添加图片
    private var mediaList: ArrayList<MediaEntity> = arrayListOf()
    /**
     * Replaced as a whole by setSelectedList. It starts empty, so confirming before any call
     * passes on an empty list.
     */
    private var selectedList: ArrayList<MediaEntity> = arrayListOf()


    override fun getLayoutId() = R.layout.release_layout_dynamic_select


    override fun initialize() {
        setSwipeBackEnable(false)
        openType = intent.getIntExtra("openType", 0)
        //传递过来的列表
        @Suppress("UNCHECKED_CAST")
        mediaList = intent.getStringArrayListExtra("dataList") as ArrayList<MediaEntity>
        //接收实体
        entity = intent.getSerializableExtra("bean") as ReleaseEntity?
        setupViewPager()
    }


    private fun setupViewPager() {
        //设置数据
        val tabTitleArray = arrayOf(
            getString(R.string.release_post_video),
            getString(R.string.release_post_img)
        )
        // createFragment hands back the instances held in the fields rather than building new
        // ones. Positions other than 0 and 1 would get a blank Fragment, though the item count is
        // 2.
        val fragmentAdapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun getItemCount(): Int {
                return tabTitleArray.size
            }

            override fun createFragment(position: Int): Fragment {
                if (position == 0) {
                    return videoFragment
                }
                return if (position == 1) {
                    imgFragment
                } else {
                    Fragment()
                }
            }
        }

        // Both lateinit fields are assigned before the adapter is attached to the pager, which is
        // what first triggers createFragment.
        videoFragment = ReleaseDynamicSelectVideoFragment()
        imgFragment = ReleaseDynamicSelectImgFragment.newInstance(mediaList)
        // A non-empty incoming list puts both fragments into "img" mode from the start.
        if (mediaList.isNotEmpty()) {
            videoFragment.setSelectType("img")
            imgFragment.setSelectType("img")
        }
        findViewById<ViewPager2>(R.id.viewPager).adapter = fragmentAdapter
        // Attaching builds one tab per title through TabStrategy. Each tab gets a custom view,
        // which styleTab relies on.
        TabLayoutMediator(
            findViewById(R.id.tabLayout),
            findViewById<ViewPager2>(R.id.viewPager),
            TabStrategy(tabTitleArray)
        ).attach()

        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                styleTab(tab, 17F, Typeface.NORMAL, ResourceUtils.getColor(R.color.color_666666))
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                styleTab(tab, 17F, Typeface.BOLD, ResourceUtils.getColor(R.color.color_main))
            }
        })

        // Values 1 and 2 open on the video tab and 3 opens on the image tab. Any other value
        // leaves the pager where it already is.
        when (openType) {
            1, 2 ->
                findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(0, false)
            3 ->
                findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(1, false)
        }
        // The listener is added after the mediator has already selected a tab, so the initial tab
        // is styled here by hand. For example, staying on tab 0 fires no selection event.
        styleTab(
            findViewById<TabLayout>(R.id.tabLayout).getTabAt(findViewById<ViewPager2>(R.id.viewPager).currentItem),
            17F,
            Typeface.BOLD,
            ResourceUtils.getColor(R.color.color_main)
        )

    }

    fun showSuccess(isSuccess: Boolean) {
        val tvSuccess: TextView = findViewById(R.id.tv_success)
        if (isSuccess) {
            tvSuccess.visibility = View.VISIBLE
        } else {
            tvSuccess.visibility = View.GONE
        }
    }


    fun click(v: View?) {
        when (v?.id) {
            R.id.img_back -> finish()
            // Value 1 opens ReleaseActivity with the list, the code 7 and the entity. Value 2
            // posts a video event and value 3 posts an image event. Every path then finishes the
            // activity.
            R.id.tv_success -> {//数据给回去
                when (openType) {
                    1 -> {
                        ReleaseActivity.start(
                            this@ReleaseDynamicSelectActivity,
                            selectedList, 7, entity
                        )
                    }
                    2 ->
                        EventBus.getDefault().post(ReleaseSelectVideoEvent(selectedList))
                    3 ->
                        EventBus.getDefault().post(ReleaseAddImgEvent(selectedList))
                }
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to both fragments whatever its request code, so each one must check
        // the code itself.
        videoFragment.onActivityResult(requestCode, resultCode, data)
        imgFragment.onActivityResult(requestCode, resultCode, data)
    }

    private class TabStrategy(private val titles: Array<String>) : TabLayoutMediator.TabConfigurationStrategy {
        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            tab.setCustomView(R.layout.include_tab_text_layout)
            tab.text = titles[position]
        }
    }

    private fun styleTab(tab: TabLayout.Tab?, size: Float, style: Int, color: Int) {
        // If the tab has no TextView custom view, or the tab is null, each styling step does
        // nothing.
        val tv = tab?.customView as? TextView
        tv?.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        tv?.typeface = Typeface.defaultFromStyle(style)
        tv?.setTextColor(color)
    }

    /**
     * The fragment named in the call is the one reporting, and the other fragment gets the new
     * type. For example, "ReleaseDynamicSelectImgFragment" updates videoFragment, while any other
     * string updates imgFragment.
     */
    fun dispatchSelectType(selectType: String, mFragment: String) {
        if (mFragment == "ReleaseDynamicSelectImgFragment") {
            videoFragment.setSelectType(selectType)
        } else {
            imgFragment.setSelectType(selectType)
        }
    }

    fun setSelectedList(selectList: ArrayList<MediaEntity>) {
        selectedList = selectList
    }

    //伴生类
    companion object Launcher {

        /**
         * The extra keys here must match the ones initialize reads.
         */
        fun start(
            context: Context,
            openType: Int, dataList: ArrayList<MediaEntity>, entity: ReleaseEntity?
        ) {
            val intent = Intent(context, ReleaseDynamicSelectActivity::class.java)
                .putExtra("openType", openType)
                .putExtra("dataList", dataList)
                .putExtra("bean", entity)
            context.startActivity(intent)
        }
    }

}
