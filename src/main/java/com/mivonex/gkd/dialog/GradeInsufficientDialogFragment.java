/*
 * Dialog with three actions: go to the task center, go to the VIP page, or close. The task and VIP
 * buttons each first dismiss this dialog and then start their activity with the fragment's
 * context, while the back icon only dismisses. The style is set in onCreate, and the per-id view
 * cache is cleared in onDestroyView.
 */
package com.mivonex.gkd.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.ui.my.activity.VipActivity;
import com.mivonex.gkd.ui.task.activity.TaskCenterV2Activity;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

/**
 * Shown when the user's grade is too low; leads to the task center or the VIP page.
 */
public final class GradeInsufficientDialogFragment extends BaseMVVMDialogFragment implements View.OnClickListener {
    /**
     * Static entry point; newInstance returns a fresh dialog with no arguments.
     */
    public static final Companion Companion = new Companion(null);


    @Override
    public void initViews() {
        ImageView ivBack = (ImageView)getViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        TextView tvTask = (TextView)getViewById(R.id.tv_task);
        tvTask.setOnClickListener(this);
        TextView tvVip = (TextView)getViewById(R.id.tv_vip);
        tvVip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks go through ViewExtKt.isNoMoreClick first. A click it rejects is ignored, as is
        // any id not listed below.
        if (v != null && ViewExtKt.isNoMoreClick(v)) {
            Integer id =v != null ?v.getId() : null;
            if (id != null && id == R.id.tv_task) {
                dismiss();
                TaskCenterV2Activity.Companion.start(getContext());
            } else if (id != null && id == R.id.tv_vip) {
                dismiss();
                VipActivity.Companion.start(getContext());
            } else if (id != null && id == R.id.iv_back) {
                dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.TranslucentNoTitle);
    }

    private HashMap viewCache;

    /**
     * Finds a view in the dialog's root view, caching the result by id.
     */
    public View getViewById(int id) {
        // Returns null before the view is created or after it is destroyed. Otherwise each found
        // view is searched for once and then reused from the cache.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View)viewCache.get(id);
        if (view == null) {
           View root = this.getView();
            if (null == root) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void clearCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing after super.onDestroyView drops the cached views of the destroyed hierarchy, so
        // a recreated one is searched anew.
        super.onDestroyView();
        this.clearCache();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_grade_insufficient;
    }

    public static final class Companion {
        private Companion() {}

        public final GradeInsufficientDialogFragment newInstance() {
            return new GradeInsufficientDialogFragment();
        }

        /**
         * Used by the static field initializer; it forwards to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
