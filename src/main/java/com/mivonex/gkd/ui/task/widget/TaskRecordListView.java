/*
 * Shows a vertical stack of task record rows, one TaskRecordView per DailyRecordDetailBean, and
 * setRecords replaces every row each time it is called.
 */
package com.mivonex.gkd.ui.task.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quatanix.basic.utils.ScreenKt;
import com.mivonex.gkd.ui.task.bean.DailyRecordDetailBean;

import java.util.List;

public final class TaskRecordListView extends LinearLayout {
    
    
    public TaskRecordListView(Context context) {
        this(context, null);
    }
    
    public TaskRecordListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public TaskRecordListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }
    
    /**
     * Removes the old rows first, so repeated calls never stack up. An empty list leaves the view
     * empty, and a null list throws NullPointerException from the loop.
     */
    public final void setRecords(List<DailyRecordDetailBean> list ) {
        clearRecords();
        for (DailyRecordDetailBean bean : list) {
            addRecordView(bean);
        }
    }
    
    /**
     * Builds one row from the bean: the task type name becomes the title, the obtained activity
     * gets a '+' prefix (5 becomes "+5"), and the type picks the value's color.
     */
    private final void addRecordView(DailyRecordDetailBean bean) {
        TaskRecordView recordView = new TaskRecordView(getContext());
        recordView.setTaskTitle(bean.getTaskTypesName());
        recordView.setTaskValue("+" + bean.getObtainedActivity());
        recordView.setTaskType(bean.getType());
        // Each row spans the full width at a fixed 45dp height.
        addView(recordView, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenKt.dpToPx(45f)));
    }
    
    private final void clearRecords() {
        removeAllViews();
    }

}
