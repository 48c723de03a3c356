package com.mivonex.gkd.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.utils.ToastUtils
import com.mivonex.gkd.R
import com.mivonex.gkd.base.BaseMVVMDialogFragment
import com.mivonex.gkd.bean.home.TagVO
import com.mivonex.gkd.bean.home.Topic
import com.mivonex.gkd.bean.share.ShareUser
import com.mivonex.gkd.jmessage.ChatManager
import com.mivonex.gkd.share.adapter.ShareUserAdapter
import com.mivonex.gkd.topic.TopicListViewModel
import com.example.baselibrary.utils.DesUtils

/**
 * 分享给好友：列出当前用户关注的人（TopicApi.getShareUser，可按昵称搜索），点一个人就把话题或标签
 * 作为卡片消息私信给他。同一目标每人每天最多分享 ShareUser.SHARE_COUNT_TODAY 次。
 */
class ShareFriendDialog : BaseMVVMDialogFragment() {

    private var topic: Topic? = null
    private var tagVO: TagVO? = null

    /**
     * Paging cursor of the user list; 0 asks for the first page, so a new search resets it.
     */
    private var timeline = 0L
    private var keyword = ""

    private val userAdapter by lazy { ShareUserAdapter() }

    private val viewModel by lazy { getViewModel(TopicListViewModel::class.java) }

    /**
     * The topic to share (TopicDetailFragmentV3).
     */
    fun share(topic: Topic?) {
        this.topic = topic
    }

    /**
     * The topic or tag to share (LabelsFragmentV2 passes the tag).
     */
    fun setTarget(topic: Topic? = null, tagVO: TagVO? = null) {
        this.topic = topic
        this.tagVO = tagVO
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setGravity(Gravity.BOTTOM)
    }

    override fun getLayoutResId(): Int = R.layout.dialog_share_friend

    override fun initViews() {
        val root = requireView()
        root.findViewById<View>(R.id.share_dismiss)!!.setOnClickListener { dismiss() }
        val list = root.findViewById<RecyclerView>(R.id.rv_follow_user_list)!!
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = userAdapter
        userAdapter.setOnItemClickListener { _, _, position ->
            userAdapter.getItemOrNull(position)?.let { shareTo(it, position) }
        }
        userAdapter.loadMoreModule.setOnLoadMoreListener { loadUsers() }
        root.findViewById<EditText>(R.id.ed_search)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                keyword = s?.toString()?.trim() ?: ""
                userAdapter.setKeyWord(keyword)
                timeline = 0L
                loadUsers()
            }
        })
        viewModel.shareUserLiveData.observe(this) { res ->
            val page = res.data
            if (!res.isSuccess || page == null) {
                userAdapter.loadMoreModule.loadMoreFail()
                return@observe
            }
            if (timeline == 0L) {
                userAdapter.setList(page.list)
            } else {
                userAdapter.addData(page.list)
            }
            timeline = page.timeline
            // The empty text names the search when a keyword found nobody.
            root.findViewById<TextView>(R.id.tv_empty_content)!!.visibility =
                if (userAdapter.data.isEmpty()) View.VISIBLE else View.GONE
            if (page.hasNext == 1) {
                userAdapter.loadMoreModule.loadMoreComplete()
            } else {
                userAdapter.loadMoreModule.loadMoreEnd(true)
            }
        }
        loadUsers()
    }

    private fun loadUsers() {
        viewModel.getShareUser(topic?.id ?: tagVO?.id ?: 0L, timeline, keyword)
    }

    /**
     * Sends the card into the 1:1 conversation with the user and counts the share.
     */
    private fun shareTo(user: ShareUser, position: Int) {
        if (user.shareCount >= ShareUser.SHARE_COUNT_TODAY) {
            return
        }
        val manager = ChatManager.getManager()
        val conversation = manager.createSingleConversation(
            user.toUserId.toString(),
            DesUtils.decrypt(user.toUser.jpushAppKeySecret, "des-key-placeholder")
        )
        val chatMessage = if (topic != null) {
            manager.createTopicMessage(conversation, topic, null)
        } else {
            manager.createTagMessage(conversation, tagVO, null)
        }
        if (chatMessage.message == null) {
            ToastUtils.showShort(getString(R.string.gkd_send_failure))
            return
        }
        manager.sendMessage(chatMessage, true)
        user.shareCount++
        userAdapter.notifyItemChanged(position)
        ToastUtils.showShort(getString(R.string.gkd_send_success))
    }
}
