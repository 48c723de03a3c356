/*
 * Shows a bottom-anchored confirmation with cancel and relieve buttons. Relieve passes this dialog
 * to the optional OnRelieveListener and then dismisses, while cancel only dismisses.
 * configureWindow pins the window to the bottom, and view lookups are cached until onDestroyView
 * clears them.
 */
package com.mivonex.gkd.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

/**
 * 底部解除弹窗
 */
public final class BottomRelieveDialog
        extends BaseMVVMDialogFragment
        implements View.OnClickListener {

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
        return R.layout.dialog_relieve;
    }


    /**
     * Receives the dialog itself, so the handler can use it before dismissal completes.
     */
    public static interface OnRelieveListener {
        public void onRelieve(@NotNull BottomRelieveDialog dialog);
    }

    /**
     * Init Views
     */
    @Override
    public void initViews() {
        TextView cancel = (TextView) this.findViewCached(R.id.tv_cancel);
        cancel.setOnClickListener(this);
        TextView relieve = (TextView) this.findViewCached(R.id.tv_relieve);
        relieve.setOnClickListener(this);
    }

    @Override
    public void onClick(@NotNull View v) {
        int id = v.getId();
        switch (id) {
            // The listener runs before dismiss, so it sees a dialog that is still showing.
            case R.id.tv_relieve:
                OnRelieveListener currentListener = listener;
                if (currentListener != null) {
                    currentListener.onRelieve(this);
                }

                dismiss();
                break;
            // Last case, so no break is needed. Any other id does nothing.
            case R.id.tv_cancel:
                dismiss();
        }

    }

    /**
     * 弹窗显示在底部
     */
    @Override
    protected void configureWindow(@NotNull Window window) {
        // Base window setup runs first, then the gravity is overridden with bottom placement.
        super.configureWindow(window);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

   /**
     * On Destroy View
     */
    @Override
    public void onDestroyView() {
        // The cache is cleared after the base teardown so stale views are not reused when the view
        // is recreated.
        super.onDestroyView();
        clearCache();
    }

    public final void show(@NotNull AppCompatActivity activity) {
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        this.show(supportFragmentManager, "");
    }

    /**
     * Unlike the views, the listener survives view destruction and is only replaced through
     * setListener.
     */
    @Nullable private OnRelieveListener listener;

    public final BottomRelieveDialog setListener(@Nullable OnRelieveListener listener) {
        this.listener = listener;
        return this;
    }
}
