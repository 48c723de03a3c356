/*
 * Shows a paged list of payment records and lets the user pick one to return to the caller. The
 * caller opens it through Launcher.start with a request code. The refresh base calls loadData for
 * each page, and the observer appends every successful page to the adapter. Tapping an item marks
 * it as selected, and the bottom button returns it as the "RECORDBEAN" extra with RESULT_OK.
 */
package com.mivonex.gkd.ui.money

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import com.example.baselibrary.base.BasePresenter
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.R
import com.mivonex.gkd.adapter.RechargeRecordAdapter
import com.mivonex.gkd.base.refresh.RefreshActivityV2
import com.mivonex.gkd.bean.money.PayRecordBean
import com.mivonex.gkd.bean.money.RecordBean
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.pay.viewmodel.PayRecord90ViewModel
import kotlinx.android.synthetic.main.activity_order_no.*

class OrderNoActivity : RefreshActivityV2<BasePresenter>() {

    private val payRecord90ViewModel: PayRecord90ViewModel by lazy {
        createViewModel(PayRecord90ViewModel::class.java)
    }

    private lateinit var rvAdapter: RechargeRecordAdapter

    // Defaults to the first record of the first page that has any records, and is replaced when
    // the user taps an item.
    private var selectedRecord: RecordBean? = null

    override fun getLayoutId(): Int = R.layout.activity_order_no

    fun click(v: View?) {
        if (v != null) {
            // Ignore repeated clicks on the same view
            if (!isNoMoreClick(v)) return
        }
        when (v?.id) {
            R.id.imgView_close -> {
                finish()
            }
            R.id.tv_bottom -> {
                val intent = Intent()
                // The extra can be null if no record was ever loaded or tapped. The button is
                // hidden in the usual empty case, though.
                intent.putExtra("RECORDBEAN", selectedRecord)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun initialize() {
        stopLoading()
        startLoading()

        payRecord90ViewModel.resultLiveData.observe(this, Observer<BaseResponse<PayRecordBean>> {
            if (it.isSuccess) {
                // Runs before the empty check below, so rvAdapter.data already includes this page
                // when it is tested.
                setLoadMore(rvAdapter, it.data?.list, -1)
                // With no records listed the confirm button is hidden; INVISIBLE keeps its space,
                // so the layout does not shift.
                if (it.data != null && it.data?.list != null && it.data?.list!!.size == 0 && rvAdapter.data.isEmpty()) {
                    tv_bottom.visibility = View.INVISIBLE
                } else {
                    tv_bottom.visibility = View.VISIBLE
                    // This only fills an empty selection, so later pages never overwrite an
                    // earlier pick or the user's tap.
                    if (selectedRecord == null) selectedRecord = it.data?.list?.getOrNull(0)
                }
            }
        })
        rvAdapter = RechargeRecordAdapter()
        mRecyclerView.adapter = rvAdapter
        rvAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = rvAdapter.data[position] as RecordBean
            rvAdapter.setSelectedPosition(position)
            selectedRecord = item
            // Redraws every row so the old selection's highlight is cleared along with the new one
            // being drawn.
            rvAdapter.notifyDataSetChanged()
        }

    }

    override fun loadData() {
        // Requests pages of 10 records, starting at the page number the refresh base currently
        // holds.
        payRecord90ViewModel.getPayRecord90(getPageCount(), 10)
    }

    companion object Launcher {
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, OrderNoActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
