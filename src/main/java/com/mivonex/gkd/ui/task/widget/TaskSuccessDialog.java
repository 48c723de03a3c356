/*
 * Shows a success dialog that the user cannot cancel, with its title, button text and confirm
 * callback supplied through chained setters before it is shown. initViews copies the non-empty
 * texts into the inflated layout. The close icon only dismisses, while the confirm button runs the
 * callback and then dismisses. DialogGate decides whether the dialog may appear, and child views
 * are cached by id until the view is destroyed.
 */
package com.mivonex.gkd.ui.task.widget;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.quatanix.basic.utils.ScreenKt;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.manager.DialogGate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.HashMap;

public final class TaskSuccessDialog extends BaseMVVMDialogFragment implements View.OnClickListener {
    
    /**
     * Read only in initViews, so a null or empty value keeps the layout's own text.
     */
    private String titleText;
    private String buttonText;
    /**
     * Optional; when it is null the confirm button just dismisses.
     */
    private Function0<Unit> confirmListener;
    private HashMap<Integer, View> _$_findViewCache;
    
    /**
     * 设置窗口属性（宽度和高度）
     */
    @Override
    protected void configureWindow(Window window) {
        super.configureWindow(window);
        Dialog dialog = getDialog();
        WindowManager.LayoutParams attributes = null;
        if (dialog != null && dialog.getWindow() != null) {
            attributes = dialog.getWindow().getAttributes();
        }
        if (attributes != null) {
            attributes.width = (int) (ScreenKt.getScreenWidth() * 0.72f);
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        Dialog currentDialog = getDialog();
        if (currentDialog != null && currentDialog.getWindow() != null) {
            currentDialog.getWindow().setAttributes(attributes);
        }
    }
    
    @Override
    public int getLayoutResId() {
        return R.layout.activity_dialog_invite_success;
    }
    
    @Override
    public void initViews() {
        // Back presses and taps outside the dialog do not close it.
        setCancelable(false);
        ImageView ivClose = (ImageView) _$_findCachedViewById(R.id.iv_close);
        if (ivClose != null) {
            ivClose.setOnClickListener(this);
        }
        MaterialButton tvSure = (MaterialButton) _$_findCachedViewById(R.id.tv_sure);
        if (tvSure != null) {
            tvSure.setOnClickListener(this);
        }
        if (!TextUtils.isEmpty(titleText)) {
            ((TextView) _$_findCachedViewById(R.id.tv_title)).setText(titleText);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            ((MaterialButton) _$_findCachedViewById(R.id.tv_sure)).setText(buttonText);
        }
    }
    
    @Override
    public boolean canShow() {
        return DialogGate.Companion.getInstance().shouldShowDialog(3);
    }
    
    public final TaskSuccessDialog setTitleText(String text) {
        titleText = text;
        return this;
    }
    
    public final TaskSuccessDialog setButtonText(String text) {
        buttonText = text;
        return this;
    }
    
    public final TaskSuccessDialog setConfirmListener(Function0<Unit> listener) {
        confirmListener = listener;
        return this;
    }
    
    @Override
    public void onClick(View v) {
        // Drops the click when ViewExtKt.isNoMoreClick returns false for this view.
        if (v != null && !ViewExtKt.isNoMoreClick(v)) {
            return;
        }
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_sure) {
            // The callback runs first, and the dialog is dismissed whether or not a callback was
            // set.
            if (confirmListener != null) {
                confirmListener.invoke();
            }
            dismiss();
        }
    }

    // 缓存已查找过的子 View
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = _$_findViewCache.get(id);
        if (view == null) {
            View root = getView();
            // With no view yet, or none any longer, there is nothing to search, so this returns
            // null and caches nothing.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here drops the references to the old view tree, so a recreated view is searched
        // afresh instead of returning stale children.
        clearCache();
    }

}
