/*
 * Shows one of two user lists in a pull-to-refresh screen, chosen by a flag passed in at creation:
 * the users the current user follows, paged by a timeline cursor, or recommended users. A refresh
 * calls getEmptyClickViewModel, which asks DynamicViewModel for data, and the LiveData observers
 * attached when that view model is first created put the results into the matching adapter.
 * Tapping a row's follow button starts an animation and hands the row's user to
 * UserRelationViewModel. EventBus follow and unfollow events find the rows of the affected user,
 * update the stored relation and stop the animation. EventBus registration starts in
 * onLazyInitialize and ends in onDestroy.
 */
package com.mivonex.gkd.ui.dynamic.fragment

import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.example.baselibrary.base.BasePresenter2
import com.mivonex.gkd.R
import com.mivonex.gkd.base.refresh.RefreshFragmentV2
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.bean.user.FollowUserListBean
import com.mivonex.gkd.event.UserFollowChangeEvent
import com.mivonex.gkd.event.syncevent.UserUnFollowChangeEvent
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.ui.dynamic.adapter.FollowUserAdapter2
import com.mivonex.gkd.ui.dynamic.adapter.UserAdapter
import com.mivonex.gkd.ui.dynamic.viewmodel.DynamicViewModel
import com.mivonex.gkd.ui.login.LoginActivity
import com.mivonex.gkd.ui.main.activity.MainActivity
import com.mivonex.gkd.follow.UserRelationViewModel
import com.mivonex.gkd.follow.FollowRelationHelper.getFollowTargetId
import com.mivonex.gkd.follow.FollowRelationHelper.hideFollowAnimation
import com.mivonex.gkd.follow.FollowRelationHelper.showFollowAnimation
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.widget.UserRelationTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MoreFocusFragment : RefreshFragmentV2<BasePresenter2>() {

    // true lists the users the current user follows, false lists recommended users
    private var moreType = true

    companion object {
        /**
         * The only place the MORE_TYPE argument is set. onLazyInitialize reads it with !!, so a
         * fragment built without this factory fails there.
         */
        fun newInstance(moreType: Boolean): MoreFocusFragment {
            val moreFocusFragment = MoreFocusFragment()
            moreFocusFragment.arguments = bundleOf("MORE_TYPE" to moreType)
            return moreFocusFragment
        }
    }

    /**
     * Lazy, so the view model is created the first time a follow button is tapped.
     */
    private val userRelationViewModel by lazy { createViewModel(UserRelationViewModel::class.java) }


    /**
     * Lazy, so both observers are attached once, the first time getEmptyClickViewModel runs. They
     * are tied to the fragment's lifecycle, not to its view's.
     */
    private val dynamicViewModel: DynamicViewModel by lazy {
        createViewModel(DynamicViewModel::class.java)
                .apply {
                    // Recommended users come as a single batch, so the page is always reset to 1
                    // before the rows are added.
                    getDynamicRecommendUserLiveData.observe(this@MoreFocusFragment,  { followBean ->
                        if (followBean.isSuccess && followBean.data != null) {
                            setCurrentPage(1)
                            setLoadMore(followAdapter, followBean.data as MutableList<UserBean>?, -1)
                        }
                    })

                    getDynamicFollowUser.observe(this@MoreFocusFragment,  { followBean ->
                        if (followBean.isSuccess && followBean.data != null) {
                            // The response's timeline is stored and sent with the next request, so
                            // each load continues after the last row received.
                            timeline = followBean.data?.timeline!!
                            setCurrentPage(followBean.data?.hasNext!!)
                            setLoadMore(
                                followListAdapter,
                                followBean.data?.list as MutableList<FollowUserListBean>?,
                                -1
                            )
                        }
                    })
                }
    }

    /**
     * Requests the list that moreType selects. The follow list needs the id of the stored user;
     * with no stored user, no request is sent and the list stays as it is.
     */
    private fun getEmptyClickViewModel() {
        if (moreType) {
            val id = AppPreferences.getUserBean()?.id
            if (id != null) {
                dynamicViewModel.getDynamicFollowUser(id, timeline)
            }
        } else {
            dynamicViewModel.getDynamicRecommendUser()
        }
    }

    private var followAdapter: UserAdapter? = null
    private var followListAdapter: FollowUserAdapter2? = null
    /**
     * Cursor for the follow list; 0 asks for the list from its start.
     */
    private var timeline = 0L
    // position of the last clicked follow button
    private var position = 0
    override fun getLayoutId(): Int = R.layout.recycler_default_view

    /**
     * Clears both adapters and resets the cursor before fetching, so the next follow-list response
     * starts from the beginning instead of being appended after old rows.
     */
    override fun onReload() {
        followAdapter?.data?.clear()
        followListAdapter?.data?.clear()
        timeline = 0
        getEmptyClickViewModel()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Sticky, so the last event posted before register() is delivered on registering. It runs on
     * the main thread: the relation is updated here and the view work is posted to Main.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onUserFollowChangeEvent(userFollowChangeEvent: UserFollowChangeEvent) {
        // Target id taken from the follow status; when it is null, neither branch changes
        // anything.
        val userFollowID = userFollowChangeEvent.followStatusBean?.let { getFollowTargetId(it) }
        if (moreType) {
            userFollowID?.let {
                followListAdapter?.data?.run {
                    // The loop does not stop at the first match, so every row that shows this user
                    // is updated.
                    for (i in 0 until size) {
                        val userID = (this[i] as FollowUserListBean?)?.toUser?.id
                        if (userID == userFollowID) {
                            (this[i] as FollowUserListBean?)?.toUser?.relation =
                                userFollowChangeEvent.followStatusBean?.relation!!
                            // i is fixed for each iteration, so each posted block looks up its own
                            // row. Rows whose views are not found, such as rows that are off
                            // screen, are skipped.
                            lifecycleScope.launch(Dispatchers.Main) {
                                val tvAccept = followListAdapter?.getViewByPosition(
                                        i,
                                        R.id.tv_accept
                                ) as? UserRelationTextView
                                val lavAccept = followListAdapter?.getViewByPosition(
                                        i,
                                        R.id.lav_accept
                                ) as? LottieAnimationView
                                if (tvAccept != null && lavAccept != null) {
                                    hideFollowAnimation(tvAccept, lavAccept)
                                }
                            }
                        }
                    }
                }
            }
        } else {
            userFollowID?.let {
                followAdapter?.data?.run {
                    for (i in 0 until size) {
                        val userID = (this[i] as UserBean?)?.id
                        if (userID == userFollowID) {
                            (this[i] as UserBean?)?.relation =
                                userFollowChangeEvent.followStatusBean?.relation!!
                            lifecycleScope.launch(Dispatchers.Main) {
                                val tvAccept = followAdapter?.getViewByPosition(i, R.id.tv_accept) as? UserRelationTextView
                                val lavAccept = followAdapter?.getViewByPosition(i, R.id.lav_accept) as? LottieAnimationView
                                if (tvAccept != null && lavAccept != null) {
                                    hideFollowAnimation(tvAccept, lavAccept)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Not sticky. Unlike the follow handler, it leaves the stored relation unchanged and only
     * stops the button animation on matching rows, directly on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserUnFollowChangeEvent(userUnFollowChangeEvent: UserUnFollowChangeEvent) {
        val userFollowID =
                userUnFollowChangeEvent.followStatusBean?.let { getFollowTargetId(it) }
        if (moreType) {
            userFollowID?.let {
                followListAdapter?.data?.run {
                    for (i in 0 until size) {
                        val userID = (get(i) as FollowUserListBean?)?.toUser?.id
                        if (userID == userFollowID) {
                            val tvAccept = followListAdapter?.getViewByPosition(
                                    i,
                                    R.id.tv_accept
                            ) as? UserRelationTextView
                            val lavAccept = followListAdapter?.getViewByPosition(i, R.id.lav_accept) as? LottieAnimationView
                            if (tvAccept != null && lavAccept != null) {
                                hideFollowAnimation(tvAccept, lavAccept)
                            }
                        }
                    }
                }
            }
        } else {
            userFollowID?.let {
                followAdapter?.data?.run {
                    for (i in 0 until size) {
                        val userID = (get(i) as UserBean?)?.id
                        if (userID == userFollowID) {
                            val tvAccept = followAdapter?.getViewByPosition(i, R.id.tv_accept) as? UserRelationTextView
                            val lavAccept = followAdapter?.getViewByPosition(i, R.id.lav_accept) as? LottieAnimationView
                            if (tvAccept != null && lavAccept != null) {
                                hideFollowAnimation(tvAccept, lavAccept)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Registration comes before moreType is read and before the adapters exist. A sticky event
     * delivered during register() therefore finds a null adapter and changes nothing.
     */
    override fun onLazyInitialize() {
        EventBus.getDefault().register(this)
        moreType = arguments?.getBoolean("MORE_TYPE")!!
        refresh()
        reset()
        if (moreType) {
            followListAdapter = FollowUserAdapter2()
            recyclerView?.adapter = followListAdapter
            followListAdapter?.setOnItemChildClickListener { adapter, view, position ->
                if (!isNoMoreClick(view)) {
                    return@setOnItemChildClickListener
                }
                if (view.id == R.id.tv_accept) {
                    // When isVip() is false, the login screen opens and no request is made.
                    // context must be a MainActivity, or the cast throws.
                    if (!AppPreferences.isVip()) {
                        LoginActivity.start(context as MainActivity)
                        return@setOnItemChildClickListener
                    }
                    // Remembers the tapped row in the field, which shadows the lambda's position
                    // parameter through this.
                    this.position = position
                    val button =
                            followListAdapter?.getViewByPosition(position, R.id.tv_accept) as? UserRelationTextView
                    val lottieView =
                            followListAdapter?.getViewByPosition(position, R.id.lav_accept) as? LottieAnimationView
                    // The animation starts from the relation held before the request. For this
                    // list, the user sits inside the item's toUser.
                    followListAdapter?.getItem(position)?.toUser?.let {
                        showFollowAnimation(
                                it.relation, button, lottieView)
                    }
                    // The user sent comes from the clicked view's tag, not from the adapter item.
                    // A tag that is not a UserBean becomes null.
                    UserRelationViewModel.handleRelationClick(
                            requireActivity(), userRelationViewModel, view.tag as? UserBean
                    )
                }
            }
        } else {
            // Same flow as the follow list, but each item is a UserBean itself rather than a
            // wrapper with toUser.
            followAdapter = UserAdapter()
            recyclerView?.adapter = followAdapter
            followAdapter?.setOnItemChildClickListener { adapter, view, position ->
                if (!isNoMoreClick(view)) {
                    return@setOnItemChildClickListener
                }
                if (view.id == R.id.tv_accept) {
                    if (!AppPreferences.isVip()) {
                        LoginActivity.start(context as MainActivity)
                        return@setOnItemChildClickListener
                    }
                    this.position = position
                    val button =
                            followAdapter?.getViewByPosition(position, R.id.tv_accept) as? UserRelationTextView
                    val lottieView =
                            followAdapter?.getViewByPosition(position, R.id.lav_accept) as? LottieAnimationView
                    followAdapter?.getItem(position)?.let {
                        showFollowAnimation(
                                it.relation, button, lottieView)
                    }
                    UserRelationViewModel.handleRelationClick(
                            requireActivity(), userRelationViewModel, view.tag as? UserBean
                    )
                }
            }
        }
    }

    override fun onLazyLoad() {
        // Only triggers the refresh layout; its callback, onRefresh, does the fetch.
        refreshLayout?.autoRefresh()
    }

    override fun onRefresh() {
        // Uses the stored timeline as it is; only onReload resets it to 0 and clears the rows
        // first.
        getEmptyClickViewModel()
    }
}
