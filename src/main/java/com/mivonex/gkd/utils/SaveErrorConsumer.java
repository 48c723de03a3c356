/*
 * Error end of the save chain. It shows the save-failed toast on the main thread unless the
 * request was silent; the Throwable is neither inspected nor logged.
 */
package com.mivonex.gkd.utils;

import com.example.baselibrary.utils.ToastUtils;
import com.mivonex.gkd.R;

import io.reactivex.functions.Consumer;

final class SaveErrorConsumer implements Consumer<Throwable> {
    @Override
    public final void accept(Throwable it) {
        if(!owner.getSilent()) {
            ToastUtils.Companion.showShort(owner.getActivity().getString(R.string.share_save_err));
        }

    }

    SaveErrorConsumer(PermissionSaveAction owner) {
        this.owner = owner;
    }

    final PermissionSaveAction owner;
}
