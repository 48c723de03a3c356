/*
 * Shows a searchable, sectioned list of supported banks and returns the tapped bank to the calling
 * screen as an activity result. loadData asks PayCardViewModel to fetch the banks. The observer
 * flattens each section into the shared banks list, which the adapter, the side-bar index and the
 * search filter all read. Typing in the search box filters that list and hides the index. Focusing
 * the box swaps the top bar for a cancel button, and cancel or back restores the full list.
 */
package com.mivonex.gkd.ui.money

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import com.example.baselibrary.base.BasePresenter
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.R
import com.mivonex.gkd.base.refresh.RefreshActivityV2
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.ui.money.adapter.BankAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.mivonex.gkd.ui.money.bean.BanksBean
import com.mivonex.gkd.ui.money.bean.Data
import com.mivonex.gkd.ui.money.bean.SupportBanksBean
import com.mivonex.gkd.ui.money.viewmodel.PayCardViewModel
import com.mivonex.gkd.utils.DLSideBar
import kotlinx.android.synthetic.main.activity_bank_select.*

class BankSelectActivity : RefreshActivityV2<BasePresenter>() {


    private var adapter: BankAdapter? = null

    // Holds one entry per bank from the last successful response, each tagged with its section
    // name. It is cleared and refilled in place, never replaced, so search and the side bar always
    // scan the full set.
    private val banks: ArrayList<BanksBean> = ArrayList()

    private val cardViewModel by lazy { createViewModel(PayCardViewModel::class.java) }

    override fun initialize() {


        cardViewModel.getSupportBanksLiveData.observe(
            this,
            object : Observer<BaseResponse<List<SupportBanksBean>>> {

                override fun onChanged(response: BaseResponse<List<SupportBanksBean>>) {
                    if (response.isSuccess) {
                        banks.clear()
                        // Sections are flattened in response order. For example, sections holding
                        // 3 and 2 banks give five entries, at indices 0–4. A response that is not
                        // a success leaves the previous list untouched.
                        for (i in response.data!!.indices) {
                            val section: String? = response.data?.get(i)?.section
                            val data: List<Data>? = response.data?.get(i)?.data
                            for (j in data!!.indices) {
                                banks.add(
                                    BanksBean(
                                        section!!,
                                        data[j].bankCode,
                                        data[j].bankName
                                    )
                                )
                            }
                        }
                        adapter?.setData(banks)
                        adapter?.setList(banks)
                    }
                }
            })

        // The window pans to keep the focused field visible instead of resizing the layout when
        // the keyboard opens.
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )

        startLoading()
        adapter = BankAdapter()

        mRecyclerView.adapter = adapter
        adapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The position indexes the adapter's current list. After filtering, it therefore
                // picks from the filtered results, not from banks.
                val model: BanksBean? = this@BankSelectActivity.adapter?.getItem(position) as BanksBean?

                val intent = Intent()
                model?.let { intent.putExtra("RESULT_KEY", it) }
                // RESULT_KEY is added only when the tapped row has a model.
                setResult(RESULT_OK, intent)
                finish()
            }
        })
        sb_index?.setOnTouchingLetterChangedListener(sideBarListener);
        ed_search.addTextChangedListener(searchWatcher)
        initSearch()
        disableSearchFocus()
    }


    companion object {}

    override fun getLayoutId(): Int {
        return R.layout.activity_bank_select
    }

    override fun onBackPressed() {
        // rl_top is GONE only while the search box has focus, as set by the focus listener in
        // initSearch. Back therefore leaves search mode first and closes the screen on a second
        // press.
        if (rl_top.visibility == View.GONE) {
            resetSearch()
        } else {
            super.onBackPressed()
        }
    }

    override fun loadData() {
        cardViewModel.fetchSupportBanks()
    }

    private val sideBarListener: DLSideBar.OnTouchingLetterChangedListener = object : DLSideBar.OnTouchingLetterChangedListener {
        override fun onLetterChanged(s: String?) {
            if (banks.size > 0) {
                for (i in 0 until banks.size) {
                    val section: String = banks.get(i).section
                    // The scan takes the first bank whose section contains the touched letter.
                    // With sections A, A, B, touching "B" scrolls to index 2. If no section
                    // matches, the list does not move.
                    if (section.contains(s!!)) {
                        mRecyclerView.scrollToPosition(i)
                        break
                    }
                }
            }
        }
    }

    /**
     * 搜索
     */
    private val searchWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Trimming every char at or below a space removes spaces and control characters.
            // Whitespace-only input therefore counts as empty and restores the full list and the
            // index.
            val filterStr = s.toString().trim { it <= ' ' }
            if ("" != filterStr) {
                filterBanks(filterStr)
                // The index is hidden while filtering because its scroll positions refer to banks,
                // not to the filtered list.
                sb_index?.setVisibility(View.GONE)
            } else {
                sb_index?.setVisibility(View.VISIBLE)
                adapter?.setData(banks)
                adapter?.setList(banks)
            }
        }

        override fun afterTextChanged(s: Editable) {}
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    }

    private fun filterBanks(filterStr: String) {
        val mFilterDataList: ArrayList<BanksBean> = ArrayList()
        for (i in banks.indices) {
            // A bank matches if its code, name or section contains the text as a case-sensitive
            // substring.
            if (containsKeyword(banks[i].bankCode, filterStr)
                || banks[i].bankName.contains(filterStr)
                || containsKeyword(banks[i].section, filterStr)
            ) {
                mFilterDataList.add(banks[i])
            }
        }
        adapter?.setData(mFilterDataList)
        adapter?.setList(mFilterDataList)
    }

    private fun containsKeyword(text: String, keyword: String): Boolean {
        return text.contains(keyword)
    }

    private fun initSearch() {
        val inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (ed_search != null) {
            // The box starts unfocusable because of disableSearchFocus. A tap makes it focusable
            // and requests focus, which fires the focus listener below.
            ed_search.setOnClickListener {
                ed_search.isFocusable = true
                ed_search.isFocusableInTouchMode = true
                ed_search.requestFocus()
                ed_search.findFocus()
            }

            ed_search.setOnFocusChangeListener { view: View, hasFocus: Boolean ->
                if (hasFocus) {
                    // Gaining focus forces the keyboard open and hides the top bar, entering
                    // search mode. Losing focus reverses both.
                    inputMethodManager.showSoftInput(
                        view,
                        InputMethodManager.SHOW_FORCED
                    )
                    rl_top.visibility = View.GONE
                    tv_cancel.visibility = View.VISIBLE

                } else {
                    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
                    rl_top.visibility = View.VISIBLE
                    tv_cancel.visibility = View.GONE

                }
            }
        }
    }

    private fun disableSearchFocus() {
        if (ed_search != null) {
            // This runs at startup and on reset, so the box gains focus only through its click
            // listener.
            ed_search.isFocusable = false
        }
    }

    private fun resetSearch() {
        rl_top.visibility = View.VISIBLE
        tv_cancel.visibility = View.GONE
        // Clearing the text fires onTextChanged with empty input, which makes the side-bar index
        // visible again.
        ed_search.setText("")

        disableSearchFocus()
        adapter?.setData(banks)
        adapter?.setList(banks)

    }

    fun click(view: View?) {
        // Returns early when isNoMoreClick is false for a non-null view. A null view falls through
        // to id 0, which matches no branch.
        if (view != null && !isNoMoreClick(view)) return
        when (view?.id ?: 0) {
            R.id.iv_activity_bank_select_back -> {
                finish()
            }
            R.id.tv_cancel -> {
                resetSearch()
            }
        }
    }
}
