/*
 * Shows a text in a non-cancelable dialog and copies it to the clipboard when the confirm button
 * is tapped. A caller sets the text with setContent before the dialog is shown. initViews then
 * fills or hides the text view, and onClick either closes the dialog or copies, shows a success
 * toast and closes it. Views are looked up through getViewById, whose per-id cache is emptied in
 * onDestroyView so that a recreated view hierarchy is searched afresh.
 */
package com.mivonex.gkd.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.baselibrary.utils.ToastUtils;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;
import com.mivonex.gkd.utils.ClipboardUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * Dialog that shows a piece of text and copies it to the clipboard on confirm.
 */
public final class CopyDialog extends BaseMVVMDialogFragment implements View.OnClickListener {

    /**
     * Starts empty, so a dialog shown without setContent hides its text view and copies an empty
     * string on confirm.
     */
    private String content = "";

    /**
     * Returns this so calls can be chained. It must run before initViews for the text to appear,
     * because the view is filled only there.
     */
    public final CopyDialog setContent(String content) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        this.content = content;
        return this;
    }

    private final String sureText = "";

    @Override
    public void initViews() {
        // Back presses and touches outside do not close the dialog, so it ends only through the
        // close icon or the confirm button.
        setCancelable(false);
        TextView tvSure = (TextView)getViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);
        ImageView ivCancel = (ImageView)getViewById(R.id.iv_copy_cancel);
        ivCancel.setOnClickListener(this);

        // Empty text collapses the view with GONE rather than leaving a blank area.
        if (!TextUtils.isEmpty(content)) {
            TextView tvContent = (TextView)getViewById(R.id.tv_content);
            Intrinsics.checkExpressionValueIsNotNull(tvContent, "tv_content");
            tvContent.setText(content);
        } else {
            TextView tvContent2 = (TextView)getViewById(R.id.tv_content);
            Intrinsics.checkExpressionValueIsNotNull(tvContent2, "tv_content");
            tvContent2.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(sureText)) {
            TextView tvSure2 = (TextView)getViewById(R.id.tv_sure);
            Intrinsics.checkExpressionValueIsNotNull(tvSure2, "tv_sure");
            tvSure2.setText(sureText);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_copy;
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        switch (view.getId()) {
            case R.id.iv_copy_cancel:
                dismiss();
                break;
            case R.id.tv_sure:
                ClipboardUtils.copyToClipboard(requireContext(), content);
                ToastUtils.Companion.showShort(getString(R.string.gkd_copy_success));
                dismiss();
                break;
            default: break;
        }
    }

    private HashMap viewCache;

    /**
     * Finds a view in the dialog's root view, caching the result by id.
     */
    public View getViewById(int id) {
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
        super.onDestroyView();
        this.clearCache();
    }
}
