/*
 * The target is set through share or setTarget before the dialog is shown, because initViews asks
 * for the first list at once with an empty keyword. Every later search goes through the same
 * LiveData, whose one observer replaces the whole list and toggles the empty text. When both a
 * topic and a tag are set, the topic wins, both for the list request and for the message that is
 * sent. Sending changes only the local row: its shareCount grows and that row is redrawn.
 */
package com.mivonex.gkd.dialog

import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.baselibrary.utils.ToastUtils
import com.mivonex.gkd.R
import com.mivonex.gkd.base.BaseMVVMDialogFragment
import com.mivonex.gkd.bean.home.TagVO
import com.mivonex.gkd.bean.home.Topic
import com.mivonex.gkd.bean.share.ShareUser
import com.mivonex.gkd.jmessage.ChatManager
import com.mivonex.gkd.topic.TopicListViewModel
import com.mivonex.gkd.utils.ImageUtil

/**
 * Shares a topic (share) or a tag (setTarget) with the users the current user follows: the list
 * comes from TopicApi.getShareUser for the shared target, the search box filters it by nick name,
 * and "send" puts a topic or tag card into the IM conversation with that user.
 */
class ShareFriendDialog : BaseMVVMDialogFragment() {
    private var topic: Topic? = null
    private var tagVO: TagVO? = null
    private val userAdapter = ShareUserAdapter()

    private val topicListViewModel: TopicListViewModel by lazy {
        ViewModelProvider(this).get(TopicListViewModel::class.java)
    }

    fun share(topic: Topic?) {
        this.topic = topic
    }

    fun setTarget(tagVO: TagVO?) {
        this.tagVO = tagVO
    }

    /**
     * Topic id first, then tag id, else 0; for example, no topic and a tag with id 7 gives 7.
     */
    private fun targetId(): Long = topic?.id ?: tagVO?.id ?: 0L

    override fun getLayoutResId(): Int = R.layout.dialog_share_friend

    override fun initViews() {
        val root = requireView()
        setGravity(Gravity.BOTTOM)
        root.findViewById<RecyclerView>(R.id.rv_share_user)!!.adapter = userAdapter
        userAdapter.addChildClickViewIds(R.id.tv_send)
        // getItemOrNull gives null for a position outside the list, so a click on a row that is
        // gone sends nothing.
        userAdapter.setOnItemChildClickListener { _, _, position ->
            userAdapter.getItemOrNull(position)?.let { sendTo(it) }
        }
        root.findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener { dismiss() }
        val search = root.findViewById<EditText>(R.id.et_search)!!
        // Only the search key runs a query and consumes the action; other actions return false, so
        // the default handling goes on. The trimmed text is the keyword, so an all-space entry
        // asks for the same list as the first load.
        search.setOnEditorActionListener { v, actionId, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                topicListViewModel.getShareUser(targetId(), 0, v.text.toString().trim())
                true
            } else false
        }
        topicListViewModel.shareUserLiveData.observe(this, Observer { response ->
            val users = response?.data?.list
            // A null response or null list clears the rows and shows the empty text.
            userAdapter.setList(users)
            root.findViewById<TextView>(R.id.tv_empty)!!.visibility =
                if (users.isNullOrEmpty()) View.VISIBLE else View.GONE
        })
        topicListViewModel.getShareUser(targetId(), 0, "")
    }

    private fun sendTo(shareUser: ShareUser) {
        val manager = ChatManager.getManager()
        val conversation = manager.createSingleConversation(shareUser.toUserId.toString(), null)
        val message = if (topic != null) {
            manager.createTopicMessage(conversation, topic, null)
        } else {
            manager.createTagMessage(conversation, tagVO, null)
        }
        manager.sendMessage(message, true)
        // The count is raised in place rather than fetched again; once it is above 0, convert
        // shows the share label instead of send.
        shareUser.shareCount++
        userAdapter.notifyItemChanged(userAdapter.getItemPosition(shareUser))
        ToastUtils.showShort(getString(R.string.gkd_send_success))
    }

    private class ShareUserAdapter : BaseQuickAdapter<ShareUser, BaseViewHolder>(R.layout.item_share_friend) {
        override fun convert(holder: BaseViewHolder, item: ShareUser) {
            ImageUtil.loadAvatar(holder.getView<ImageView>(R.id.iv_avatar), item.toUser.avatar)
            holder.setText(R.id.tv_name, item.toUser.nickName)
            holder.setText(R.id.tv_send, if (item.shareCount > 0) R.string.gkd_share else R.string.gkd_send)
        }
    }
}
