/*
 * Shows an account-restriction message with a close icon and one button that reads either as an
 * acknowledgement or as an appeal. Callers chain the setters for message, error code, appeal flag
 * and listener. initViews picks the button label from the error code and flag, and onClick
 * forwards both controls to the listener without dismissing. A map caches looked-up views until
 * onDestroyView empties it.
 */
package com.mivonex.gkd.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class SealUpDialog extends BaseMVVMDialogFragment implements View.OnClickListener {
    /**
     * Defaults to false; with errorCode left at its default of 0, which is not one of the appeal
     * codes, the button then shows the acknowledge label.
     */
    private boolean canAppeal;
    private int errorCode;
    private SealUpListener listener;
    private HashMap viewCache;
    private String message;

    public final SealUpDialog setListener(final SealUpListener listener) {
        this.listener = listener;
        return this;
    }

    public final SealUpDialog setMessage(final String message) {
        this.message = message;
        return this;
    }

    public final SealUpDialog setCanAppeal(final boolean canAppeal) {
        this.canAppeal = canAppeal;
        return this;
    }

    public final SealUpDialog setErrorCode(final int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    @Override
    public void initViews() {
        // Not cancelable, so the close icon and the button, both routed to the listener, are the
        // only responses.
        this.setCancelable(false);
        ((ImageView) this.getCachedView(R.id.iv_close)).setOnClickListener(this);
        ((TextView) this.getCachedView(R.id.tv_sure)).setOnClickListener(this);
        TextView tv_message = (TextView) this.getCachedView(R.id.tv_message);
        Intrinsics.checkExpressionValueIsNotNull(tv_message, "tv_message");
        tv_message.setText(message);
        String sureLabel;
        // codes -214 and -215 always offer an appeal
        if (errorCode != -214 && errorCode != -215 && !canAppeal) {
            // Example: errorCode 0 with canAppeal false takes this branch; errorCode -214 with
            // canAppeal false, or any code with canAppeal true, gets the appeal label instead.
            TextView tv_sure = (TextView) this.getCachedView(R.id.tv_sure);
            Intrinsics.checkExpressionValueIsNotNull(tv_sure, "tv_sure");
            sureLabel = this.getString(R.string.gkd_i_knew);
            tv_sure.setText(sureLabel);
        } else {
            TextView tv_sure = (TextView) this.getCachedView(R.id.tv_sure);
            Intrinsics.checkExpressionValueIsNotNull(tv_sure, "tv_sure");
            sureLabel = this.getString(R.string.gkd_i_appeal);
            tv_sure.setText(sureLabel);
        }

    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        switch (view.getId()) {
            default:
                break;
            // Neither control dismisses the dialog; the listener receives the fragment and
            // decides.
            case R.id.iv_close:
                SealUpListener closeListener = this.listener;
                if (closeListener != null) {
                    closeListener.onClose(this);
                }

                break;
            case R.id.tv_sure:
                SealUpListener confirmListener = this.listener;
                if (confirmListener != null) {
                    // The flag is always true whichever label the button shows, so a listener that
                    // must tell acknowledgement from appeal needs its own record of the code and
                    // flag it set.
                    confirmListener.onConfirm(this, true);
                }
        }

    }

    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        View root;
        if (view == null) {
            root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void clearCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_seal_up;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    /**
     * onClose follows the close icon and onConfirm the sure button.
     */
    public interface SealUpListener {
        void onClose(SealUpDialog fragment);

        void onConfirm(SealUpDialog fragment, Boolean pause);
    }
}
