/*
 * Success end of the save chain. It ignores the emitted string and shows the saved toast on the
 * main thread unless the request was silent.
 */
package com.mivonex.gkd.utils;

import com.example.baselibrary.utils.ToastUtils;
import com.mivonex.gkd.R;

import io.reactivex.functions.Consumer;

final class SaveSuccessConsumer implements Consumer<String> {
    @Override
    public final void accept(String it) {
        if(!owner.getSilent()) {
            ToastUtils.Companion.showShort(owner.getActivity().getString(R.string.gkd_save_success));
        }

    }

    SaveSuccessConsumer(PermissionSaveAction owner) {
        this.owner = owner;
    }

    final PermissionSaveAction owner;
}
