/*
 * Shows a login failure dialog whose text and buttons depend on an error type and message passed
 * as fragment arguments. newInstance stores both values, initViews picks the layout variant from
 * the type, and onClick dismisses, first opening the password recovery screen for type -250. Views
 * are looked up through a per-id cache that is emptied when the view is destroyed.
 */
package com.mivonex.gkd.ui.my.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.os.BundleKt;

import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;
import com.mivonex.gkd.ui.login.ForgetPasswordActivity;

import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class LoginErrorDialogFragment extends BaseMVVMDialogFragment implements View.OnClickListener {

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_login_error;
    }

    /**
     * Holds -1 until initViews reads the argument; onClick compares against this value.
     */
    private int errorType = -1;
    private String errorMessage = "";

    @Override
    public void initViews() {
        ((TextView) findCachedViewById(R.id.tv_confirm)).setOnClickListener(this);
        ((TextView) findCachedViewById(R.id.tv_cancel)).setOnClickListener(this);
        // Missing arguments, or a null type given to newInstance, read as 0, which matches neither
        // handled type.
        errorType = getArguments() != null ? getArguments().getInt("errorType", 0) : 0;
        errorMessage = String.valueOf(getArguments() != null ? getArguments().getString("errorMessage") : null);
        // Type -251 only swaps in the login_error_tips10 message. Type -250 reveals the cancel
        // button and divider, shows the passed message and relabels confirm. Any other type keeps
        // the layout unchanged.
        if (errorType != -251) {
            if (errorType != -250) {
                return;
            }
            TextView cancelView = (TextView) findCachedViewById(R.id.tv_cancel);
            Intrinsics.checkExpressionValueIsNotNull(cancelView, "tv_cancel");
            cancelView.setVisibility(View.VISIBLE);
            View lineView = findCachedViewById(R.id.xian);
            Intrinsics.checkExpressionValueIsNotNull(lineView, "xian");
            lineView.setVisibility(View.VISIBLE);
            TextView cancelTextView = (TextView) findCachedViewById(R.id.tv_cancel);
            Intrinsics.checkExpressionValueIsNotNull(cancelTextView, "tv_cancel");
            cancelTextView.setText(getText(R.string.gkd_cancel));
            TextView textView = (TextView) findCachedViewById(R.id.tv_message);
            Intrinsics.checkExpressionValueIsNotNull(textView, "tv_message");
            textView.setText(errorMessage);
            TextView confirmView = (TextView) findCachedViewById(R.id.tv_confirm);
            Intrinsics.checkExpressionValueIsNotNull(confirmView, "tv_confirm");
            confirmView.setText(getString(R.string.retrieve_password));
            return;
        }

        TextView textView = (TextView) findCachedViewById(R.id.tv_message);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_message");
        textView.setText(getString(R.string.login_error_tips10));
    }

    @Override
    public void onClick(View view) {
        // Cancel always dismisses. Confirm also dismisses, but for type -250 it starts
        // ForgetPasswordActivity first. Clicks on other views are ignored.
        Integer clickedId = view != null ? view.getId() : null;
        if (clickedId == null || clickedId.intValue() != R.id.tv_cancel) {
            if (clickedId != null && clickedId.intValue() == R.id.tv_confirm) {
                if (errorType == -250) {
                    ForgetPasswordActivity.Companion.start(getActivity());
                }
                dismiss();
            }
            return;
        }
        dismiss();
    }

    @Override
    public void onCreate( Bundle bundle) {
        super.onCreate(bundle);
        // Applied in onCreate, before DialogFragment builds its dialog, so the dialog uses
        // AlertDialogStyle.
        setStyle(STYLE_NORMAL, R.style.AlertDialogStyle);
    }

    private HashMap viewCache;

    public static final Companion Companion = new Companion(null);

    /**
     * Static shortcut to Companion.newInstance.
     */
    public static final LoginErrorDialogFragment newInstance(Integer errorType, String errorMessage) {
        return Companion.newInstance(errorType, errorMessage);
    }

    /**
     * Returns null without caching while the fragment has no view, so calls before the view exists
     * or after onDestroyView get null.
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

    /**
     * Empties the cache but keeps the map for the next view.
     */
    @Override
    public void clearCache() {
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

        public final LoginErrorDialogFragment newInstance(Integer errorType, String errorMessage) {
            LoginErrorDialogFragment loginErrorDialogFragment = new LoginErrorDialogFragment();
            // The keys must match the ones initViews reads.
            loginErrorDialogFragment.setArguments(BundleKt.bundleOf(TuplesKt.to("errorType", errorType), TuplesKt.to("errorMessage", errorMessage)));
            return loginErrorDialogFragment;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
