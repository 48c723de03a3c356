/*
 * Shows a paged list of topics to choose from, with a search box that filters the topics loaded so
 * far. The caller passes the currently selected topic name, which goes to the adapter and is moved
 * to the top of each page by showTopics. loadData asks the presenter for 10 topics using the
 * timeline cursor. showTopics stores the new cursor and points topics at the adapter's contents,
 * which is the list the search reads. Picking a topic posts a TopicEvent on the default EventBus
 * and closes the screen.
 */
package com.mivonex.gkd.ui.topic

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mivonex.gkd.R
import com.mivonex.gkd.base.refresh.RefreshActivityV2
import com.mivonex.gkd.bean.home.Topic
import com.mivonex.gkd.bean.home.TopicBean
import com.mivonex.gkd.event.TopicEvent
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.media.TopicChooseAdapter
import com.mivonex.gkd.presenter.TopicPresenter
import org.greenrobot.eventbus.EventBus

class TopicActivity : RefreshActivityV2<TopicPresenter>() {

    /**
     * Source list for the search filter; an empty query shows it again in full.
     */
    private var topics:ArrayList<Topic> = arrayListOf()
    private var keyword: String = ""
    private lateinit var rvAdapter:TopicChooseAdapter
    /**
     * Paging cursor: 0 for the first request, then replaced by the timeline from each response.
     */
    private var timeline:Long = 0

    companion object{
        fun start(context: Context,name:String){
            context.startActivity(Intent(context,TopicActivity::class.java).apply {
                putExtra("data",name)
            })
        }
    }

    fun click(v:View?){
        when(v?.id){
            R.id.tv_back ->finish()
            R.id.iv_delete ->
                findViewById<EditText>(R.id.ed_search).setText("")
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_topic

    override fun initialize() {
        // start always supplies this extra; launching the screen without it fails here.
        keyword = intent.getStringExtra("data")!!
        stopLoading()
        startLoading()
        rvAdapter = TopicChooseAdapter()
        rvAdapter.apply {
            findViewById<RecyclerView>(R.id.mRecyclerView).adapter = this
            setSelectedName(keyword)
            this.setOnItemChildClickListener { _, view, position ->
                if (view.isNoMoreClick()) {
                    val bus = EventBus.getDefault()
                    // Tapping the topic whose name equals keyword posts a TopicEvent with empty id
                    // and name. Any other topic posts its id as a string and its name.
                    bus.post(rvAdapter.getItemOrNull(position)?.let { topic ->
                        val id = topic.id
                        val name = rvAdapter.getItemOrNull(position)?.name
                        name?.let {
                            if (keyword == it) TopicEvent("", "") else TopicEvent(id.toString(), it)
                        }
                    })
                    finish()
                }
            }
        }

        findViewById<EditText>(R.id.ed_search).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // Clearing the query hides the delete icon and restores the full list.
                if (TextUtils.isEmpty(s)){
                    findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
                    setLoadData(rvAdapter,topics, -1)

                }else{
                    findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
                    // This is a case-sensitive substring match on the trimmed query, so " ab "
                    // matches "tabs" but not "TAB".
                    val filter = topics.filter {
                        it.name?.contains(findViewById<EditText>(R.id.ed_search).text.toString().trim())!!
                    }
                    setLoadData(rvAdapter,ArrayList(filter), -1)
                }
                rvAdapter.notifyDataSetChanged()
            }

            override fun beforeTextChanged(
                charSequence: CharSequence, start: Int, count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence, start: Int, before: Int,
                count: Int
            ) {
            }

        })
    }

    override fun loadData() {
        presenter.loadTopic(10, timeline)
    }

    fun showTopics(bean:TopicBean){
        this.timeline = bean.timeline
        val list = bean.list as MutableList<Topic>
        // Move the selected topic to the front of the list
        if (!TextUtils.isEmpty(this.keyword)){
            for (i in list.indices){
                if (list[i].name == this.keyword){
                    val topic = list[i]
                    list.apply {
                        this.remove(topic)
                        this.add(0,topic)
                    }
                    // Stopping at the first match only moves one topic. For example, [a, b, c]
                    // with keyword b becomes [b, a, c].
                    break
                }
            }
        }
        setLoadMore(rvAdapter, list, -1)
        // topics is replaced only when the adapter holds items, so an empty first page leaves it
        // empty.
        if (rvAdapter.data.size>0)
            this.topics = rvAdapter.data as ArrayList<Topic>
    }
}
