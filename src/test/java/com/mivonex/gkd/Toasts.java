package com.mivonex.gkd;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

/** The text of the app's latest toast (ToastUtils shows its text in a custom view, not through setText). */
public final class Toasts {
    private Toasts() {
    }

    public static String latest() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return null;
        }
        View message = toast.getView().findViewById(com.example.baselibrary.R.id.message);
        return message instanceof TextView ? ((TextView) message).getText().toString() : null;
    }
}
