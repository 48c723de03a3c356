/*
 * Runs follow, unfollow, block and unblock requests for users through UserRelationRepository and
 * reports the outcome to the UI and the rest of the app. Each mutating method emits a loading flag
 * for the target id, calls the repository, posts a sticky UserFollowChangeEvent on success, then
 * clears the flag. The companion turns a tap on a relation code into a direct follow, a
 * confirmation dialog, a block dialog or a toast.
 */
package com.mivonex.gkd.follow

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.example.baselibrary.utils.ToastUtils
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.R
import com.mivonex.gkd.bean.PullBlackResult
import com.mivonex.gkd.bean.home.FollowStatusBean
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.bean.user.PostFollowBean
import com.mivonex.gkd.dialog.TitleDialog
import com.mivonex.gkd.event.CancelBlackOrFollowEvent
import com.mivonex.gkd.event.UserFollowChangeEvent
import com.mivonex.gkd.event.syncevent.UserUnFollowChangeEvent
import com.mivonex.gkd.message.bean.FollowLoadingBean
import com.mivonex.gkd.ui.my.dialog.PullBlackUserDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class UserRelationViewModel : BaseViewModel<FollowStatusBean>() {

    /**
     * Set to true before and false after each request, keyed by the target id; written inside
     * withContext(Dispatchers.Main) because assigning value directly needs the main thread.
     */
    val followLoadingLiveData by lazy { MutableLiveData<FollowLoadingBean>() }
    /**
     * Posted only by pullBlackUser and cancelBlackUser, and only on success; postValue is used
     * because the request block is not switched to the main thread at that point.
     */
    val blackStatus by lazy { MutableLiveData<BaseResponse<PullBlackResult>>() }

    private val userRelationRepository by lazy { UserRelationRepository() }

    /**
     * Written only by fetchFollowStatus when the response succeeds with non-null data.
     */
    val followStatus by lazy { MutableLiveData<FollowStatusBean>() }

    val follow by lazy { MutableLiveData<FollowStatusBean>() }

    fun pullBlackUser(id: Long) {
        launchRequest(true, true) {
            withContext(Dispatchers.Main) { followLoadingLiveData.value = FollowLoadingBean(id, true) }
            val replay: BaseResponse<PullBlackResult> = userRelationRepository.pullBlackUser(id)
            // Success needs both isSuccess and non-null data; on failure no event or blackStatus
            // update is sent, but the loading flag is still cleared below and the response is
            // still returned.
            if (replay.isSuccess && replay.data != null) {
                val result = FollowStatusBean(
                    relation = replay.data!!.relation,
                    blackId = id
                )
                // Sticky posting keeps the latest change for subscribers that register after the
                // block completes.
                EventBus.getDefault().postSticky(
                    UserFollowChangeEvent(result)
                )
                blackStatus.postValue(replay)
            }
            withContext(Dispatchers.Main) { followLoadingLiveData.value = FollowLoadingBean(id, false) }
            // The response is the block's result, handed back to launchRequest.
            replay
        }
    }

    //获取用户关注状态
    fun fetchFollowStatus(toUserId: String, userId: String) {
        launchRequest(true, true) {
            val replay = userRelationRepository.fetchFollowStatus(toUserId, userId)
            if (replay.isSuccess && replay.data != null) {
                withContext(Dispatchers.Main) {
                    followStatus.value = replay.data
                }
            }
            replay
        }
    }


    /**
     * 关注
     */
    fun follow(bean: PostFollowBean, isRealCallback: Boolean = true) {
        launchRequest(isRealCallback, true) {
            // Loading state is emitted only when toUserId is set, so a follow that carries only a
            // topicId shows no per-id loading.
            bean.toUserId?.toLong()?.let {
                withContext(Dispatchers.Main) { followLoadingLiveData.value = FollowLoadingBean(it, true) }

            }
            val replay = userRelationRepository.follow(bean)
            if (replay.isSuccess && replay.data != null) {
                // followId falls back to topicId when toUserId is null.
                val result = FollowStatusBean(relation = replay.data!!.relation, followId = bean.toUserId ?: bean.topicId)
                EventBus.getDefault().postSticky(UserFollowChangeEvent(result))

                // Only a successful follow also posts this non-sticky event.
                EventBus.getDefault().post(CancelBlackOrFollowEvent())
            }
            bean.toUserId?.toLong()?.let {
                withContext(Dispatchers.Main) { followLoadingLiveData.value = FollowLoadingBean(it, false) }
            }
            replay
        }
    }

    fun cancelFollowUser(userId: Long, showDialog: Boolean) {
        // Unlike the other requests, the first launchRequest argument comes from the caller; the
        // unfollow dialog passes false.
        launchRequest(showDialog, true) {

            withContext(Dispatchers.Main) { followLoadingLiveData.value = FollowLoadingBean(userId, true) }


            val replay = userRelationRepository.cancelFollowUser(userId)
            if (replay.isSuccess && replay.data != null) {
                val result = FollowStatusBean(relation = replay.data!!.relation, cancelFollowId = userId)
                EventBus.getDefault().postSticky(UserFollowChangeEvent(result))
            }
            withContext(Dispatchers.Main) { followLoadingLiveData.value = FollowLoadingBean(userId, false) }
            replay
        }
    }


    fun cancelBlackUser(userId: Long) {
        launchRequest(true, true) {
            withContext(Dispatchers.Main) { followLoadingLiveData.value = FollowLoadingBean(userId, true) }

            val replay = userRelationRepository.cancelBlackUser(userId)
            if (replay.isSuccess && replay.data != null) {

                val result = FollowStatusBean(relation = replay.data!!.relation, cancelBlackId = userId)
                EventBus.getDefault().postSticky(UserFollowChangeEvent(result))
                blackStatus.postValue(replay)
            }
            withContext(Dispatchers.Main) { followLoadingLiveData.value = FollowLoadingBean(userId, false) }
            replay
        }
    }

    companion object {

        fun handleRelationClick(
            activity: FragmentActivity?, userRelationViewModel: UserRelationViewModel, userBean: UserBean?,
            paramUserId: Long? = null, paramRelation: Int? = null, isShowLoading: Boolean = true
        ) {
            // paramRelation wins over userBean.relation; when both are null the method returns
            // without acting. Example: paramRelation null and userBean.relation 3 selects the
            // confirmation dialog branch.
            var relation = paramRelation ?: userBean?.relation ?: return
            // userId may stay null, in which case follow sends a PostFollowBean with a null id.
            val userId: Long? = paramUserId ?: userBean?.id
            when (relation) {
                // relation 1 needs no action
                1 -> {
                }
                // Codes 2 and 8 follow immediately with no confirmation.
                2, 8 ->
                    userRelationViewModel.follow(PostFollowBean(userId, null), isRealCallback = isShowLoading)

                // Codes 3 and 4 only show a dialog; the unfollow happens in
                // UnfollowConfirmListener when the left button is confirmed.
                3, 4 -> {
                    val titleDialog = TitleDialog()
                    titleDialog.setTitle(activity?.getString(R.string.cancel_attention))
                    titleDialog.setLeftText(activity?.getString(R.string.cancel_my))
                    titleDialog.setLeftClickListener(
                            UnfollowConfirmListener(userId, relation, userRelationViewModel)
                    )
                    titleDialog.showDialog(activity?.supportFragmentManager)
                }
                // Does nothing when activity is null; code 7 below opens the same dialog with the
                // same tag.
                5 ->
                    activity?.supportFragmentManager?.let {
                        PullBlackUserDialogFragment.newInstance(
                                userId, false
                        ).show(it, "block")
                    }
                // Code 6 only shows a toast and sends no request. Codes outside 1 to 8 match no
                // branch and do nothing.
                6 ->
                    activity?.getString(R.string.being_pull_black_state_follow_tips)?.let { ToastUtils.showShort(it) }
                7 ->
                    activity?.supportFragmentManager?.let {
                        PullBlackUserDialogFragment.newInstance(
                                userId, false
                        ).show(it, "block")
                    }
            }
        }

        class UnfollowConfirmListener(
            private val userId: Long?, private val relation: Int, private val viewModel: UserRelationViewModel
        ) : TitleDialog.OnSureClickListener {

            override fun onSure(dialog: TitleDialog?, isLeft: Boolean?) {

                // Carries the relation code from before the click, not the server's reply.
                val therBean = FollowStatusBean(relation = relation, cancelFollowId = userId)
                // Posted before the request starts, so subscribers learn of the unfollow before
                // the server answers; it is posted even when userId is null and no request
                // follows.
                EventBus.getDefault().post(UserUnFollowChangeEvent(therBean))
                //确认取关
                userId?.let {
                    viewModel.cancelFollowUser(it, false)
                }
            }

        }
    }



}
