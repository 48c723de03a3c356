/*
 * Does the write at subscription time. It saves the owner's bitmap into
 * StorageUtils.getAppDirectory() under the stored name, then emits one string that only signals
 * success. An exception from saveBitmapToDirectory becomes the chain's error instead.
 */
package com.mivonex.gkd.utils;

import com.example.baselibrary.utils.StorageUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class SaveBitmapObservable implements ObservableOnSubscribe<String> {
    @Override
    public final void subscribe(ObservableEmitter<String> e) {
        ImageUtil.saveBitmapToDirectory(owner.getActivity(), owner.getBitmap(), StorageUtils.getAppDirectory(), owner.getSaveName());
        e.onNext(" ");
    }

    SaveBitmapObservable(PermissionSaveAction owner) {
        this.owner = owner;
    }

    final PermissionSaveAction owner;
}
