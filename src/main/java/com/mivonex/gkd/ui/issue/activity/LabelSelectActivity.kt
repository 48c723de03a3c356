/*
 * Screen for picking post tags, started for a result with the caller's current tags and returning
 * the chosen list. It hands the incoming tags to TagSelectViewModel, asks it to load tag types,
 * and builds one ViewPager2 page and tab per enabled type once the result arrives. Selection
 * changes from a chip or a search event flow through the selectedTag LiveData, whose observer
 * keeps selectedTagList and the chips in selectFlexBox in step. updateSelectedText then refreshes
 * the count and stores it in pageIndex, which caps search-added tags at eight.
 */
package com.mivonex.gkd.ui.issue.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.example.baselibrary.base.BasePresenter
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.mivonex.gkd.R
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.home.PostTagBean
import com.mivonex.gkd.bean.home.PostTagType
import com.mivonex.gkd.event.LabelSearchEvent
import com.mivonex.gkd.ui.issue.activity.fragment.LabelSelectFragment
import kotlinx.android.synthetic.main.activity_label_select.*
import kotlinx.android.synthetic.main.item_label_layout.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LabelSelectActivity : ToolbarActivity<BasePresenter>(), View.OnClickListener {

    companion object {
        private var labelListKey = "label_list"
        private var oldLabelListKey = "old_label_list"

        fun getLabelListKey(): String {
            return labelListKey
        }

        fun getOldLabelListKey(): String {
            return oldLabelListKey
        }

        /**
         * The context must be a FragmentActivity or the cast throws; the chosen list comes back in
         * that activity's onActivityResult under getLabelListKey().
         */
        fun start(context: Context, labelList: ArrayList<PostTagBean>?, requestCode: Int) {
            val intent = Intent(context, LabelSelectActivity::class.java)
            intent.putExtra(oldLabelListKey, labelList)
            (context as FragmentActivity).startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Enabled tags from enabled types, flattened by loadTagTypes and handed to the search screen.
     */
    private val allTags = arrayListOf<PostTagBean>()
    private val tagTypes = arrayListOf<PostTagType>()
    private var oldTags = arrayListOf<PostTagBean>()

    /**
     * Lazy, so oldTags must be read from the intent before the first access; the observers in
     * initialize are that first access, and reading earlier would leave the ViewModel with the
     * empty initial list.
     */
    private val tagViewModel by lazy {
        createViewModel(TagSelectViewModel::class.java).apply {
            this.tags = oldTags
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_label_select
    }

    override fun initialize() {
        EventBus.getDefault().register(this)
        tv_content.text = getString(R.string.gkd_no_label_tip)
        iv_back.setOnClickListener(this)
        tv_sure.setOnClickListener(this)
        cv_label_search.setOnClickListener(this)
        oldTags = (intent.getSerializableExtra(oldLabelListKey) as? ArrayList<PostTagBean>) ?: arrayListOf()
        tagViewModel.selectedTag.observe(this, Observer {
            // Finds the chip whose view tag equals this bean, as set by inflateLabelView; null
            // when no chip exists yet.
            val child = selectFlexBox?.findViewWithTag<View>(it)
            if (it.isSelect) {
                // The contains check stops a repeated post of an already selected tag from adding
                // a second chip.
                if (tagViewModel.selectedTagList.contains(it).not()) {
                    tagViewModel.selectedTagList.add(it)
                    inflateLabelView(it)
                }
            } else {
                tagViewModel.selectedTagList.remove(it)
                selectFlexBox.removeView(child)
            }
            updateSelectedText()
        })
        tagViewModel.resultLiveData.observe(this, Observer {
            // Tags are rebuilt only on success, but the empty view is chosen from data alone, so a
            // failed response without data shows the empty state.
            if (it.isSuccess)loadTagTypes(it.data)
            if (it.data.isNullOrEmpty()) {
                ll_tag_content.visibility = View.GONE
                empty_root.visibility = View.VISIBLE
            } else {
                empty_root.visibility = View.GONE
                ll_tag_content.visibility = View.VISIBLE
            }
        })
        tagViewModel.requestTagType()
        updateSelectedText()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back -> {
                finish()
            }
            // Only this path sets RESULT_OK; the back button finishes with the default canceled
            // result.
            R.id.tv_sure -> {
                val data = Intent()
                data.putExtra(labelListKey, tagViewModel.selectedTagList)
                setResult(Activity.RESULT_OK, data)
                finish()
            }
            R.id.cv_label_search -> {
                LabelSearchActivity.start(this, allTags)
            }
        }
    }

    override fun onDestroy() {
        tab_type.clearOnTabSelectedListeners()
        vp2_tag.unregisterOnPageChangeCallback(pageChangeCallback)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Looks up the searched tag by id in every type. A deleted match skips that type; when
     * pageIndex, the current selected count, is already 8 or more a toast shows; otherwise the tag
     * is marked selected and posted, and the observer adds its chip. With 8 chips shown, a search
     * pick only shows the toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLabelSearchEvent(event: LabelSearchEvent) {
        tagTypes.forEachIndexed { _, postTagType ->
            val tags = postTagType.tags ?: return@forEachIndexed
            for ((i, tag) in tags.withIndex()) {
                if (tag.id == event.bean.id) {
                    if (tag.isDeleted) return@forEachIndexed
                    if (tagViewModel.pageIndex >= 8) {
                        ToastUtils.showShort(getString(R.string.label_max_num, "${8}"))
                    } else {
                        postTagType.tags!![i].isSelect = true
                        tags[i].isSelect = true
                        tagViewModel.selectedTag.postValue(tags[i])
                        return@forEachIndexed
                    }
                    break
                }
            }
        }
    }

    /**
     * Also copies the count into tagViewModel.pageIndex, which onLabelSearchEvent checks against
     * the limit of 8.
     */
    private fun updateSelectedText() {
        val selectLog = "(${resources.getText(R.string.selected)}"
        val selectedIndex = tagViewModel.selectedTagList.size
        tagViewModel.pageIndex = selectedIndex
        if (selectedIndex > 0) {
            val selectedText = SpannableStringBuilder("$selectLog$selectedIndex/8)")
            // The color span covers the one character right after selectLog, the first digit of
            // the count: with 3 selected the text ends in 3/8) and only the 3 is colored.
            selectedText.setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.color_fea203)), selectLog.length, selectLog.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            selectedTv.text = selectedText
            selectFlexBox.visibility = View.VISIBLE
        } else {
            selectedTv.text = "$selectLog${0}/8)"
            selectFlexBox.visibility = View.GONE
        }
    }

    /**
     * Rebuilds both lists and attaches a fresh adapter and TabLayoutMediator each call; chips for
     * preselected tags are made at the end even when result is null.
     */
    private fun loadTagTypes(result: List<PostTagType>?) {
        if (result != null){
            allTags.clear()
            tagTypes.clear()
            result.forEach {
                if (it.isEnable)tagTypes.add(it)
            }
            tagTypes.forEach {
                it.tags?.run {
                    forEach { tag->
                        if (tag.isEnable)allTags.add(tag)
                    }
                }
            }
            vp2_tag.adapter = LabelPagerAdapter(supportFragmentManager, lifecycle, this@LabelSelectActivity)
            TabLayoutMediator(tab_type, vp2_tag, object : TabLayoutMediator.TabConfigurationStrategy {
                override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                    tab.text = tagTypes[position].name
                }
            }).run {
                tab_type.addOnTabSelectedListener(TabStyleListener())
                attach()
            }
            vp2_tag.registerOnPageChangeCallback(pageChangeCallback)
        }
        // Preselected tags were added to selectedTagList directly in the ViewModel, never passing
        // through selectedTag, so their chips are created here.
        tagViewModel.selectedTagList.forEach { inflateLabelView(it) }
    }


    /**
     * Reads tagTypes on each call; each page receives its type's whole tags list, not filtered by
     * isEnable as allTags is.
     */
    private class LabelPagerAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        private val activity: LabelSelectActivity
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {
        override fun getItemCount(): Int {
            return activity.tagTypes.size
        }

        override fun createFragment(position: Int): Fragment {
            return LabelSelectFragment.newInstance(activity.tagTypes[position].tags)
        }
    }

    /**
     * Builds one chip per selected tag, tagged with the bean so the selectedTag observer can find
     * and remove it later.
     */
    private fun inflateLabelView(bean: PostTagBean) {
        val label = LayoutInflater.from(this).inflate(R.layout.item_label_layout, null)
        label.labelTitleTv.text = bean.name
        label.tag = bean
        label.labelTitleTv.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
        label.labelConstraint?.background = ResourceUtils.getDrawable(R.drawable.shape_bg_15_fea203_s)
        // Deleted tags show no icon and their chip ignores clicks below, so they cannot be removed
        // from this row.
        if (!bean.isDeleted)label.labelTitleIv.visibility = View.VISIBLE else label.labelTitleIv.visibility =View.GONE
        label.setOnClickListener { view -> // 删除
            val topicBean = view?.tag as PostTagBean?
            if(topicBean != null && !topicBean.isDeleted) {
                // A chip exists only for a selected tag, so the toggle normally sets isSelect to
                // false and the observer removes this chip.
                topicBean.isSelect = !topicBean.isSelect
                tagViewModel.selectedTag.postValue(topicBean)
            }
        }
        selectFlexBox.addView(label)
        updateSelectedText()
    }

    /**
     * Swipe-back is enabled only while the first page is showing.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback(){
        override fun onPageSelected(position: Int) {
            if (position == 0){
                setSwipeBackEnable(true)
            } else {
                setSwipeBackEnable(false)
            }
        }
    }

    /**
     * Bolds the selected tab's title and resets the previous one to normal by rewrapping its text
     * in a StyleSpan.
     */
    private class TabStyleListener : TabLayout.OnTabSelectedListener {

        override fun onTabSelected(tab: TabLayout.Tab?) {
            val strTitle = tab?.text.toString()
            val sp = SpannableString(strTitle)
            sp.setSpan(StyleSpan(Typeface.BOLD), 0, strTitle.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            tab?.setText(sp)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            val strTitle = tab?.text.toString()
            val sp = SpannableString(strTitle)
            sp.setSpan(StyleSpan(Typeface.NORMAL), 0, strTitle.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            tab?.setText(sp)
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {

        }

    }
}
