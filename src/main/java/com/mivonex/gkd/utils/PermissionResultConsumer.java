/*
 * Handles the answer to the second, rationale-backed storage permission request that
 * PermissionSaveAction issues after a refusal. On true it shows a confirm dialog whose click,
 * through PermissionRetryListener, restarts saveBitmapWithPermission with the same arguments. On
 * false it shows the permission-lack dialog.
 */
package com.mivonex.gkd.utils;

import android.app.Activity;

import com.example.baselibrary.utils.PermissionUtils;
import com.mivonex.gkd.R;

import io.reactivex.functions.Consumer;

final class PermissionResultConsumer implements Consumer<Boolean> {
    @Override
    public final void accept(Boolean it) {
        // Unboxes the emitted Boolean; a null value would throw NullPointerException here.
        this.onPermissionResult(it.booleanValue());
    }

    public final void onPermissionResult(boolean granted) {
        if(granted) {
            Activity activity = owner.getActivity();
            PermissionUtils.showConfirmDialog(activity, activity.getString(R.string.gkd_permission_apply),
                            owner.getActivity().getString(R.string.gkd_permission_storage_please_authorize),
                                new PermissionRetryListener(this));
        } else {
            PermissionUtils.showPermissionLackDialog(owner.getActivity());
        }

    }

    PermissionResultConsumer(PermissionSaveAction owner) {
        this.owner = owner;
    }

    final PermissionSaveAction owner;
}
