/*
 * Shows a dialog with an optional title, optional content and one confirm button. Confirm passes
 * this dialog with isShow true to the optional OnRulesConfirmListener, then dismisses. Empty title
 * or content leaves the layout's own text in place. View lookups are cached and then cleared in
 * onDestroyView.
 */
package com.mivonex.gkd.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

/*
 * 通用规则弹窗
 */
public final class CommonRulesDialog
        extends BaseMVVMDialogFragment
        implements View.OnClickListener {

    public interface OnRulesConfirmListener {
        /**
         * In this class isShow is always true when it reaches the listener.
         */
        public void onConfirm(@NotNull CommonRulesDialog dialog, @NotNull Boolean isShow);
    }

    private OnRulesConfirmListener listener;
    private String title;
    private String content;


    @Override
    public void onClick(@NotNull View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                // The dialog is dismissed whether or not a listener is set.
                if (this.listener != null) {
                    OnRulesConfirmListener currentListener = this.listener;
                    Boolean isShow;
                    isShow = true;

                    currentListener.onConfirm(this, isShow);
                }

                this.dismiss();
            default:
        }
    }


    public final CommonRulesDialog setContent(@Nullable String content) {
        this.content = content;
        return this;
    }

    public final CommonRulesDialog setTitle(@Nullable String title) {
        this.title = title;
        return this;
    }

    @Override
    public void initViews() {
        // tv_sure is cast to MaterialButton, so the layout must declare it as one.
        MaterialButton tvSure = (MaterialButton) this.findViewCached(R.id.tv_sure);
        tvSure.setOnClickListener(this);
        String tvTitleStr = this.title;
        // A null or empty title leaves the layout's default text rather than hiding the view.
        if (!TextUtils.isEmpty(tvTitleStr)) {
            TextView tvTitle = (TextView) this.findViewCached(R.id.tv_title);
            tvTitle.setText(tvTitleStr);
        }

        String tvContentStr = this.content;
        if (!TextUtils.isEmpty(tvContentStr)) {
            TextView tvContent = (TextView) this.findViewCached(R.id.tv_content);
            tvContent.setText(tvContentStr);
        }

    }

    private HashMap findViewCache;

    /**
     * 绑定id
     */
    public View findViewCached(final int id) {
        // Returns the cached view, or searches the root view on a miss and caches the result. It
        // returns null while getView is null.
        if (findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        View view = (View) findViewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            findViewCache.put(id, view);
        }

        return view;
    }

    /**
     * 清除缓存
     */
    @Override
    public void clearCache() {
        if (findViewCache != null) {
            findViewCache.clear();
        }
    }

    /**
     * Get Layout Res Id
     */
    @Override
    public int getLayoutResId() {
        return R.layout.dialog_common_rules;
    }

    /**
     * On Destroy View
     */
    @Override
    public void onDestroyView() {
        // The cache is cleared after the base teardown so views from the old hierarchy are not
        // reused.
        super.onDestroyView();
        clearCache();
    }

}
