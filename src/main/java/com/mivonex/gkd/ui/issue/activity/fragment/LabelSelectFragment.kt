/*
 * Shows the post tags passed in as clickable chips and keeps their selected state in step with a
 * view model that is shared across the host activity. The tag list arrives through the arguments
 * bundle. onLazyInitialize reads it, registers for search events, starts observing the shared
 * selectedTag and builds the chips. A click or a matching LabelSearchEvent flips isSelect on the
 * bean stored as the chip's view tag and posts that bean. The observer then finds the chip whose
 * tag equals the bean and restyles it. A new selection is refused while the view model's pageIndex
 * is 8 or more.
 */
package com.mivonex.gkd.ui.issue.activity.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.example.baselibrary.base.BasePresenter
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.google.android.flexbox.FlexboxLayout
import com.mivonex.gkd.R
import com.mivonex.gkd.base.BaseAppFragment
import com.mivonex.gkd.bean.home.PostTagBean
import com.mivonex.gkd.event.LabelSearchEvent
import com.mivonex.gkd.ui.issue.activity.TagSelectViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LabelSelectFragment : BaseAppFragment<BasePresenter?>() {

    /**
     * Stays null when the argument is missing or has the wrong type, and refreshTags then shows
     * the empty-state text.
     */
    private var tagList : List<PostTagBean>? = null

    /**
     * Scoped to the activity, so any screen in the same activity that reads TagSelectViewModel
     * sees the same selectedTag and pageIndex.
     */
    private val tagSelectViewModel: TagSelectViewModel by lazy { ViewModelProvider(requireActivity()).get(
        TagSelectViewModel::class.java) }

    companion object {

        /**
         * The key must match the one onLazyInitialize reads back with getSerializable.
         */
        fun newInstance(postTagList: List<PostTagBean>) : LabelSelectFragment {
            return LabelSelectFragment().apply {
                arguments = bundleOf("post_tag_list" to postTagList)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onLazyInitialize, so events stop reaching this fragment
        // once its views are gone.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because the handler touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLabelSearchEvent(event : LabelSearchEvent){
        val bean = event.bean
        // Checks every chip and acts on each one whose bean has the event's id and is not deleted,
        // even if that chip is already selected.
        for (i in 0 until requireView().findViewById<FlexboxLayout>(R.id.fl_tag)!!.flexItemCount){
            if((requireView().findViewById<FlexboxLayout>(R.id.fl_tag)!!.getChildAt(i).tag as PostTagBean).id == bean.id && (requireView().findViewById<FlexboxLayout>(R.id.fl_tag)!!.getChildAt(i).tag as PostTagBean).isDeleted.not()){
                // For example, when pageIndex is 8 only the toast appears and the chip stays as it
                // is.
                if (tagSelectViewModel.pageIndex >= 8){
                    ToastUtils.showShort(getString(R.string.label_max_num,8.toString()))
                }else{
                    (requireView().findViewById<FlexboxLayout>(R.id.fl_tag)!!.getChildAt(i).tag as PostTagBean).isSelect= true
                    // postValue delivers later on the main thread, and the observer restyles the
                    // chip there.
                    tagSelectViewModel.selectedTag.postValue(requireView().findViewById<FlexboxLayout>(R.id.fl_tag)!!.getChildAt(i).tag as PostTagBean?)
                }

            }


        }

    }

    override fun onLazyInitialize() {
        tagList = arguments?.getSerializable("post_tag_list") as? List<PostTagBean>
        EventBus.getDefault().register(this)
        tagSelectViewModel.selectedTag.observe(this) {
            // The lookup uses the bean as the tag, so a bean with no chip here leaves the layout
            // unchanged.
            val tView = requireView().findViewById<FlexboxLayout>(R.id.fl_tag)!!?.findViewWithTag<View>(it)
            tView?.apply { setTagSelected(this, it.isSelect) }
        }
        refreshTags()
    }

    override fun onLazyLoad() {
    }


    override fun getLayoutId() = R.layout.fragment_select_label


    /**
     * Only the title colour and the background change; the two branches are the selected and
     * unselected styles.
     */
    private fun setTagSelected(view: View, itemSelected: Boolean) {
        if(itemSelected){
            view.findViewById<TextView>(R.id.labelTitleTv)!!.setTextColor(ResourceUtils.getColor(R.color.color_fea204))
            view.findViewById<ConstraintLayout>(R.id.labelConstraint)!!.background = ResourceUtils.getDrawable(R.drawable.shape_bg_15_fea203_s)
        }else{
            view.findViewById<TextView>(R.id.labelTitleTv)!!.setTextColor(ResourceUtils.getColor(R.color.color_666666))
            view.findViewById<ConstraintLayout>(R.id.labelConstraint)!!.background = ResourceUtils.getDrawable(R.drawable.shape_bg_15_ebebeb_s)
        }
    }


    private fun refreshTags() {
        // A null or empty list hides the flex layout and shows the empty text instead.
        if(null==tagList || tagList?.size== 0){
            requireView().findViewById<FlexboxLayout>(R.id.fl_tag)!!.visibility= View.GONE
            requireView().findViewById<TextView>(R.id.tv_tag_empty)!!.visibility = View.VISIBLE
            return
        }
        requireView().findViewById<FlexboxLayout>(R.id.fl_tag)!!.visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_tag_empty)!!.visibility = View.GONE
        // Clears old chips so that calling this again does not add duplicates.
        requireView().findViewById<FlexboxLayout>(R.id.fl_tag)!!.removeAllViews()
        tagList?.forEach{ tag ->
            if(tag.isEnable){
                val labelView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_label_first_row_item,null)
                labelView.findViewById<TextView>(R.id.labelTitleTv)!!.text=tag.name
                // This bean reference is what the click handler, the event handler and the
                // selectedTag observer all rely on.
                labelView.tag = tag
                setTagSelected(labelView,tag.isSelect)
                labelView.setOnClickListener(View.OnClickListener {
                    (it.tag as? PostTagBean)?.apply{
                        if(this.isDeleted){
                            return@OnClickListener
                        }else{
                            if(this.isSelect){//不管该标签最初是否被选中过，只要是在已选重再次被点击，就需要执行移除标签操作
                                this.isSelect = !this.isSelect
                                tagSelectViewModel.selectedTag.postValue(this)
                            }else{
                                // The cap applies only to adding a tag. Deselecting is always
                                // allowed.
                                if (tagSelectViewModel.pageIndex >= 8){
                                    ToastUtils.showShort(getString(R.string.label_max_num,8.toString()))
                                }else{
                                    this.isSelect = !this.isSelect
                                    tagSelectViewModel.selectedTag.postValue(this)
                                }
                            }
                        }
                    }
                })
                requireView().findViewById<FlexboxLayout>(R.id.fl_tag)!!.addView(labelView)
            }
        }
    }
}
