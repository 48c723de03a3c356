/*
 * Routes taps on comment row children to actions on the owning CommentFragment, reading the row's
 * comment from its adapter by position. A row tap opens a CommentDetailFragment whose reply count
 * comes back through ReplyCountCallback. Avatar and nickname taps open the user page, and the dig
 * and bury buttons toggle through the fragment's zanCaiViewModel. Delete asks for confirmation and
 * passes the actual removal on to DeleteConfirmListener. It relies on internal members of the
 * fragment such as rvAdapter and recommendBean.
 */
package com.mivonex.gkd.ui.comment.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mivonex.gkd.R
import com.mivonex.gkd.bean.home.PostZanBean
import com.mivonex.gkd.dataGather.event.GatherEventBean
import com.mivonex.gkd.dataGather.event.PraiseCommentEvent
import com.mivonex.gkd.dialog.TitleDialog
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.ui.login.LoginActivity
import com.mivonex.gkd.ui.my.activity.UserDetailActivity
import com.mivonex.gkd.utils.AppPreferences
import org.greenrobot.eventbus.EventBus

class ItemChildClickListener(val fragment: CommentFragment) : OnItemChildClickListener {

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Any tap for which isNoMoreClick returns false is dropped before the view id is checked.
        if (!view.isNoMoreClick()) {
            return
        }

        when (view.id) {
            // Scrolls the list to the top, then shows the detail in the fragment's fragmentManager
            // rather than its child manager. Nothing opens if that manager is null or the position
            // has no item.
            R.id.rootView, R.id.tv_sub_comment_all -> {
                fragment.commentRecyclerView()?.scrollToPosition(0)
                fragment.fragmentManager?.run {
                    val bean = fragment.rvAdapter.getItem(position)
                    bean?.apply {
                        val detailFragment = CommentDetailFragment.newInstance(
                            fragment.recommendBean, id, 1, commentData = bean
                        )
                        detailFragment.gatherEventBean = fragment.gatherEvent
                        // The position is fixed at tap time, and the callback later writes the
                        // reply count back to that index.
                        detailFragment.setOnItemClickListener(ReplyCountCallback(this@run, this@ItemChildClickListener, position))
                        detailFragment.show(this@run, "commentDetail")
                    }
                }
            }
            R.id.iv_user_icon, R.id.tv_nick -> {
                fragment.mContext?.run {
                    val bean = fragment.rvAdapter.getItem(position)
                    (UserDetailActivity.Companion).start(
                        this, 0, bean?.user?.id, null
                    )
                }
            }
            // The action follows the current isDig flag: undig when it is set, otherwise dig, and
            // when gatherEvent is set also post a praise event with the page id and comment id.
            // The row itself is not redrawn here.
            R.id.iv_zan, R.id.tv_zan -> {
                val data = fragment.rvAdapter.getItemOrNull(position)
                if (data?.isDig == true) {
                    fragment.zanCaiViewModel.unDig(
                        PostZanBean(
                            2, data?.id, data?.user?.id, 1
                        )
                    )
                } else {
                    fragment.zanCaiViewModel.addDig(
                        PostZanBean(
                            2, data?.id, data?.user?.id, 1
                        )
                    )
                    fragment.gatherEvent?.run {
                        EventBus.getDefault().post(
                            PraiseCommentEvent(
                                GatherEventBean(
                                    pageId,
                                    data?.id.toString(),
                                    4
                                )
                            )
                        )
                    }
                }
            }
            // The same toggle, based on isBury, with the last PostZanBean argument set to 2
            // instead of 1.
            R.id.iv_cai, R.id.tv_cai -> {
                val data = fragment.rvAdapter.getItemOrNull(position)
                if (data?.isBury == true) {
                    fragment.zanCaiViewModel.unDig(
                        PostZanBean(
                            2, data?.id, data?.user?.id, 2
                        )
                    )
                } else {
                    fragment.zanCaiViewModel.addBury(
                        PostZanBean(
                            2, data?.id, data?.user?.id, 2
                        )
                    )
                }
            }
            R.id.tv_delete -> {
                // Deleting needs isVip; otherwise LoginActivity opens instead.
                if (!AppPreferences.isVip()) {
                    LoginActivity.start(fragment.mContext)
                    return
                }

                // The confirm dialog keeps the position, and DeleteConfirmListener reads the
                // comment from it only when the user confirms.
                TitleDialog().apply {
                    setTitle(fragment.getString(R.string.gkd_delete_comment))
                    setOnSureClickListener(
                        DeleteConfirmListener(this@ItemChildClickListener, position)
                    )
                    showDialog(fragment.fragmentManager)
                }
            }
        }

    }
}
