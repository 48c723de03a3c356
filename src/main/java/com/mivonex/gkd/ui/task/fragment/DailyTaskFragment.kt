/*
 * Lists the daily tasks and lets the user claim a finished task's award from its status button.
 * onLazyInitialize builds the adapter and sets up the click handler, and onLazyLoad asks the view
 * model for the task list. The view model is created lazily, so its two observers attach on first
 * use and write results into mAdapter. A claim sends the task id with its list position. The award
 * result comes back as that position, which marks the row as received and asks a hosting
 * TaskCenterV2Activity to refresh.
 */
package com.mivonex.gkd.ui.task.fragment

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.baselibrary.base.BasePresenter
import com.mivonex.gkd.R
import com.mivonex.gkd.base.refresh.RefreshFragmentV2
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.ui.main.activity.MainActivity
import com.mivonex.gkd.ui.task.activity.TaskCenterV2Activity
import com.mivonex.gkd.ui.task.adapter.DailyTaskAdapter
import com.mivonex.gkd.task.api.TaskViewModel

class DailyTaskFragment : RefreshFragmentV2<BasePresenter>() {

    /**
     * Both observers use the fragment as lifecycle owner, so they stop receiving updates once it
     * is destroyed.
     */
    private val taskViewModel by lazy {
        val viewModel = createViewModel(TaskViewModel::class.java)
        viewModel.taskEveryDayLiveData.observe(this, Observer {
            if (it.isSuccess && it.data != null) {
                // The list changes only when the call succeeded with non-null data; a failed
                // result leaves the rows as they were.
                setLoadMore(mAdapter, it.data, 11)
            }
        })

        // The emitted value is the adapter position given to receiveTaskAwardEveryDay. For
        // example, claiming row 2 later flips row 2 to received and redraws only that row.
        viewModel.receiveAwardLiveData.observe(this, Observer {
            mAdapter?.data?.get(it)?.let { task ->
                task.receiveState = 1
            }
            mAdapter?.notifyItemChanged(it)

            if (context is TaskCenterV2Activity) {
                (context as TaskCenterV2Activity).refreshData()
            }
        })

        viewModel
    }

    private var mAdapter: DailyTaskAdapter? = null

    override fun onLazyInitialize() {
        refresh()
        reset()
        mAdapter = DailyTaskAdapter()
        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)!!
        mAdapter?.apply {
            this.setOnItemChildClickListener(object : OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>,
                               view: View,
                               position: Int) {
                    if (!view.isNoMoreClick()) {
                        val eventKey = "task_status_btn_no_${view.id}"
                    } else {
                        val eventKey = "task_status_btn_can_${view.id}"
                        when (view.id) {
                            R.id.status_tv -> {
                                val dailyBean = mAdapter?.data?.get(position)
                                // A row already marked received sends no further request.
                                if (dailyBean?.receiveState == 1) {
                                    return
                                }

                                // Completed but unclaimed tasks request their award; unfinished
                                // ones open the main screen instead.
                                if (dailyBean?.completedState == 1) {
                                    taskViewModel.receiveTaskAwardEveryDay(dailyBean.taskId, position)
                                } else {
                                    MainActivity.start(requireActivity())
                                }
                            }
                        }
                    }
                }
            })
        }
        mRecyclerView.adapter = mAdapter
    }

    override fun onLazyLoad() {
        taskViewModel.getTaskEveryDay()
    }

    companion object {

        fun newInstance(): DailyTaskFragment {
            val fragment = DailyTaskFragment()
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_everyday_task_list

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
