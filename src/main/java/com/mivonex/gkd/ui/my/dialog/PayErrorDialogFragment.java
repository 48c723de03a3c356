/*
 * Shows a payment error dialog with a single confirm button. newInstance stores an error key in
 * the arguments. initViews maps two known keys to specific messages, and confirm dismisses the
 * dialog. Views are cached per id until onDestroyView clears the cache.
 */
package com.mivonex.gkd.ui.my.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.os.BundleKt;

import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;

import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class PayErrorDialogFragment extends BaseMVVMDialogFragment implements View.OnClickListener {

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_pay_error;
    }

    /**
     * Read from the arguments in initViews; null when no arguments were set.
     */
    private String errorKey;

    @Override
    public void initViews() {
        errorKey = getArguments() != null ? getArguments().getString("key") : null;
        ((TextView) findCachedViewById(R.id.tv_confirm)).setOnClickListener(this);
        // Intrinsics.areEqual is null-safe, so a null or unknown key matches neither branch and
        // leaves the message as the layout defines it.
        if (Intrinsics.areEqual(errorKey, "PAYMENT_NOT_AVAILABLE")) {
            TextView textView = (TextView) findCachedViewById(R.id.tv_message);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_message");
            textView.setText(getString(R.string.dialog_payment_not_available));
        } else if (Intrinsics.areEqual(errorKey, "NOT_RECHARGEABLE_AMOUNT")) {
            TextView textView = (TextView) findCachedViewById(R.id.tv_message);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_message");
            textView.setText(getString(R.string.dialog_not_rechargeable_amount));
        }
    }

    @Override
    public void onClick(View view) {
        // Only tv_confirm is given this listener, so it is the one button that closes the dialog.
        if (view != null && view.getId() == R.id.tv_confirm) {
            dismiss();
        }
    }

    @Override
    public void onCreate( Bundle bundle) {
        super.onCreate(bundle);
        // Set in onCreate, before DialogFragment builds its dialog, so AlertDialogStyle applies.
        setStyle(STYLE_NORMAL, R.style.AlertDialogStyle);
    }

    private HashMap viewCache;

    public static final Companion Companion = new Companion(null);

    /**
     * Returns null without caching while there is no fragment view; otherwise it looks each id up
     * once and caches the result.
     */
    public View findCachedViewById(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    public void clearCache() {
        // Keeps the map and only empties it, ready for the next view.
        HashMap viewCache = this.viewCache;
        if (viewCache == null) {
            return;

        }
        viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here keeps a recreated view from being served views of the destroyed one.
        clearCache();
    }

    public static final class Companion {

        public final PayErrorDialogFragment newInstance(String errorKey) {
            PayErrorDialogFragment payErrorDialogFragment = new PayErrorDialogFragment();
            // The "key" name must match the one read in initViews; a null errorKey shows the default
            // message.
            payErrorDialogFragment.setArguments(BundleKt.bundleOf(TuplesKt.to("key", errorKey)));
            return payErrorDialogFragment;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
