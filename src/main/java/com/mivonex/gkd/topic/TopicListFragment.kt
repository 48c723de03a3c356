/*
 * Shows a paged list of topics under a header that depends on AppPreferences.isVip(). Non-VIP
 * users get a fixed placeholder header, and VIP users get a preview of the topics they follow,
 * rebuilt from each follow-list response. onLazyInitialize registers with EventBus and builds the
 * adapter and header. Each loadData then asks TopicListViewModel for the page after the stored
 * timeline cursor, and the observer advances paging and the cursor. TopicFollowChangeEvent flips
 * isFollow on the matching row, and the view model's observers attach the first time it is
 * touched.
 */
package com.mivonex.gkd.topic

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.base.BasePresenter
import com.mivonex.gkd.R
import com.mivonex.gkd.home.adapter.HomeTopicAdapter
import com.mivonex.gkd.adapter2.TopicAdapter
import com.mivonex.gkd.base.refresh.RefreshFragmentV2
import com.mivonex.gkd.base.refresh.ext.setLoadMore
import com.mivonex.gkd.bean.home.Topic
import com.mivonex.gkd.bean.home.TopicBean
import com.mivonex.gkd.event.syncevent.TopicFollowChangeEvent
import com.mivonex.gkd.ui.my.activity.AttentionActivity
import com.mivonex.gkd.utils.AppPreferences
import kotlinx.android.synthetic.main.fragment_tag_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopicListFragment : RefreshFragmentV2<BasePresenter>() {
    /**
     * Assigned in onLazyInitialize, so the event handler and renderTopicPage must not run before
     * it.
     */
    private lateinit var mAdapter: TopicAdapter
    /**
     * Paging cursor sent with each page request. It is 0 for the first page, reset by onReload and
     * replaced by each successful response.
     */
    private var timeline = 0L
    /**
     * Lazy creation means both observers are attached, with this fragment as lifecycle owner, on
     * first access.
     */
    private val topicListViewModel by lazy {
        createViewModel(TopicListViewModel::class.java).apply {
            resultLiveData.observe(this@TopicListFragment, Observer {
                // Only a successful response with data advances paging and the cursor. setLoadMore
                // still runs on failure, with a null list.
                if (it.isSuccess && it.data != null) {
                    setCurrentPage(it.data!!.hasNext)
                    // The next loadData sends this cursor, so the following page continues after
                    // this one.
                    timeline = it.data!!.timeline
                }
                this@TopicListFragment.setLoadMore(mAdapter, it.data?.list)
            })
            // Every follow-list response rebuilds the header; a failed or empty response yields
            // data null, shown as the empty state.
            followTopicLiveData.observe(this@TopicListFragment, Observer {
                renderTopicPage(it.data)
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tag_list
    }

    /**
     * Clears the cursor so the reload starts from the first page, and refetches the followed
     * topics for VIP users.
     */
    override fun onReload() {
        timeline = 0
        getEmptyClickViewModel()
        super.onReload()
    }

    /**
     * Runs on the main thread because it changes adapter rows and redraws the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTopicFollowChangeEvent(event: TopicFollowChangeEvent) {
        // Also refetches the followed topics, so the header preview reflects the change.
        getEmptyClickViewModel()
        //Todo 这里关注变化的替换要不要加个pid的判断比较好？
        (mAdapter.data as? List<Topic>)!!.apply {
            for (t in this) {
                // When relation is 3, the row whose id equals followId is marked followed. Any
                // other relation unmarks the row matching cancelFollowId. Only the first matching
                // row changes.
                if (3 == event.followStatusBean.relation) {
                    if (t.id == event.followStatusBean.followId) {
                        t.isFollow = true
                        break
                    }
                } else {
                    if (t.id == event.followStatusBean?.cancelFollowId) {
                        t.isFollow = false
                        break
                    }
                }
            }
        }
        // The changed position is not tracked, so the whole list is redrawn.
        mAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        // Pairs with the register call in onLazyInitialize so the fragment gets no events after
        // its view is gone.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onLazyLoad() {
        loadData()
    }

    override fun onLazyInitialize() {
        EventBus.getDefault().register(this)
        refresh()
        reset()
        mAdapter = TopicAdapter().apply {
            // Tapping author_relation on a topic not yet followed sends a follow request, and a
            // followed topic ignores it. Any other child view opens the topic detail. A position
            // with no row does nothing.
            setOnItemChildClickListener { adapter, view, position ->
                val t = (mAdapter as? TopicAdapter)?.data?.getOrNull(position) as Topic?
                if (view.id == R.id.author_relation) {
                    if (t != null && !t.isFollow) {
                        topicListViewModel.followTopic(t.id)
                    }
                } else {
                    t?.let { TopicDetailActivityV3.start(requireContext(), t.id, t.name.toString()) }
                }
            }
        }
        mRecyclerView.adapter = mAdapter
        // Non-VIP users get a static header built once here. VIP users get theirs from
        // renderTopicPage after the follow-list request.
        if (!AppPreferences.isVip()) {
            val topicsView = layoutInflater.inflate(
                R.layout.item_topic_list_enter_placeholder_layout,
                mRecyclerView,
                false
            )
            val viewEmptyNoLogin = topicsView.findViewById<View>(R.id.ll_mine_head)!!
            val emptyNoLogin = topicsView.findViewById<View>(R.id.ll_mine_attention)!!
            val tvNoFollow = topicsView.findViewById<View>(R.id.tvNoFollow) as? TextView
            viewEmptyNoLogin.visibility = View.VISIBLE
            emptyNoLogin.visibility = View.GONE
            tvNoFollow?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_u_follow, 0, 0, 0)
            tvNoFollow?.text = getString(R.string.gkd_login_look_more_topic)
            mAdapter.setHeaderView(topicsView)
        } else {
            getEmptyClickViewModel()
        }
    }

    /**
     * Only a VIP user with a saved user and id triggers the follow-list request. In every other
     * case nothing is sent and the header stays as it is.
     */
    private fun getEmptyClickViewModel() {
        if (AppPreferences.isVip()) {
            val mLoginBean = AppPreferences.getUserBean()
            if (mLoginBean != null) {
                mLoginBean.id?.let { topicListViewModel.requestFollowTopic(it.toLong(), 0) }
            }
        }
    }

//更新UI
    private fun renderTopicPage(data: TopicBean?) {
        // A fresh header is inflated on every call and replaces the previous one through
        // setHeaderView.
        val topicsView = layoutInflater.inflate(
            R.layout.item_topic_list_enter_placeholder_layout,
            mRecyclerView,
            false
        )
        val viewEmptyNoLogin = topicsView.findViewById<View>(R.id.ll_mine_head)!!
        val emptyNoLogin = topicsView.findViewById<View>(R.id.ll_mine_attention)!!
        val tvNoFollow = topicsView.findViewById<View>(R.id.tvNoFollow) as TextView
        val view_more = topicsView.findViewById<View>(R.id.tv_more) as TextView
        val recyclerView = topicsView.findViewById<View>(R.id.mRecyclerView) as? RecyclerView
        mAdapter.setHeaderView(topicsView)
        // A null response, a null list or an empty list all show the no-followed-topics message.
        if (data == null || data.list == null || data.list!!.isEmpty()) {
            viewEmptyNoLogin.visibility = View.VISIBLE
            emptyNoLogin.visibility = View.GONE
            tvNoFollow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_u_follow, 0, 0, 0)
            tvNoFollow.text = getString(R.string.gkd_no_focus_topic)
        } else {
            viewEmptyNoLogin.visibility = View.GONE
            emptyNoLogin.visibility = View.VISIBLE
            // With followed topics, a nested adapter inside the header lists them, and tapping an
            // item opens its detail.
            val mHomeTopicAdapter = HomeTopicAdapter()
            recyclerView?.adapter = mHomeTopicAdapter
            mHomeTopicAdapter.setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.ll_topic_item) {
                    //查看topic
                    TopicDetailActivityV3.start(
                        context,
                        mHomeTopicAdapter.getItem(position)!!.id,
                        mHomeTopicAdapter.getItem(position)!!.name.toString()
                    )
                }

            }
            mHomeTopicAdapter.setNewInstance(data.list as MutableList<Topic>)
            // Opens AttentionActivity for the saved user, and does nothing when no user or id is
            // stored.
            view_more.setOnClickListener {
                val user = AppPreferences.getUserBean() ?: return@setOnClickListener
                val userId = user.id
                if (userId != null) {
                    (AttentionActivity.Companion).start(this.context, userId.toLong(), 1)
                }
            }
        }
    }

    override fun loadData() {
        // Sends the current cursor, so a call with 0 fetches the first page.
        topicListViewModel.requestTopicList(timeline)
    }

    companion object

}
