/*
 * Binds one row per fan group task, showing its title, reward, description, today's score against
 * the daily limit, a type icon and a to-do or done status button. The spending task type uses a
 * different layout: a larger title margin and no progress or status views. The shared title view
 * keeps its original margin in a view tag so that later binds can restore it. Only taps on the
 * status button go to the child click listener.
 */
package com.mivonex.gkd.adapter.fansgroup

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.example.baselibrary.base.BaseRVHolder
import com.example.baselibrary.base.FragmentRecyclerAdapter
import com.example.baselibrary.utils.ResourceUtils
import com.mivonex.gkd.R
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.mivonex.gkd.bean.task.TaskInfo
import com.mivonex.gkd.utils.NumberUtils

class FansGroupTaskAdapter : FragmentRecyclerAdapter<TaskInfo>(R.layout.gkd_adapter_fans_group_task) {

    init {
        addChildClickViewIds(R.id.tv_status)
    }

    @SuppressLint("StringFormatInvalid")
    override fun convert(holder: BaseRVHolder?, info: TaskInfo?) {
        // Removes any whole-row click listener, so that on a recycled view only the status button
        // reacts to taps.
        holder?.itemView?.setOnClickListener(null)
        info?.let {
            val statusTv = holder?.getView<TextView>(R.id.tv_status)
            holder?.setText(R.id.tv_title, info.taskName)
            holder?.setText(R.id.tv_benefit, info.awardDescription)
            holder?.setText(R.id.tv_desc, info.taskDescription)
            // The progress text and the bar both use todayGetScore and todayGetScoreLimit. The
            // bar's value comes from NumberUtils.calcPercent on the two values converted to
            // doubles.
            holder?.setText(R.id.tv_task_progress, context.getString(R.string.gkd_fan_group_task_progress,
                info.todayGetScore,info.todayGetScoreLimit))
            holder?.let {
                val progressBar = it.getView<ProgressBar>(R.id.progress_bar)
                progressBar?.progress = NumberUtils.calcPercent(info.todayGetScore.toDouble(), info.todayGetScoreLimit.toDouble())
            }

            // A recycled row may still carry a spending task's layout, so restore the title's
            // original top margin and show the progress views and status button again.
            val titleView = holder?.getView<TextView>(R.id.tv_title)
            val titleLp = titleView?.layoutParams as? ViewGroup.MarginLayoutParams
            // On the first bind of this view, the layout's own top margin is stored as a tag keyed
            // by the tv_title id. Later binds read that stored value back. For example, if the
            // layout gives 8px and a spending task sets 20dp, the next non-spending row returns to
            // 8px.
            if (titleView?.getTag(R.id.tv_title) == null) titleView?.setTag(R.id.tv_title, titleLp?.topMargin)
            (titleView?.getTag(R.id.tv_title) as? Int)?.let { m -> titleLp?.topMargin = m; titleView?.layoutParams = titleLp }
            holder?.getView<ProgressBar>(R.id.progress_bar)?.visibility = View.VISIBLE
            holder?.getView<TextView>(R.id.tv_task_progress)?.visibility = View.VISIBLE
            statusTv?.visibility = View.VISIBLE

            // The icon is chosen by the task type string. Any type not listed here, including
            // null, falls back to the video icon.
            when(info.fansGroupTaskTypeEnum){
                "COST_VIRTUAL_AMOUNT" ->{
                    holder?.setImageResource(R.id.iv_icon, R.drawable.task_icon_task_xiaofei)
                    val tvTitle = holder?.getView<TextView>(R.id.tv_title)
                    val lp: ViewGroup.MarginLayoutParams = tvTitle?.layoutParams as ViewGroup.MarginLayoutParams

                    // The spending task sets a 20dp top margin and hides the progress bar,
                    // progress text and status button. The restore step above undoes this when the
                    // view is reused.
                    lp.topMargin = dpToPx(20F)
                    tvTitle?.layoutParams = lp

                    holder?.getView<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
                    holder?.getView<TextView>(R.id.tv_task_progress)?.visibility = View.GONE

                    statusTv?.visibility = View.GONE
                }
                "WATCH_VIDEO" -> holder?.setImageResource(R.id.iv_icon, R.drawable.task_icon_task_kanshipin)
                "SHARE" -> holder?.setImageResource(R.id.iv_icon, R.drawable.task_icon_task_dianzan)
                "COMMENT" -> holder?.setImageResource(R.id.iv_icon, R.drawable.task_icon_task_fabiaopinglun)
                else -> holder?.setImageResource(R.id.iv_icon, R.drawable.task_icon_task_kanshipin)
            }

            // An unfinished task gets an enabled button with white text. A finished task is
            // disabled, so its tap no longer registers. This runs for spending tasks too, even
            // though their button is hidden.
            when (info.isFinished) {
                false -> {
                    statusTv?.text = context.getString(R.string.gkd_to_do)
                    statusTv?.isEnabled = true
                    statusTv?.setBackgroundResource(R.drawable.back_fea203_23)
                    statusTv?.setTextColor(ResourceUtils.getColor(R.color.color_ffffff))
                }
                true -> {
                    statusTv?.text = context.getString(R.string.gkd_had_done)
                    statusTv?.isEnabled = false
                    statusTv?.setBackgroundResource(R.drawable.back_f7f7f7_23)
                    statusTv?.setTextColor(ResourceUtils.getColor(R.color.color_999999))
                }
            }
        }
    }

    companion object

}
