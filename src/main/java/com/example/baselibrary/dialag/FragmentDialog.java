/*
 * Dialog used as the window of a DialogFragment, passed to the fragment through setFragment.
 * Dismissing the dialog also removes that fragment, and the listener and message setters do
 * nothing.
 */
package com.example.baselibrary.dialag;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;

import androidx.fragment.app.DialogFragment;

import java.lang.ref.WeakReference;

public class FragmentDialog extends Dialog {

    public FragmentDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Weak, so the dialog does not keep the fragment alive after it is gone.
     */
    private WeakReference<DialogFragment> fragmentRef;

    public void setFragment(DialogFragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void dismiss() {
        // DialogFragment normally learns of a dismiss through its own listener, which this class
        // drops. So the fragment is removed here, with state loss allowed in case the activity has
        // already saved its state.
        super.dismiss();
        if (fragmentRef != null && fragmentRef.get() != null) {
            fragmentRef.get().dismissAllowingStateLoss();
        }
    }

    // Listener and message setters are ignored.
    @Override
    public void setOnShowListener(OnShowListener listener) {

    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {

    }

    @Override
    public void setCancelMessage(Message msg) {

    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {

    }

    @Override
    public void setDismissMessage(Message msg) {

    }
}
