/*
 * Shows a header for the dynamic feed: a signed-in user's followed accounts, or a paged set of
 * recommended users with a refresh control. bind() observes two DynamicViewModel LiveData streams.
 * A non-empty follow list fills followUserAdapter with up to nine entries. An empty follow list
 * switches to the recommendation layout and requests recommendations, which are stored in userList
 * and shown four at a time by loadTopUsers. reset() clears every cached list and restarts this
 * flow. The view model stays null until bind() runs, so loads requested before then do nothing.
 */
package com.mivonex.gkd.ui.dynamic.header

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.R
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.bean.user.FollowUserBean
import com.mivonex.gkd.bean.user.FollowUserListBean
import com.mivonex.gkd.event.UserFollowChangeEvent
import com.mivonex.gkd.event.syncevent.UserUnFollowChangeEvent
import com.mivonex.gkd.follow.FollowRelationHelper
import com.mivonex.gkd.follow.UserRelationViewModel
import com.mivonex.gkd.ui.dynamic.adapter.FollowUserAdapter
import com.mivonex.gkd.ui.dynamic.adapter.UserAdapter
import com.mivonex.gkd.ui.dynamic.viewmodel.DynamicViewModel
import com.mivonex.gkd.ui.login.LoginActivity
import com.mivonex.gkd.ui.main.activity.MainActivity
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.widget.InnerRecyclerView
import com.mivonex.gkd.widget.UserRelationTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DynamicHeader(context: Context) : FrameLayout(context), View.OnClickListener {

    /**
     * Set by bind; null until bind has been called.
     */
    @JvmField internal var activity: FragmentActivity? = null
    private var dynamicViewModel: DynamicViewModel? = null
    /**
     * Set by bind together with activity.
     */
    internal var userRelationViewModel: UserRelationViewModel? = null
    internal var position = 0
    /** 回调监听 */
    private var callback: Callback? = null
    /** 用户 ID 列表 */
    private val followUserIds = ArrayList<String>()
    /** 用户列表 */
    private var userList = ArrayList<UserBean>()
    /** 关注用户列表 */
    private var followUserList = ArrayList<FollowUserListBean>()
    /** 展示的关注达人 */
    private var pendingFollowUsers = ArrayList<FollowUserListBean>()
    /** 第一次应换 */
    private var firstChanged = true
    //旋转控件
    private var refreshAnimator: ObjectAnimator? = null

    /** 推荐用户适配器列表(未关注的) */
    internal var userAdapter: UserAdapter? = null
    /** 关注用户适配器列表 */
    @JvmField internal var followUserAdapter: FollowUserAdapter? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_refresh, R.id.tv_change -> {
                // A manual refresh spins the icon and clears firstChanged, so this batch is not
                // reported through the callback.
                refreshAnimator?.start()
                firstChanged = false
                loadTopUsers()
            }

            R.id.rl_login -> {
                // The login row only opens LoginActivity when AppPreferences.isVip() is false.
                if (!AppPreferences.isVip()) {
                    LoginActivity.start(context) // 未登录立即登录
                }
            }
        }
    }

    /**
     * 第一次换
     */
    fun setFirstChanged(changed: Boolean) {
        firstChanged = changed
    }

    fun setOnCallBackListener(callBackListener: Callback) {
        this.callback = callBackListener
    }

    /**
     * 加载头部达人列表
     */
    private fun loadTopUsers() {
        // Example: with 10 cached users, successive calls show users 0–3, then 4–7, then 8–9. The
        // next call finds the list empty and requests a new batch.
        if (userList.size > 0) {
            val tempUserList: MutableList<UserBean> = ArrayList()
            var i = 0
            for (item in userList) {
                // Copies at most the first four users.
                if (i < 4) {
                    tempUserList.add(item)
                }
                i++
            }
            // indices is evaluated once before the loop, so removeAt(0) runs min(size, 4) times
            // and drops exactly the users just copied.
            for (index in userList.indices) {
                if (index < 4) {
                    userList.removeAt(0)
                }
            }
            userAdapter?.setList(tempUserList)
            // Stops the spinner half a second after the new batch is set.
            findViewById<ImageView>(R.id.iv_refresh)?.postDelayed({ refreshAnimator?.cancel() }, 500)
            if (firstChanged) {
                callback?.onFollowUsersLoaded(followUserIds)
                firstChanged = false
            }
        } else {
            // The response arrives through the recommendation observer in bind, which refills
            // userList and calls back into this method.
            dynamicViewModel?.getDynamicRecommendUser()
        }
    }

    /**
     * 重置关注、用户状态
     */
    fun reset() {
        // Clears all cached state before either branch starts a new load.
        pendingFollowUsers.clear()
        followUserList.clear()
        followUserIds.clear()
        userList.clear() // 清理
        firstChanged = true
        // Follows are fetched only when a user id is stored; without one this branch leaves the
        // header empty.
        if (AppPreferences.isVip()) {
            findViewById<RelativeLayout>(R.id.rl_login)!!.isEnabled = false
            val userBean: UserBean? = AppPreferences.getUserBean()
            val userId = userBean?.id
            if (userId != null) {
                dynamicViewModel?.getDynamicFollowUser(userId, 0)
            }
        } else {
            // Shows the login prompt alongside the recommendation list.
            findViewById<InnerRecyclerView>(R.id.rv_follow_user_list)!!.visibility = GONE
            findViewById<LinearLayout>(R.id.ll_nothing)!!.visibility = VISIBLE
            findViewById<RelativeLayout>(R.id.rl_quality_author_change)!!.visibility = VISIBLE
            findViewById<RecyclerView>(R.id.mRecyclerView)!!.visibility = VISIBLE
            findViewById<RelativeLayout>(R.id.rl_login)!!.isEnabled = true
            findViewById<TextView>(R.id.tv_login)!!.visibility = VISIBLE
            findViewById<TextView>(R.id.tv_focus_tips)!!.visibility = GONE
            findViewById<TextView>(R.id.tv_complex_not_focus_any)!!.text = context.getString(R.string.gkd_dynamic_go_login)

            // 加载达人
            dynamicViewModel?.getDynamicRecommendUser()
        }
    }

    /**
     * 刷新空视图状态（没有关注）
     */
    fun updateEmptyState() {
        // 有，关注，却没有达人
        if (userList.size <= 0 && followUserList.size > 0) {
            findViewById<RelativeLayout>(R.id.rl_login)!!.isEnabled = false
            findViewById<LinearLayout>(R.id.ll_nothing)!!.visibility = VISIBLE
            findViewById<TextView>(R.id.tv_focus_tips)!!.visibility = GONE
            findViewById<TextView>(R.id.tv_login)!!.visibility = GONE
            findViewById<TextView>(R.id.tv_complex_not_focus_any)!!.text = context.getString(R.string.gkd_dynamic_no_focus_author_refresh)
            findViewById<RelativeLayout>(R.id.rl_quality_author_change)!!.visibility = GONE
            findViewById<RecyclerView>(R.id.mRecyclerView)!!.visibility = GONE
        } else {
            // Otherwise the empty-state block and the recommendation list are both shown.
            findViewById<LinearLayout>(R.id.ll_nothing)!!.visibility = VISIBLE
            findViewById<RelativeLayout>(R.id.rl_quality_author_change)!!.visibility = VISIBLE
            findViewById<RecyclerView>(R.id.mRecyclerView)!!.visibility = VISIBLE
        }
    }

    fun onUserUnFollowChange(event: UserUnFollowChangeEvent) {
        // Matches the event's target against ids in the recommendation adapter. context must be a
        // MainActivity, or the cast throws.
        val targetId: Long? = event.followStatusBean?.let { FollowRelationHelper.getFollowTargetId(it) }
        if (targetId != null) {
            val list = userAdapter?.data
            if (list != null) {
                for (i in list.indices) {
                    if (list[i]?.id == targetId) {
                        (context as MainActivity).lifecycleScope.launch(Dispatchers.Main) {
                            // getViewByPosition returns null for rows that are not laid out. Such
                            // rows get no animation.
                            val mBtnFollow = userAdapter?.getViewByPosition(i, R.id.tv_accept) as? UserRelationTextView
                            val lottieAnimationView = userAdapter?.getViewByPosition(i, R.id.lav_accept) as? LottieAnimationView
                            if (mBtnFollow != null && lottieAnimationView != null) {
                                FollowRelationHelper.showCancelFollowAnimation(mBtnFollow, lottieAnimationView)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Like onUserUnFollowChange, but it also stores the new relation on the matching bean, so a
     * later rebind shows it.
     */
    fun onUserFollowChange(event: UserFollowChangeEvent) {
        val targetId: Long? = event.followStatusBean?.let { FollowRelationHelper.getFollowTargetId(it) }
        if (targetId != null) {
            val list = userAdapter?.data
            if (list != null) {
                for (i in list.indices) {
                    if (list[i]?.id == targetId) {
                        val userBean = list[i]
                        userBean?.relation = event.followStatusBean.relation
                        (context as MainActivity).lifecycleScope.launch(Dispatchers.Main) {
                            val mBtnFollow = userAdapter?.getViewByPosition(i, R.id.tv_accept) as? UserRelationTextView
                            val lottieAnimationView = userAdapter?.getViewByPosition(i, R.id.lav_accept) as? LottieAnimationView
                            if (mBtnFollow != null && lottieAnimationView != null) {
                                FollowRelationHelper.hideFollowAnimation(mBtnFollow, lottieAnimationView)
                            }
                        }
                    }
                }
            }
        }
    }

    fun setFirstTimed(timed: Boolean) {
    }

    /**
     * onEmptyStateChanged receives true after a non-empty follow list and false after an empty
     * one.
     */
    interface Callback {
        /** 用户 ID 列表回调
         * @param userIds 用户 Id 列表
         */
        fun onFollowUsersLoaded(userIds: ArrayList<String>)

        /**
         * 是否有关注达人回调
         */
        fun onEmptyStateChanged(empty: Boolean)
    }

    /**
     * Both observers are tied to the activity's lifecycle. Calling bind again adds another pair of
     * observers.
     */
    fun bind(mContext: FragmentActivity, dynamicViewModel: DynamicViewModel, userRelationViewModel: UserRelationViewModel) {
        activity = mContext
        this.dynamicViewModel = dynamicViewModel
        this.userRelationViewModel = userRelationViewModel
        this.dynamicViewModel?.getDynamicFollowUser?.observe(mContext) { listBaseResponse: BaseResponse<FollowUserBean>? ->
            if (listBaseResponse!!.isSuccess) {
                if (listBaseResponse.data != null && (listBaseResponse.data?.list?.size ?: 0) > 0) {
                    followUserList = listBaseResponse.data!!.list!!
                    // 展示关注达人
                    findViewById<InnerRecyclerView>(R.id.rv_follow_user_list)!!.visibility = VISIBLE
                    findViewById<LinearLayout>(R.id.ll_nothing)!!.visibility = GONE
                    findViewById<RelativeLayout>(R.id.rl_quality_author_change)!!.visibility = GONE
                    findViewById<RecyclerView>(R.id.mRecyclerView)!!.visibility = GONE
                    // Old ids, shown entries and adapter rows are cleared before refilling, so
                    // repeated responses do not pile up.
                    followUserIds.clear()
                    pendingFollowUsers.clear()
                    followUserAdapter?.data?.clear()
                    followUserAdapter?.notifyDataSetChanged()
                    for (i in listBaseResponse.data!!.list!!.indices) {
                        // A missing toUser gives the string "null" as its id.
                        followUserIds.add(listBaseResponse.data!!.list!![i].toUser?.id.toString())
                        // Every followed id is reported, but only indices 0–8 are shown. For
                        // example, 12 follows give 12 ids and 9 rows.
                        if (i < 9) {
                            pendingFollowUsers.add(listBaseResponse.data!!.list!![i])
                        }
                    }
                    followUserAdapter?.setList(pendingFollowUsers)
                    if (callback != null) {
                        callback!!.onEmptyStateChanged(true)
                    }

                    // 关注达人数据加载完成
                    if (callback != null) {
                        callback?.onFollowUsersLoaded(followUserIds)
                    }
                } else {
                    findViewById<LinearLayout>(R.id.ll_nothing)!!.visibility = VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_login)!!.isEnabled = false
                    findViewById<TextView>(R.id.tv_login)!!.visibility = GONE
                    findViewById<TextView>(R.id.tv_focus_tips)!!.visibility = VISIBLE
                    findViewById<TextView>(R.id.tv_complex_not_focus_any)!!.text = context.getString(R.string.gkd_dynamic_no_focus)
                    findViewById<InnerRecyclerView>(R.id.rv_follow_user_list)!!.visibility = GONE
                    findViewById<RelativeLayout>(R.id.rl_quality_author_change)!!.visibility = VISIBLE
                    findViewById<RecyclerView>(R.id.mRecyclerView)!!.visibility = VISIBLE

                    // With no follows, the header falls back to recommended users.
                    setFirstTimed(true)
                    dynamicViewModel.getDynamicRecommendUser()

                    // 没有达人数据
                    if (callback != null) {
                        callback!!.onEmptyStateChanged(false)
                    }
                }
            }
        }
        this.dynamicViewModel?.getDynamicRecommendUserLiveData?.observe(mContext) { listBaseResponse: BaseResponse<List<UserBean>>? ->
            refreshAnimator?.cancel()
            if (listBaseResponse!!.isSuccess && listBaseResponse.data != null) {
                // The data must be an ArrayList at runtime, or the cast throws. loadTopUsers later
                // removes items from this same list.
                userList = listBaseResponse.data as ArrayList<UserBean>
                // followUserIds now holds recommended user ids instead of followed ones.
                followUserIds.clear()
                for (i in userList.indices) {
                    followUserIds.add(userList[i].id.toString())
                }
                loadTopUsers()
            }
        }
    }

    init {
        // The layout must be inflated before any findViewById below.
        View.inflate(context, R.layout.layout_dynamic_header, this)
        findViewById<RelativeLayout>(R.id.rl_login)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_change)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_refresh)!!.setOnClickListener(this)
        refreshAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_refresh), "rotation", 0f, 360f)
        refreshAnimator?.setRepeatCount(ObjectAnimator.INFINITE)
        userAdapter = UserAdapter()
        findViewById<RecyclerView>(R.id.mRecyclerView)!!.setAdapter(userAdapter)
        // Both item-click listeners receive this header.
        userAdapter?.setOnItemChildClickListener(UserFollowClickListener(this))
        followUserAdapter = FollowUserAdapter()
        findViewById<InnerRecyclerView>(R.id.rv_follow_user_list)!!.setAdapter(followUserAdapter)
        followUserAdapter?.setOnItemChildClickListener(HeaderItemClickListener(this))
    }
}
