/*
 * Shows the user's level page with profile, current and next level, experience progress, a banner
 * and a list of level perks. initialize pads the title bar below the status bar and switches the
 * title bar's look as the page scrolls past 70dp. It then attaches UserLevelAdapter, asks
 * TaskViewModel for task user info, and fills every view from the response. rvAdapter is created
 * before the request so the observer can use it. setStatus sets the light-font status bar that the
 * scroll handler later toggles.
 */
package com.mivonex.gkd.ui.my.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.base.BasePresenter
import com.example.baselibrary.utils.ResourceUtils
import com.google.android.material.imageview.ShapeableImageView
import com.gyf.immersionbar.ImmersionBar
import com.stx.xhb.xbanner.XBanner
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.quatanix.basic.utils.ScreenKt.getStatusBarHeight
import com.mivonex.gkd.R
import com.mivonex.gkd.adapter.task.UserLevelAdapter
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.BannerEntity
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.task.api.TaskViewModel
import com.mivonex.gkd.ui.task.activity.TaskCenterV2Activity
import com.mivonex.gkd.ui.task.bean.TaskUserInfo
import com.mivonex.gkd.ui.task.bean.UserLevelIcon
import com.mivonex.gkd.utils.DecimalFormatUtil
import com.mivonex.gkd.utils.EmptyUtils
import com.mivonex.gkd.utils.ImageUtil
import com.mivonex.gkd.widget.LvLayout
import java.util.ArrayList

// 用户等级
class UserGradeActivity: ToolbarActivity<BasePresenter>() {

    /**
     * Assigned in initialize before the observer is registered, so the observer never reads it
     * uninitialized.
     */
    private lateinit var rvAdapter: UserLevelAdapter

    /**
     * Created on first access, which happens inside initialize.
     */
    private val userGradeViewModel by lazy { createViewModel(TaskViewModel::class.java) }

    companion object {

        /**
         * CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task and clears activities
         * above it instead of stacking a new copy; a null context starts nothing.
         */
        fun start(context: Context?) {
            val intent = Intent(context, UserGradeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context?.startActivity(intent)
        }
    }

    /**
     * Only the tv_back id finishes the page; any other view or a null view is ignored.
     */
    fun click(view: View?) {
        val integer = view?.id
        if (integer ==R.id.tv_back) {
            this.finish()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initialize() {
        // Top padding equal to the status bar height keeps the title content below the transparent
        // status bar.
        findViewById<RelativeLayout>(R.id.title_view).setPadding(0, getStatusBarHeight(), 0, 0)
        // Runs on every scroll change, so the title style is reapplied each time rather than only
        // when crossing the threshold.
        findViewById<NestedScrollView>(R.id.mNestedScrollView).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(view:NestedScrollView ,scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                //向上滑动超过70dp
                if (scrollY >=dpToPx(70f))
                {
                    // At 70dp or more (converted to pixels by dpToPx) the bar turns white, so the
                    // arrow, title and status bar font switch to dark variants.
                    findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.upauthentication_upapply_2_0icon_top_arrow_black)
                    findViewById<TextView>(R.id.tv_release_title).setTextColor(ResourceUtils.getColor(R.color.color_emphasis_text))
                    findViewById<RelativeLayout>(R.id.title_view).setBackgroundColor(ResourceUtils.getColor(R.color.color_ffffff))
                    ImmersionBar.with(this@UserGradeActivity).transparentStatusBar().statusBarDarkFont(true).navigationBarColor(R.color.color_ffffff)
                        .init()
                }else{
                    // Near the top the bar background is cleared and light arrow, title and status
                    // bar font are used, matching setStatus.
                    findViewById<ImageView>(R.id.iv_back).setImageResource(R.drawable.topic_2_0icon_huati_jiantou)
                    findViewById<TextView>(R.id.tv_release_title).setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
                    findViewById<RelativeLayout>(R.id.title_view).background = null
                    ImmersionBar.with(this@UserGradeActivity).transparentStatusBar().statusBarDarkFont(false).navigationBarColor(R.color.color_ffffff)
                        .init()
                }

            }
        })

        rvAdapter = UserLevelAdapter()
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = rvAdapter

        // The request is made before the observer is registered; the LiveData result is delivered
        // to the observer, which is bound to this activity's lifecycle.
        userGradeViewModel.getTaskUserInfo()
        userGradeViewModel.taskUserInfoLiveData.observe(this, Observer<BaseResponse<TaskUserInfo>> {
            // Failed responses are ignored, leaving views as they were.
            if (it.isSuccess) {
                val data = it.data
                val userExpVO = data?.userExpVO
                findViewById<TextView>(R.id.tv_user_name).text = userExpVO?.nickName
                //头像
                ImageUtil.loadAvatar(
                    findViewById<ShapeableImageView>(
                        R.id.iv_user_head
                    ), userExpVO?.avatar)
                //性别
                findViewById<ImageView>(R.id.iv_my_user_sex).visibility = View.VISIBLE
                // Codes 1 or 6 show one gender icon and 2 or 5 show the other; any other value, or
                // a null user, hides the icon.
                when (userExpVO?.sex) {
                    1, 6 -> {
                        findViewById<ImageView>(R.id.iv_my_user_sex).setImageResource(R.drawable.vip_2_0icon_gender_nu)//女性
                    }

                    2, 5 -> {
                        findViewById<ImageView>(R.id.iv_my_user_sex).setImageResource(R.drawable.vip_2_0icon_gender_nan)//男性
                    }

                    else -> {
                        findViewById<ImageView>(R.id.iv_my_user_sex).visibility = View.GONE
                    }
                }

                //当前等级 lv.等级
                if (EmptyUtils.isStringNotEmpty(userExpVO?.userLevel.toString()) && EmptyUtils.isStringNotEmpty(userExpVO?.userLevelIcon)) {
                    // The badge shows the level number on a background loaded from userLevelIcon;
                    // if the level text or icon is empty, the badge is hidden.
                    findViewById<LvLayout>(R.id.iv_level).visibility = View.VISIBLE
                    if (userExpVO != null) {
                        findViewById<LvLayout>(R.id.iv_level).setLvNum(userExpVO.userLevel)
                        findViewById<LvLayout>(R.id.iv_level).loadBackground(userExpVO.userLevelIcon, 13f)
                    }
                } else {
                    findViewById<LvLayout>(R.id.iv_level).visibility = View.GONE
                }

                //下一等级
                if (userExpVO != null) {
                    // The header shows the next level with an "LV." prefix, and the adapter
                    // receives the current level through onLevelChanged.
                    findViewById<TextView>(R.id.tv_level).text = "LV." + userExpVO.nextUserLevel.toString()
                    val userLevel = userExpVO.userLevel
                    rvAdapter.onLevelChanged(userLevel)
                }
                //下一级需要经验
                if (userExpVO != null) {
                    // Experience still needed is the raw number followed by the
                    // gkd_experience_value string.
                    findViewById<TextView>(R.id.tv_experience).text =
                        userExpVO.nextLevelNeedExp.toString() + getString(R.string.gkd_experience_value)
                    //当前等级
                    findViewById<TextView>(R.id.tv_user_grade).text = "LV." + userExpVO.userLevel.toString()
                }
                //回到接下来等级经验进度
                val reachNextLevelProportion: Double? = userExpVO?.reachNextLevelProportion
                if (reachNextLevelProportion != null) {
                    // The proportion is scaled to a percentage and truncated; for example, 0.456
                    // gives 45.6, so the bar is set to 45.
                    findViewById<ProgressBar>(R.id.rb_user_grade_progress).progress = (reachNextLevelProportion * 100).toInt()
                }
                //经验值进度
                if (reachNextLevelProportion != null) {
                    // The label uses the same ×100 value formatted by formatOneDecimal with '%'
                    // appended, so it can show a decimal the bar drops.
                    findViewById<TextView>(R.id.tv_progress).text = DecimalFormatUtil.formatOneDecimal(reachNextLevelProportion * 100).toString() + '%'
                }
                //banner
                val banners = data?.banners
                // Without a banners list the banner is left untouched.
                if (banners != null) {
                    // Autoplay is enabled only with two or more banners; a single banner stays
                    // still.
                    findViewById<XBanner>(R.id.banner)?.setAutoPlayAble(banners.size > 1)
                    findViewById<XBanner>(R.id.banner)?.setIsClipChildrenMode(true)
                    val list: ArrayList<BannerEntity> = ArrayList()
                    for(i in banners.indices){
                        // Each banner value becomes a BannerEntity's image, with the other fields
                        // empty or zero.
                        list.add(BannerEntity("", banners[i], "", 0))
                    }
                    findViewById<XBanner>(R.id.banner)?.setBannerData(R.layout.item_user_grade_banner,list)
                    // The loader gets the same list given to setBannerData, so the position
                    // indexes match.
                    findViewById<XBanner>(R.id.banner).loadImage(BannerImageLoader(list))
                    // Opens TaskCenterV2Activity when the view is null or isNoMoreClick(view)
                    // returns true.
                    findViewById<XBanner>(R.id.banner).setOnItemClickListener { banner, item, view, position ->
                        if (view == null || isNoMoreClick(view)) {
                            (TaskCenterV2Activity.Companion).start(this)
                        }
                    }
                }
                //级别权益
                rvAdapter.setNewInstance(data?.userLevelIcons as MutableList<UserLevelIcon>?)

            }
        })
    }

    /**
     * Initial status bar style with light font, matching the unscrolled title bar.
     */
    override fun setStatus() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).navigationBarColor(R.color.color_ffffff)
            .init()
    }

    override fun getLayoutId() = R.layout.activity_user_grade
}
