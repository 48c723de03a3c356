/*
 * Shows a notice that an account cancellation is under review, but only when stored cancellation
 * info exists and its state is 1. Before the dialog appears, the current time in seconds is saved
 * through AppPreferences.setOneDayShow. The SealUpDialog carries error code -231 and the reviewing
 * message.
 */
package com.mivonex.gkd.ui.vip.dialog;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.login.CancellationApplyingInfo;
import com.mivonex.gkd.dialog.SealUpDialog;
import com.mivonex.gkd.utils.AppPreferences;

public final class CancellationDialogHelper {
    public static final void showCancellationDialog(FragmentManager fragmentManager, Context context) {
        CancellationApplyingInfo cancellationApplyingInfo = AppPreferences.getCancellationApplyingInfo();
        if (cancellationApplyingInfo != null && cancellationApplyingInfo.getState() == 1) {
            // Milliseconds divided by 1000 give epoch seconds, which are truncated and narrowed to
            // int before saving.
            AppPreferences.setOneDayShow((int) (System.currentTimeMillis() / 1000));
            SealUpDialog sealUpDialog = new SealUpDialog();
            sealUpDialog.setErrorCode(-231);
            sealUpDialog.setMessage(context.getResources().getString(R.string.account_cancellation_reviewing));
            // Either button only closes the dialog
            sealUpDialog.setListener(new SealUpDialog.SealUpListener() {
                @Override
                public void onConfirm(SealUpDialog dialog, Boolean checked) {
                    // The null check guards the dismiss call in case the callback receives no
                    // dialog.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onClose(SealUpDialog dialog) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            sealUpDialog.showDialog(fragmentManager);
        }
    }
}
