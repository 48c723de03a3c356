/*
 * Click handler that reads the original save arguments back through consumer.owner and calls
 * saveBitmapWithPermission again, restarting the whole permission-and-save chain. Which button was
 * pressed is not checked.
 */
package com.mivonex.gkd.utils;

import android.content.DialogInterface;

final class PermissionRetryListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PermissionSaveAction action = consumer.owner;
        ImageUtil.saveBitmapWithPermission(action.getActivity(), action.getBitmap(), action.getSaveName(), action.getSilent());
    }

    PermissionRetryListener(PermissionResultConsumer consumer) {
        this.consumer = consumer;
    }

    final PermissionResultConsumer consumer;
}
