/*
 * Runs the messages tab: category rows open NewsDetailActivity with a type number, and the list
 * below shows ChatManager's conversations. All reloading goes through refresh(), which resets the
 * conversation list at once and then fetches unread counts in lifecycleScope to fill the badges.
 * refresh() runs when the fragment becomes visible while not hidden, when the tab is shown again,
 * and on each UnReadUpdateEvent while the view exists. EventBus registration is tied to
 * onLazyInitialize and onDestroyView, so the subscription lives as long as the view.
 */
package com.mivonex.gkd.ui.message.fragment

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.jpush.im.android.api.model.UserInfo
import com.example.baselibrary.base.BasePresenter
import com.mivonex.gkd.R
import com.mivonex.gkd.base.BaseAppFragment
import com.mivonex.gkd.bean.MessageUnread
import com.mivonex.gkd.event.news.UnReadUpdateEvent
import com.mivonex.gkd.jmessage.ChatManager
import com.mivonex.gkd.message.NewsConversationAdapter
import com.mivonex.gkd.message.NewsDetailActivity
import com.mivonex.gkd.message.api.MessageRepository
import com.mivonex.gkd.ui.chat.ChatActivity
import kotlinx.android.synthetic.main.fragment_main_news.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 消息 tab：上方是各类消息入口（通知、评论、点赞、粉丝、订阅更新）及其未读数，
 * 下方是极光 IM 的会话列表。
 */
class NewsFragment : BaseAppFragment<BasePresenter>() {

    /**
     * Created on the first refresh.
     */
    private val repository by lazy { MessageRepository() }

    /**
     * First used in onLazyInitialize, so the listeners are attached once.
     */
    private val conversationAdapter by lazy {
        val adapter = NewsConversationAdapter()
        adapter.setFragment(this)
        // A tap opens the chat with the conversation's user.
        adapter.setOnItemChildClickListener { _, _, position ->
            val userInfo = adapter.data.getOrNull(position)?.conversation?.targetInfo as? UserInfo
            // Rows whose target is not a UserInfo do nothing on tap.
            if (userInfo != null) {
                ChatActivity.factory.start(context, userInfo.userName, userInfo.appKey)
            }
        }
        // A long press deletes the conversation.
        adapter.setOnItemChildLongClickListener { _, _, position ->
            val userInfo = adapter.data.getOrNull(position)?.conversation?.targetInfo as? UserInfo
            // The row is removed from the adapter directly, so no reload of newsList is needed.
            ChatManager.getManager().deleteSingleConversation(userInfo?.userName, userInfo?.appKey)
            adapter.removeAt(position)
            true
        }
        adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_news
    }

    override fun onLazyInitialize() {
        EventBus.getDefault().register(this)
        // These numbers are the types NewsDetailActivity receives; the subscribe row uses 5.
        ll_news_notify.setOnClickListener { openNewsDetail(0) }
        ll_news_comment.setOnClickListener { openNewsDetail(1) }
        ll_news_zan.setOnClickListener { openNewsDetail(2) }
        ll_news_fans.setOnClickListener { openNewsDetail(3) }
        ll_news_subscribe.setOnClickListener { openNewsDetail(5) }
        rv_news_conversation.layoutManager = LinearLayoutManager(context)
        rv_news_conversation.adapter = conversationAdapter
    }

    /**
     * Loading happens in onVisible, which also runs after the first resume.
     */
    override fun onLazyLoad() {
    }

    /**
     * Runs on every resume, so counts read in a detail page are refreshed on return.
     */
    override fun onVisible() {
        super.onVisible()
        // A tab hidden by MainActivity still resumes with the activity, so only the visible tab
        // reloads.
        if (!isHidden) {
            refresh()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloading touches view widgets, so it waits until the view exists.
        if (!hidden && view != null) {
            refresh()
        }
    }

    override fun onDestroyView() {
        // Pairs with the register in onLazyInitialize.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * 未读数更新了（推送到达或收到 IM 消息）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnReadUpdateEvent(event: UnReadUpdateEvent) {
        if (view != null) {
            refresh()
        }
    }

    private fun refresh() {
        // The conversation list comes from local IM data at once; the counts come later from the
        // network.
        conversationAdapter.setList(ChatManager.getManager().newsList)
        lifecycleScope.launch {
            val result = repository.getUnread()
            // On failure the badges keep their previous values.
            if (result.isSuccess) {
                bindUnread(result.data)
            }
        }
    }

    private fun bindUnread(unread: MessageUnread?) {
        // lifecycleScope follows the fragment, not its view, so the reply can arrive after
        // onDestroyView; this check keeps it off the destroyed widgets.
        if (view == null) {
            return
        }
        bindCount(tv_news_notify_num, unread?.noticeCount)
        bindCount(tv_news_comment_num, unread?.commentCount)
        // digCount feeds the zan badge, and further down topicCount feeds the subscribe badge.
        bindCount(tv_news_zan_num, unread?.digCount)
        bindCount(tv_news_fans_num, unread?.followCount)
        bindCount(tv_news_subscribe_num, unread?.topicCount)
    }

    /**
     * The badge shows only for a positive count.
     */
    private fun bindCount(view: TextView, count: Int?) {
        // For example, 3 shows "3"; 0 or null sets GONE, so the badge takes no space.
        if (count != null && count > 0) {
            view.text = count.toString()
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    private fun openNewsDetail(type: Int) {
        NewsDetailActivity.Companion.start(context, type, null)
    }
}
