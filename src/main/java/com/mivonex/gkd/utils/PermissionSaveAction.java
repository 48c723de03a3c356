/*
 * Holds one save request's activity, bitmap, file name and silent flag, and acts on the first
 * storage permission answer. When granted, it runs SaveBitmapObservable on an io thread and
 * delivers the outcome to SaveSuccessConsumer or SaveErrorConsumer on the main thread. When
 * refused, it requests WRITE_EXTERNAL_STORAGE again with a rationale and passes that answer to
 * PermissionResultConsumer. The helper classes read the request back through the package-private
 * getters.
 */
package com.mivonex.gkd.utils;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;

import com.example.baselibrary.utils.PermissionUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

final class PermissionSaveAction implements Consumer<Boolean> {
    private final Activity activity;
    private final Bitmap bitmap;
    private final String saveName;
    private final boolean silent;


    public final void onPermissionResult(final boolean granted) {
        // subscribeOn keeps the file write off the main thread, and observeOn brings the toast
        // back to it.
        if(granted)
            Observable.create(new SaveBitmapObservable(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaveSuccessConsumer(this), new SaveErrorConsumer(this));
        else
            PermissionUtils.requestPermissionsWithRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new PermissionResultConsumer(this));
    }

    @Override
    public void accept(Boolean granted) {
        onPermissionResult(granted);
    }

    PermissionSaveAction(final Activity activity, final Bitmap bitmap, final String saveName, final boolean silent) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.saveName = saveName;
        this.silent = silent;
    }

    Activity getActivity() {
        return activity;
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    String getSaveName() {
        return saveName;
    }

    boolean getSilent() {
        return silent;
    }
}
