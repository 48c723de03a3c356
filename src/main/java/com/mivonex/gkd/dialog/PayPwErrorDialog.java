/*
 * Shows a pay-password error with two buttons whose labels and title callers can override. Callers
 * chain the setters, then call showDialog or show the fragment themselves. initViews disables
 * cancelling and applies the texts, and onClick only forwards each button to the matching listener
 * method, so closing the dialog is up to the listener. A map caches looked-up views until
 * onDestroyView empties it.
 */
package com.mivonex.gkd.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class PayPwErrorDialog extends BaseMVVMDialogFragment implements View.OnClickListener {
    private HashMap viewCache;
    private PayPwListener listener;
    private String title;
    /**
     * Both labels start as the empty string; initViews overwrites a button's label only when its
     * field differs from that.
     */
    private String pauseText = "";
    private String sureText = "";

    /**
     * Shows on the activity's support fragment manager, using the empty string as the tag.
     */
    public final void showDialog(AppCompatActivity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "activity.supportFragmentManager");
        show(supportFragmentManager, "");
    }

    public final PayPwErrorDialog setTitle(final String title) {
        this.title = title;
        return this;
    }

    public final PayPwErrorDialog setPauseText(final String pause) {
        // A null argument throws, so each label is either a real string or the starting default.
        Intrinsics.checkParameterIsNotNull(pause, "pause");
        this.pauseText = pause;
        return this;
    }

    public final PayPwErrorDialog setSureText(final String sure) {
        Intrinsics.checkParameterIsNotNull(sure, "sure");
        this.sureText = sure;
        return this;
    }

    @Override
    public void initViews() {
        // Back presses and outside taps are ignored, so the two buttons are the only way to react.
        this.setCancelable(false);
        ((TextView) this.getCachedView(R.id.tv_pause)).setOnClickListener(this);
        ((TextView) this.getCachedView(R.id.tv_sure)).setOnClickListener(this);
        // The title uses TextUtils.isEmpty, so both null and empty skip it, while the labels
        // compare only against the empty string.
        if (!TextUtils.isEmpty(title)) {
            TextView tv_title = (TextView) this.getCachedView(R.id.tv_title);
            Intrinsics.checkExpressionValueIsNotNull(tv_title, "tv_title");
            tv_title.setText(title);
        }

        if (!Intrinsics.areEqual(pauseText, "")) {
            TextView tv_pause = (TextView) this.getCachedView(R.id.tv_pause);
            Intrinsics.checkExpressionValueIsNotNull(tv_pause, "tv_pause");
            tv_pause.setText(pauseText);
        }

        if (!Intrinsics.areEqual(sureText, "")) {
            TextView tv_sure = (TextView) this.getCachedView(R.id.tv_sure);
            Intrinsics.checkExpressionValueIsNotNull(tv_sure, "tv_sure");
            tv_sure.setText(sureText);
        }

    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        switch (view.getId()) {
            default:
                break;
            case R.id.tv_pause:
                // Neither button dismisses the dialog itself; the listener gets the fragment and
                // decides whether to close it.
                if (listener != null) {
                    listener.onPause(this);
                }
                break;
            case R.id.tv_sure:
                if (listener != null) {
                    listener.onSure(this);
                }
        }

    }

    public final PayPwErrorDialog setListener(final PayPwListener listener) {
        this.listener = listener;
        return this;
    }

    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        View root;
        if (view == null) {
            root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void clearCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_pay_pw_error;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    /**
     * onSure follows the sure button and onPause the pause button; both receive this dialog so the
     * listener can dismiss it.
     */
    public interface PayPwListener {
        void onSure(PayPwErrorDialog fragment);

        void onPause(PayPwErrorDialog fragment);
    }
}
