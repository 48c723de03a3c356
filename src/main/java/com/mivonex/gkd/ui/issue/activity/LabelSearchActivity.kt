/*
 * Shows a search screen over a tag list handed in by the caller. start() puts that list into the
 * intent under "tagAllList", and initialize() reads it back and sets up the adapter and the text
 * watcher. Each non-empty edit keeps the enabled tags whose name contains the trimmed query and
 * passes them to the adapter. Empty input hides both the results and the clear button. Tapping an
 * item's child view posts a LabelSearchEvent carrying that tag on the default EventBus, then
 * closes the screen.
 */
package com.mivonex.gkd.ui.issue.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.example.baselibrary.base.BasePresenter
import com.gyf.immersionbar.ImmersionBar
import com.mivonex.gkd.R
import com.mivonex.gkd.adapter.tag.TagSpanAdapter
import com.mivonex.gkd.base.refresh.RefreshActivityV2
import com.mivonex.gkd.bean.home.PostTagBean
import com.mivonex.gkd.event.LabelSearchEvent
import org.greenrobot.eventbus.EventBus

class LabelSearchActivity : RefreshActivityV2<BasePresenter>() {

    /**
     * Holds the caller's full list, and searching never changes it: each edit builds a fresh list
     * of matches from it.
     */
    private var tagList = ArrayList<PostTagBean>()

    private lateinit var rvAdapter: TagSpanAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_label_search
    }

    override fun setStatus() {
        ImmersionBar.with(this).statusBarColor(R.color.color_ffffff).statusBarDarkFont(true).navigationBarColor(R.color.color_ffffff).init()
    }

    override fun loadData() {

    }

    fun click(view: View?) {
        when (view?.id) {
            R.id.iv_back -> {
                finish()
            }
            // Setting empty text makes afterTextChanged run with empty input, which hides the
            // results and this clear button.
            R.id.iv_delete -> {
                findViewById<EditText>(R.id.ed_search).setText("")
            }
            else -> {

            }
        }
    }


    override fun initialize() {
        tagList = intent.getStringArrayListExtra("tagAllList") as ArrayList<PostTagBean>
        startLoading()
        rvAdapter = TagSpanAdapter()
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = rvAdapter
        rvAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The item is read from the adapter at the tapped position, so it comes from the
                // current filtered results and not from tagList.
                val postTagBean = rvAdapter.getItem(position)
                EventBus.getDefault().post(LabelSearchEvent(postTagBean))
                finish()

            }
        })
        findViewById<EditText>(R.id.ed_search).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // Whitespace-only input is not empty here, so it takes the else branch and trims
                // down to an empty query.
                if (TextUtils.isEmpty(s)) {
                    findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_delete).visibility = View.GONE
                } else {
                    findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
                    val temp = ArrayList<PostTagBean>()
                    val string = findViewById<EditText>(R.id.ed_search).text.toString().trim()
                        tagList.let { list ->
                            list.forEach {
                                // The match is case-sensitive, so with query "ab", an enabled tag
                                // "abc" is kept, a disabled "xab" is skipped, and "ABc" is
                                // skipped.
                                if (it.name.contains(string) && it.isEnable)
                                    temp.add(it)
                            }
                        }
                    // The adapter receives the keyword as well as the filtered matches.
                    rvAdapter.setKeyword(string)
                    setLoadMore(rvAdapter, temp, 10)
                    rvAdapter.notifyDataSetChanged()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

    }

    companion object {
        /**
         * If context is null, no screen is started.
         */
        fun start(context: Context?, list: ArrayList<PostTagBean>?) {
            context?.startActivity(Intent(context, LabelSearchActivity::class.java).putExtra("tagAllList", list))
        }
    }


}
