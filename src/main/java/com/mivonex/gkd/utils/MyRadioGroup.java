/*
 * Keeps at most one RadioButton checked among the buttons at any depth inside this LinearLayout,
 * tracking the choice by view id in checkedId. addView wires each RadioButton, whether added
 * directly or inside an added ViewGroup, to the shared buttonListener, and adopts any button that
 * is already checked. buttonListener then unchecks the previous id and records the new one
 * whenever a button becomes checked. Every change of checkedId goes through setCheckedId, which
 * notifies the OnCheckedChangeListener. The group's own layout params treat a missing width or
 * height as wrap_content.
 */
package com.mivonex.gkd.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class MyRadioGroup extends LinearLayout {
    /**
     * Id of the checked button, or -1 when none is checked; buttons need distinct ids, since the
     * group finds and unchecks them by id.
     */
    private int checkedId = -1;
    private OnCheckedChangeListener checkedChangeListener;
    private HierarchyListenerWrapper hierarchyWrapper = new HierarchyListenerWrapper();
    /**
     * Unchecking the previous button fires this listener again with isChecked false, which returns
     * at once; checking the button that is already recorded is ignored the same way.
     */
    private final CompoundButton.OnCheckedChangeListener buttonListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!isChecked || buttonView.getId() == MyRadioGroup.this.checkedId) {
                return;
            }
            if (MyRadioGroup.this.checkedId != -1) {
                // The old id is unchecked before checkedId is overwritten, because afterwards it
                // would be lost.
                MyRadioGroup.this.setButtonChecked(MyRadioGroup.this.checkedId, false);
            }
            MyRadioGroup.this.setCheckedId(buttonView.getId());
        }
    };

    protected MyRadioGroup(){
        super(null);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The wrapper is installed through super, so the override below, which only stores a
        // delegate, cannot replace it.
        super.setOnHierarchyChangeListener(this.hierarchyWrapper);
    }

    private void setCheckedId(int id) {
        this.checkedId = id;
        if (this.checkedChangeListener != null) {
            this.checkedChangeListener.onCheckedChanged(this, this.checkedId);
        }

    }

    /**
     * Depth-first search over the children; when several buttons are checked, the last one in
     * child order wins, and null means none is checked.
     */
    public RadioButton findCheckedButton(ViewGroup viewGroup){
        RadioButton radioButton = null;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if(viewGroup.getChildAt(i) instanceof RadioButton){
                if (((RadioButton) viewGroup.getChildAt(i)).isChecked()) {
                    radioButton = (RadioButton) viewGroup.getChildAt(i);
                }
            }else if(viewGroup.getChildAt(i) instanceof ViewGroup){
                RadioButton nested = findCheckedButton((ViewGroup) viewGroup.getChildAt(i));
                if (nested != null) {
                    radioButton = nested;
                }
            }
        }
        return radioButton;
    }

    /**
     * Wires only the buttons present in the container at the moment it is added; buttons added to
     * that container later are not wired by this group.
     */
    private void trackButtons(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(this.buttonListener);
            } else if (child instanceof ViewGroup) {
                trackButtons((ViewGroup) child);
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if(child instanceof RadioButton){
            RadioButton radioButton = (RadioButton) child;
            radioButton.setOnCheckedChangeListener(this.buttonListener);
            // A button added already checked becomes the selection after the earlier one is
            // unchecked, so the last checked button added wins.
            if (radioButton.isChecked()) {
                if (this.checkedId != -1) {
                    this.setButtonChecked(this.checkedId, false);
                }

                this.setCheckedId(radioButton.getId());
            }
        }else if(child instanceof ViewGroup){
            this.trackButtons((ViewGroup) child);
            RadioButton radioButton = findCheckedButton((ViewGroup) child);
            if (radioButton != null && radioButton.isChecked()) {
                if (this.checkedId != -1) {
                    this.setButtonChecked(this.checkedId, false);
                }

                this.setCheckedId(radioButton.getId());
            }
        }

        // Listeners and selection are settled before the child is actually attached.
        super.addView(child, index, params);
    }

    private void setButtonChecked(int id, boolean state) {
        // findViewById searches the whole subtree, so nested buttons are found; an id no longer
        // present is ignored.
        View button = this.findViewById(id);
        if (button != null && button instanceof RadioButton) {
            ((RadioButton) button).setChecked(state);
        }

    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MyRadioGroup.RadioGroupLayoutParams;
    }

    public int getCheckedRadioButtonId() {
        return this.checkedId;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // After inflation, the recorded button is checked again and any listener already set is
        // notified of the initial choice.
        if (this.checkedId != -1) {
            this.setButtonChecked(this.checkedId, true);
            this.setCheckedId(this.checkedId);
        }

    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MyRadioGroup.RadioGroupLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public MyRadioGroup.RadioGroupLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MyRadioGroup.RadioGroupLayoutParams(this.getContext(), attrs);
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // Stores the caller's listener in the wrapper, which forwards child added and removed
        // events to it; null stops the forwarding.
        this.hierarchyWrapper.delegate = listener;
    }

    private class HierarchyListenerWrapper implements OnHierarchyChangeListener {
        private OnHierarchyChangeListener delegate;

        private HierarchyListenerWrapper() {
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (this.delegate != null) {
                this.delegate.onChildViewRemoved(parent, child);
            }

        }

        @Override
        public void onChildViewAdded(View parent, View child) {
            if (this.delegate != null) {
                this.delegate.onChildViewAdded(parent, child);
            }

        }
    }

    public static class RadioGroupLayoutParams extends LinearLayout.LayoutParams {

        public RadioGroupLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public RadioGroupLayoutParams(int w, int h) {
            super(w, h);
        }

        /**
         * A missing layout_width or layout_height defaults to -2, wrap_content, instead of making
         * inflation fail.
         */
        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            if (a.hasValue(widthAttr)) {
                this.width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                this.width = -2;
            }

            if (a.hasValue(heightAttr)) {
                this.height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                this.height = -2;
            }

        }
    }

    /**
     * Receives the group and the new checked id each time setCheckedId runs, including the repeat
     * call from onFinishInflate.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }
}
