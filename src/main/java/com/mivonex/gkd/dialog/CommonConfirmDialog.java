/*
 * Shows a non-cancelable message dialog with a single confirm button. The caller sets the message
 * and the confirm text before showing. initViews copies both into the layout, and the confirm
 * click is the only way to dismiss.
 */
package com.mivonex.gkd.dialog;

import android.view.View;
import android.widget.TextView;

import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;

import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

/*
 * 通用说明弹窗
 */
public final class CommonConfirmDialog
        extends BaseMVVMDialogFragment
        implements View.OnClickListener {

    private String message;

    private String confirmText;

    public final CommonConfirmDialog setConfirmText(@Nullable String text) {
        this.confirmText = text;
        return this;
    }

    public final CommonConfirmDialog setMessage(@Nullable String message) {
        this.message = message;
        return this;
    }

    @Override
    public void initViews() {
        // Back presses and outside touches do not close the dialog, leaving confirm as the only
        // exit.
        this.setCancelable(false);
        TextView confirmView = (TextView)this.findViewCached(R.id.tv_confirm);
        confirmView.setOnClickListener(this);
        TextView tvContent = (TextView)this.findViewCached(R.id.tv_message);
        // A null message displays as empty text in the TextView.
        tvContent.setText(message);
        TextView tvConfirm = (TextView)this.findViewCached(R.id.tv_confirm);
        tvConfirm.setText(confirmText);
    }

    @Override
    public void onClick(@Nullable View v) {
        // A null view leaves id null, so the click is ignored.
        Integer id = null;
        if (v != null) {
            id = v.getId();
        }

        if (id != null && id == R.id.tv_confirm) {
            this.dismiss();
        }

    }

    private HashMap findViewCache;

    /**
     * 绑定id
     */
    public View findViewCached(final int id) {
        // Lazily creates the cache and fills misses from the root view. It returns null while
        // getView is null.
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

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_common_confirm;
    }

    /**
     * On Destroy View
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

}
