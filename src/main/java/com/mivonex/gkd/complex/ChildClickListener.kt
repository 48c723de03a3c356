/*
 * Handles taps on child views inside ComplexAdapter rows and branches on the tapped view's id.
 * Most branches read the row's ComplexBean from the adapter's data at the given position, or a
 * bean stored in the view's tag. They then open a screen, show a dialog or call a view model held
 * by the fragment that the AdapterFactory exposes. The more-menu branches remove entries from
 * complexAdapter.data directly, so each data index is shifted by headerLayoutCount before it is
 * used as an adapter position. Several actions check AppPreferences.isVip() first and open
 * LoginActivity when it is false.
 */
package com.mivonex.gkd.complex

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.example.baselibrary.utils.ToastUtils
import com.mivonex.gkd.R
import com.mivonex.gkd.bean.home.PostZanBean
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.bean.home.Topic
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.dataGather.DataGatherManager
import com.mivonex.gkd.dataGather.event.GatherEventBean
import com.mivonex.gkd.dataGather.event.PraisePostDislikeEvent
import com.mivonex.gkd.dataGather.event.PraisePostGatherEvent
import com.mivonex.gkd.dialog.TitleDialog
import com.mivonex.gkd.follow.UserRelationViewModel
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.topic.TopicDetailActivityV3
import com.mivonex.gkd.ui.home.activity.AttentionRecommendAllActivity
import com.mivonex.gkd.ui.home.fragment.resolvePageId
import com.mivonex.gkd.ui.login.LoginActivity
import com.mivonex.gkd.ui.my.activity.FanGroupJoinActivity
import com.mivonex.gkd.ui.my.activity.UserDetailActivity
import com.mivonex.gkd.ui.my.activity.VipActivity
import com.mivonex.gkd.ui.my.dialog.MoreDialog
import com.mivonex.gkd.ui.payment.fragment.DiamondsPayDialog
import com.mivonex.gkd.ui.reward.RewardDialog
import com.mivonex.gkd.utils.AppPreferences
import org.greenrobot.eventbus.EventBus

/**
 * Holds the adapter whose data it edits and the factory, whose fragment field supplies the
 * context, fragment manager, view models and player control used by the branches.
 */
class ChildClickListener(private val complexAdapter: ComplexAdapter, private val factory: AdapterFactory) : OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, childView: View, i: Int) {
        // Nothing happens for this tap unless childView.isNoMoreClick() returns true.
        if(!childView.isNoMoreClick()) return
        when (childView.id) {
            R.id.tv_more -> {
                // View.findViewById checks the view's own id first, so this yields childView
                // itself, cast to ImageView and handed to MoreDialog together with the position
                // and the row item.
                val view = childView.findViewById<View>(R.id.tv_more) as ImageView
                // getOrNull turns a stale position into a no-op: no dialog is shown when the index
                // lies outside the current data.
                val item = complexAdapter.data.getOrNull(i)
                if (item != null) {
                    val moreDialog = MoreDialog(view, i, item)
                    moreDialog.setOnItemClickListener(object : MoreDialog.OnItemClickListener {
                        // item is the one MoreDialog hands back and factoryPosition is its data
                        // index; the type string decides how many rows are removed.
                        override fun onItemSelected(type: String?, factoryPosition: Int, item: ComplexBean?) {
                            when (type) {
                                "author" -> {
                                    // Collects, in ascending order, every data index whose post
                                    // author id equals the chosen post's author id, including the
                                    // chosen row itself.
                                    val replaceIndex = mutableListOf<Int>()
                                    for (index in 0 until complexAdapter.data.size) {
                                        if (complexAdapter.data[index].post?.user?.id == item?.post?.user?.id) {
                                            replaceIndex.add(index)
                                        }
                                    }
                                    if (replaceIndex.size > 0) {
                                        for (i in 0 until replaceIndex.size) {
                                            // Each earlier removal shifts later rows up by one, so
                                            // the i-th recorded index is reduced by i. Example:
                                            // matches at 2, 5 and 6 remove data index 2, then 4,
                                            // then 4.
                                            val realIndex = replaceIndex[i] - i
                                            complexAdapter.data.removeAt(realIndex)
                                            // Data indices have adapter.headerLayoutCount added to form the
                                            // position given to stopPlayerAt and
                                            // notifyItemRemoved.
                                            factory.fragment.stopPlayerAt(adapter.headerLayoutCount + realIndex)
                                            complexAdapter.notifyItemRemoved(realIndex + adapter.headerLayoutCount)
                                        }
                                    }

                                }
                                "content" -> {
                                    // Removes only the chosen row; stopPlayerAt runs after the
                                    // data removal but before notifyItemRemoved, and both use the
                                    // same header-shifted position.
                                    complexAdapter.data.removeAt(factoryPosition)
                                    factory.fragment.stopPlayerAt(factoryPosition + adapter.headerLayoutCount)
                                    complexAdapter.notifyItemRemoved(factoryPosition + adapter.headerLayoutCount)
                                }
                                "channel" -> {
                                    // Same collect-then-remove pass as the author case, but rows
                                    // are matched by post topicName, so every post in the chosen
                                    // topic is dropped.
                                    val replaceIndex = mutableListOf<Int>()
                                    for (index in 0 until complexAdapter.data.size) {
                                        if (complexAdapter.data[index].post?.topicName == item?.post?.topicName) {
                                            replaceIndex.add(index)
                                        }
                                    }
                                    if (replaceIndex.size > 0) {
                                        for (i in 0 until replaceIndex.size) {
                                            val realIndex = replaceIndex[i] - i
                                            complexAdapter.data.removeAt(realIndex)
                                            factory.fragment.stopPlayerAt(adapter.headerLayoutCount + realIndex)
                                            complexAdapter.notifyItemRemoved(realIndex + adapter.headerLayoutCount)
                                        }
                                    }
                                }
                                "uninterested" -> {
                                    // Same single-row removal as the content case.
                                    complexAdapter.data.removeAt(factoryPosition)
                                    factory.fragment.stopPlayerAt(factoryPosition + adapter.headerLayoutCount)
                                    complexAdapter.notifyItemRemoved(factoryPosition + adapter.headerLayoutCount)
                                }
                            }
                            // Runs after the when for every type, including one that matched no
                            // branch, so the toast appears even when nothing was removed.
                            ToastUtils.showShort(factory.fragment.getString(R.string.gkd_will_reduce_similar_push))
                        }
                    })
                    moreDialog.showDialog(factory.fragment.childFragmentManager)
                }
            }
            //跳转到用户详情页
            R.id.tv_author_name, R.id.tv_recommend_author -> {
                (UserDetailActivity.Companion).start(factory.fragment.requireContext(), 0, complexAdapter.data.getOrNull(i)?.post?.user?.id, null)
            }
            // Relation taps need isVip(); otherwise the login screen opens instead.
            R.id.rl_attention_back -> {
                if (AppPreferences.isVip()) {
                    // The UserBean comes from the view's tag; a missing or differently typed tag
                    // passes null to handleRelationClick.
                    val view = childView.tag as? UserBean
                    UserRelationViewModel.handleRelationClick(factory.fragment.requireActivity(), factory.fragment.userRelationViewModel, userBean = view)
                } else {
                    LoginActivity.start(factory.fragment.requireContext())
                }
            }
            // Handled the same way as rl_attention_back.
            R.id.ll_attention -> {
                if (AppPreferences.isVip()) {
                    val view = childView.tag as? UserBean
                    UserRelationViewModel.handleRelationClick(factory.fragment.requireActivity(), factory.fragment.userRelationViewModel, userBean = view)
                } else {
                    LoginActivity.start(factory.fragment.requireContext())
                }

            }
            R.id.tv_recommend_show_all -> {
                (AttentionRecommendAllActivity.Companion).start(factory.fragment.requireActivity())
            }
            R.id.tv_post_state_delete, R.id.tv_status -> {
                var dialog = TitleDialog()
                dialog.setTitle(factory.fragment.getString(R.string.gkd_delete_post))
                dialog.setOnSureClickListener(object : TitleDialog.OnSureClickListener {
                    override fun onSure(titleDialog: TitleDialog?, isSure: Boolean?) {
                        // The post id is read from the tag only when the user confirms, and
                        // deleteMyPost is skipped if the tag is not a RecommendBean.ListBean.
                        val listBean = childView.tag as? RecommendBean.ListBean
                        if (listBean != null) {
                            factory.fragment.deletePostViewModel.deleteMyPost(listBean.id)
                        }
                    }
                })
                dialog.showDialog(factory.fragment.childFragmentManager)
            }
            R.id.rl_affiche_comment -> {
                // Opens the detail view for this row with false and an extra 1, unlike the tap
                // branch below, which passes true.
                factory.fragment.openVideoDetailAt(i, false, 1)

            }
            // Taps on the player or on the row's containers open the detail view with true.
            R.id.player, R.id.rl_dig_container, R.id.rl_player_container, R.id.complex_post_root -> {
                factory.fragment.openVideoDetailAt(i, true)
            }
            R.id.tv_dig -> {
                val item = complexAdapter.data.getOrNull(i)
                item?.post?.let {
                    // Toggle: an already-dug post is undone with unDig, otherwise addDig is
                    // called. Both send a PostZanBean whose last argument is 1, against 2 in the
                    // bury branch.
                    if (it.isIsDig) {
                        factory.fragment.zanCaiViewModel.unDig(PostZanBean(1, it.id, it.user?.id, 1))
                    } else {
                        factory.fragment.zanCaiViewModel.addDig(PostZanBean(1, it.id, it.user?.id, 1))
                        // The praise gather event is posted only when a dig is added, never on
                        // undo, and is tagged with the page id resolved from complexType and
                        // keyWord.
                        EventBus.getDefault().post(PraisePostGatherEvent(GatherEventBean(factory.fragment.complexType.resolvePageId(factory.fragment.keyWord), it.id.toString(), DataGatherManager.getInstance().mapRecommendType(it))))
                    }
                }

            }
            R.id.tv_half_bury -> {

                val item = complexAdapter.data.getOrNull(i)
                item?.post?.let {
                    if (it.isIsBury) {
                        // Undoing a bury also goes through unDig and differs from undoing a dig
                        // only by the PostZanBean's last argument, 2.
                        factory.fragment.zanCaiViewModel.unDig(PostZanBean(1, it.id, it.user?.id, 2))
                    } else {
                        factory.fragment.zanCaiViewModel.addBury(PostZanBean(1, it.id, it.user?.id, 2))
                        // As with digs, the dislike gather event is posted only when a bury is
                        // added.
                        EventBus.getDefault().post(PraisePostDislikeEvent(GatherEventBean(factory.fragment.complexType.resolvePageId(factory.fragment.keyWord), it.id.toString(), DataGatherManager.getInstance().mapRecommendType(it))))

                    }
                }
            }
            R.id.tv_share_dig -> {
                val item = complexAdapter.data.getOrNull(i)
                val post = item?.post
                // Stops here when the row or its post is missing.
                if (post == null) return
                // Dynamic feed posts get a reward flow instead of sharing. Non-VIP users are sent
                // to login, the user's own post shows a toast, and any other post opens
                // RewardDialog with its id.
                if (post?.isDynamic!! && post.isFeed) {
                    if (!AppPreferences.isVip()) {
                        LoginActivity.start(factory.fragment.context)
                    } else if (AppPreferences.getUserBean()?.id == post.user?.id) {
                        ToastUtils.showShort(factory.fragment.getString(R.string.release_post_reward_own_tip))
                    } else {
                        (RewardDialog.Companion).newInstance(post?.id).show(factory.fragment.childFragmentManager, "RewardDialog")
                    }
                } else {
                    // All other posts open the fragment's share dialog for this position, with the
                    // tapped view passed along.
                    factory.fragment.showShareDialog(i, childView)
                }
            }
            R.id.tv_credit_deduction -> {
                if (AppPreferences.isVip()) {
                    val item = complexAdapter.data.getOrNull(i)
                    val post = item?.post
                    // The pay dialog receives the post, its id and feeAmount as strings; nothing
                    // opens when the row has no post.
                    post?.let {
                        (DiamondsPayDialog.Companion).newInstance(0, it, it.id.toString(), it.feeAmount.toString(), false).show(factory.fragment.childFragmentManager, "DiamondsPayDialog")
                    }

                } else {
                    LoginActivity.start(factory.fragment.requireContext())
                }

            }
            // VIP users go to VipActivity; everyone else goes to login.
            R.id.tv_head_payment -> {
                if (AppPreferences.isVip()) {
                    VipActivity.start(factory.fragment.requireContext())
                } else {
                    LoginActivity.start(factory.fragment.requireContext())
                }
            }
            R.id.tv_topic_name -> {
                val item = complexAdapter.data.getOrNull(i)
                if (item != null) {
                    val post = item.post
                    if (post != null) {
                        // Reads the same row again for the topic name, which is passed through
                        // toString together with the post's topicId.
                        val topic = complexAdapter.data.getOrNull(i)?.post?.topicName
                        TopicDetailActivityV3.start(factory.fragment.context, post.topicId, topic.toString())
                    }
                }
            }
            R.id.tv_join_group -> {
                if (AppPreferences.isVip()) {
                    val item = complexAdapter.data.getOrNull(i)
                    if (item != null) {
                        val creatorId = item.post
                        if (creatorId != null) {
                            //进入粉丝群
                            (FanGroupJoinActivity.Companion).start(factory.fragment.requireContext(), creatorId.creatorId.toLong())
                        }
                    }
                } else {
                    LoginActivity.start(factory.fragment.requireContext())
                }
            }
            R.id.tv_delete -> {
                // The tag is read before the dialog is shown. On confirm, removeFavorite receives
                // listBean?.id, so a missing tag passes null, and nothing is called when
                // favoriteViewModel is null.
                val listBean = childView.tag as? RecommendBean.ListBean
                val dialog = TitleDialog()
                dialog.setTitle(factory.fragment.getString(R.string.whether_to_cancel_collect))
                dialog.setOnSureClickListener(object : TitleDialog.OnSureClickListener {
                    override fun onSure(titleDialog: TitleDialog?, isSure: Boolean?) {
                        factory.fragment.favoriteViewModel?.removeFavorite(listBean?.id)
                    }
                })
                dialog.showDialog(factory.fragment.childFragmentManager)
            }
            R.id.ll_add_follow -> {
                val topic = childView.tag as? Topic
                if (topic != null) {
                    // This branch only follows: tapping an already-followed topic, or a view
                    // without a Topic tag, does nothing.
                    if (!topic.isFollow) {
                        factory.fragment.topicListViewModel.followTopic(topic.id)
                    }
                }
            }
        }
    }
}
