/*
 * Bottom confirmation panel that reports the user's choice through a Boolean callback. Tapping
 * delete goes through dismiss, which passes true; tapping cancel goes through
 * dismissAllowingStateLoss, which passes false. Both overrides clear the callback after calling
 * it, so it fires at most once per assignment and holds no reference after closing.
 * configureWindow dims the background and pins the window to the bottom at full width.
 */
package com.mivonex.gkd.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mivonex.gkd.R;
import com.quatanix.basic.AppContext;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;
import com.mivonex.gkd.helper.ViewExtKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * dialog 删除提示框
 */
public final class DeleteDialogFragment extends BaseMVVMDialogFragment implements View.OnClickListener {
    /**
     * Set by the caller before the dialog is shown; when null, the choice is not reported.
     */
    private Function1<? super Boolean, Unit> onResultCallback;


    @Override
    public int getLayoutResId() {
        return R.layout.dialog_delete;
    }

    public final void setOnResultCallback(Function1<? super Boolean, Unit> cb) {
        onResultCallback = cb;
    }


    @Override
    public void initViews() {
        TextView tvDelete = (TextView)getViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);
        TextView tvCancel = (TextView)getViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are handled only when ViewExtKt.isNoMoreClick accepts them; a rejected click does
        // nothing.
        if (v != null && ViewExtKt.isNoMoreClick(v)) {
            Integer id =v != null ?v.getId() : null;
            if (id != null && id == R.id.tv_delete) {
                dismiss();
            } else if (id != null && id == R.id.tv_cancel) {
                dismissAllowingStateLoss();
            }

        }
    }


    @Override
    protected void configureWindow(Window window) {
        Intrinsics.checkParameterIsNotNull(window, "window");
        window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(AppContext.getContext(), R.color.color_66000000)));
        WindowManager.LayoutParams decorLayoutParams = window.getAttributes();
        // Bottom gravity, full width and content height give a full-width panel at the bottom.
        decorLayoutParams.gravity = Gravity.BOTTOM;
        decorLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        decorLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The slide animation is applied only when isAnimated is true; the other window settings
        // apply either way.
        if (this.isAnimated()) {
            window.getAttributes().windowAnimations = R.style.dialogAnim;
        }

        window.setAttributes(decorLayoutParams);
        View decorView = window.getDecorView();
        // Clearing the decor view's padding lets the layout reach the screen edges at full width.
        decorView.setPadding(0, 0, 0, 0);
    }

    private HashMap viewCache;

    /**
     * Finds a view in the dialog's root view, caching the result by id.
     */
    public View getViewById(int id) {
        // Returns null while no root view exists, before onCreateView or after the view is
        // destroyed. A missing id also caches null, so that id is looked up again on the next
        // call.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }

        View view = (View)viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (null == root) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearCache() {
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void dismiss() {
        // Any call to dismiss, not only from the delete button, reports true to the callback.
        if (onResultCallback != null) {
             Unit result = onResultCallback.invoke(true);
        }
        onResultCallback =  null;
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Any call here, including from the cancel button, reports false. The state-loss variant
        // also works after the host has saved its state.
        if (onResultCallback != null) {
           Unit result = onResultCallback.invoke(false);
        }
        onResultCallback = null;
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

}
