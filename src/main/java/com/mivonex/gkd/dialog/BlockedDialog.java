/*
 * Shows a non-cancellable notice that the account is blocked, with a reason and a title that
 * differs for permanent blocks. The chained setters store the reason and flag in fields before the
 * dialog is shown. initViews then writes them into the layout, and only the confirm button closes
 * it.
 */
package com.mivonex.gkd.dialog;

import android.view.View;
import android.widget.TextView;

import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class BlockedDialog extends BaseMVVMDialogFragment implements View.OnClickListener {

    private String blockingReason;
    /**
     * Boolean object rather than boolean; a null value counts as not permanent, since only an
     * exact match with true selects the permanent title.
     */
    private Boolean permanent = false;
    private HashMap viewCache;

    /**
     * Returns this so setters can be chained; values must be set before initViews runs to appear.
     */
    public final BlockedDialog setPermanent(Boolean permanent) {
        this.permanent = permanent;
        return this;
    }

    public final BlockedDialog setBlockingReason(String blockingReason) {
        this.blockingReason = blockingReason;
        return this;
    }

    @Override
    public void initViews() {
        // Back presses and outside taps will not close the dialog, leaving tv_sure as the only way
        // out.
        setCancelable(false);
        ((TextView) findCachedView(R.id.tv_sure)).setOnClickListener(this);
        TextView tv_blocking_reason = (TextView) findCachedView(R.id.tv_blocking_reason);
        Intrinsics.checkExpressionValueIsNotNull(tv_blocking_reason, "tv_blocking_reason");
        // A null reason leaves the text view empty.
        tv_blocking_reason.setText(blockingReason);
        if (Intrinsics.areEqual(permanent, true)) {
            TextView tv_block_title = (TextView) findCachedView(R.id.tv_block_title);
            Intrinsics.checkExpressionValueIsNotNull(tv_block_title, "tv_block_title");
            tv_block_title.setText(getString(R.string.block_account_permanent));
            return;
        }
        TextView tv_block_title2 = (TextView) findCachedView(R.id.tv_block_title);
        Intrinsics.checkExpressionValueIsNotNull(tv_block_title2, "tv_block_title");
        tv_block_title2.setText(getString(R.string.block_account));
    }

    @Override
    public void onClick(View view) {
        // Throws if the framework passes a null view.
        Intrinsics.checkParameterIsNotNull(view, "view");
        if (view.getId() == R.id.tv_sure) {
            dismiss();
        }
    }

    public final BlockedDialog setCallback(BlockedDialogCallback blockedDialogCallback) {
        return this;
    }

    /**
     * Per-id view cache; returns null without caching while the fragment has no root view.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View findViewById = (View) this.viewCache.get(Integer.valueOf(id));
        if (findViewById == null) {
            View view = getView();
            if (view == null) {
                return null;
            }
            findViewById = view.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), findViewById);
        }
        return findViewById;
    }


    @Override
    public void clearCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.gkd_layout_blocked_dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    public interface BlockedDialogCallback {
    }
}
