/*
 * Draws one task record row by inflating a layout into this ConstraintLayout. Its setters write
 * the title, write the earnings text and pick the earnings color by type, and each child view is
 * looked up once and then kept in a map.
 */
package com.mivonex.gkd.ui.task.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.baselibrary.utils.ResourceUtils;
import com.mivonex.gkd.R;

import java.util.HashMap;

public final class TaskRecordView extends ConstraintLayout {
    
    /**
     * Maps view ids to the children found by _$_findCachedViewById, and is created on the first
     * lookup.
     */
    private HashMap<Integer, View> _$_findViewCache;
    
    public TaskRecordView(Context context) {
        this(context, null);
    }
    
    public TaskRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public TaskRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating in the constructor attaches the children to this view, so the setters can find
        // them right after construction.
        inflate(context, getLayoutId(), this);
    }
    
    public final void setTaskTitle(String text) {
        ((TextView) _$_findCachedViewById(R.id.tv_task_title)).setText(text);
    }
    
    public final void setTaskValue(String text) {
        ((TextView) _$_findCachedViewById(R.id.tv_task_earnings)).setText(text);
    }
    
    /**
     * Type 0 paints the earnings text with color_bbbbbb, and every other value uses color_ff577a.
     */
    public final void setTaskType(int type) {
        if (type == 0) {
            ((TextView) _$_findCachedViewById(R.id.tv_task_earnings)).setTextColor(ResourceUtils.getColor(R.color.color_bbbbbb));
        } else {
            ((TextView) _$_findCachedViewById(R.id.tv_task_earnings)).setTextColor(ResourceUtils.getColor(R.color.color_ff577a));
        }
    }
    
    private final int getLayoutId() {
        return R.layout.layout_task_record_view;
    }
    
    // 缓存已查找过的子 View
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = _$_findViewCache.get(id);
        // A stored null reads as a miss, so an id missing from the layout is searched again on
        // every call.
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }
}
