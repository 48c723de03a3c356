/*
 * Shows a confirmation dialog after a payment. initViews sets its fixed title, message and button
 * texts from string resources. onClick either dismisses the dialog or, through
 * getConfiguredWindow, opens the top-up record screen and then dismisses. Views come from a per-id
 * cache that onDestroyView empties.
 */
package com.mivonex.gkd.ui.my.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;
import com.mivonex.gkd.ui.money.TopUpRecordActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class PayCallbackDialogFragment extends BaseMVVMDialogFragment implements View.OnClickListener {

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_pay_callback;
    }

    @Override
    public void initViews() {
        ((TextView) findCachedViewById(R.id.tv_cancel)).setOnClickListener(this);
        ((TextView) findCachedViewById(R.id.tv_confirm)).setOnClickListener(this);
        TextView titleView = (TextView) findCachedViewById(R.id.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "tv_title");
        titleView.setText(getString(R.string.pay_success_dialog_title));
        TextView textView = (TextView) findCachedViewById(R.id.tv_message);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_message");
        textView.setText(getString(R.string.pay_success_dialog_tips));
        TextView confirmView = (TextView) findCachedViewById(R.id.tv_confirm);
        Intrinsics.checkExpressionValueIsNotNull(confirmView, "tv_confirm");
        confirmView.setText(getString(R.string.pay_success_dialog_ok));
        TextView cancelView = (TextView) findCachedViewById(R.id.tv_cancel);
        Intrinsics.checkExpressionValueIsNotNull(cancelView, "tv_cancel");
        cancelView.setText(getString(R.string.no_pay));
    }

    /**
     * Launches TopUpRecordActivity through its launcher, then closes the dialog. requireContext
     * throws IllegalStateException if the fragment is not attached, so call this only while the
     * dialog is shown.
     */
    public final void getConfiguredWindow() {
        TopUpRecordActivity.Launcher launcher = TopUpRecordActivity.launcher;
        Context context = requireContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
        launcher.launch(context);
        dismiss();
    }

    /**
     * Cancel only dismisses; confirm goes to the record screen. Null views and other ids are
     * ignored.
     */
    @Override
    public void onClick(View view) {
        if (view != null) {
            int id = view.getId();
            if (id == R.id.tv_cancel) {
                dismiss();
            } else if (id == R.id.tv_confirm) {
                getConfiguredWindow();
            }
        }
    }

    @Override
    public void onCreate( Bundle bundle) {
        super.onCreate(bundle);
        // Set in onCreate, before DialogFragment builds its dialog, so AlertDialogStyle takes
        // effect.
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
        // Dropping cached views here keeps a recreated view from receiving stale ones.
        clearCache();
    }

    public static final class Companion {

        /**
         * Takes no arguments, because all of the dialog's text comes from string resources.
         */
        public final PayCallbackDialogFragment newInstance() {
            return new PayCallbackDialogFragment();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
