/*
 * Helpers for runtime permissions. They provide predefined permission groups and RxPermissions
 * wrappers that return an Observable per request. Two confirmation AlertDialogs are included, one
 * of which sends the user to the app's settings screen when permissions are missing.
 */
package com.example.baselibrary.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;

import com.example.baselibrary.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

/**
 * @Description:权限检测
 */
public class PermissionUtils {
    public static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    public static final String[] cameraPermissions = {
            Manifest.permission.CAMERA
    };
    /**
     * Union of the camera and storage groups, for screens that need both at once.
     */
    public static final String[] allPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    static {
        new Handler();
    }

    /**
     * Builds a new RxPermissions on the Activity for each call; the Observable emits true only
     * when every listed permission is granted.
     */
    public static Observable<Boolean> requestPermissions(final Activity activity, final String... permissions) {
        return new RxPermissions(activity).request(permissions);
    }

    /**
     * Requests nothing; it asks RxPermissions whether a rationale should be shown for the listed
     * permissions.
     */
    public static Observable<Boolean> requestPermissionsWithRationale(final Activity activity, final String... permissions) {
        return new RxPermissions(activity).shouldShowRequestPermissionRationale(activity, permissions);
    }

    /**
     * The cancel button only dismisses. The confirm button runs the caller's listener, and a null
     * listener just dismisses.
     */
    public static void showConfirmDialog(final Context context, String title, String msg,
                                         DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(R.string.gkd_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(R.string.gkd_sure, onClickListener)
                .show();
    }

    /**
     * The positive button opens the app's system settings page so the user can grant a permission
     * that was denied.
     */
    public static void showPermissionLackDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.base_prompt_message)
                .setMessage(R.string.base_permission_lack)
                .setNegativeButton(R.string.gkd_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(R.string.gkd_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        KeyboardUtils.openAppSettings(context);
                    }
                })
                .show();
    }
}
