/*
 * Shows a dialog telling the user their login token failed, with one button that only closes it
 * and one that opens the login screen. Title, message and button texts are set in onViewCreated
 * over a reused layout, and both buttons route to onClick. A static flag is raised when the view
 * is created and lowered on every dismiss path here, so callers can ask isDialogShowing or
 * companion.isShowing before opening another copy. newInstance stores its url argument under
 * "url_key".
 */
package com.mivonex.gkd.ui.my.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.os.BundleKt;

import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;
import com.mivonex.gkd.ui.login.LoginActivity;
import com.mivonex.gkd.ui.main.activity.MainActivity;
import com.mivonex.gkd.ui.splash.activity.AdvertActivity;
import com.mivonex.gkd.ui.splash.activity.SplashActivity;
import com.mivonex.gkd.ui.splash.activity.WelcomeGuideActivity;
import com.mivonex.gkd.ui.webview.WebviewActivity;

import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

public final class TokenErrorDialogFragment extends BaseMVVMDialogFragment implements View.OnClickListener {
    /**
     * Holds the factory and the isShowing accessor; the static methods at the end of the class
     * delegate to it.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Static, so one flag covers every instance. It is set in onViewCreated and cleared by the
     * dismiss overrides in this class.
     */
    private static boolean sShowing;
    /**
     * Maps a view id to its view; created on first lookup and emptied in onDestroyView so views
     * from a destroyed hierarchy are not handed out.
     */
    private HashMap viewCache;

    // Looks up views once and keeps them by id until the view is destroyed.
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View rootView = getView();
        // Before the view exists or after it is gone, null is returned and nothing is cached.
        if (rootView == null) {
            return null;
        }
        View findViewById = rootView.findViewById(id);
        // A missing id is stored as null, and since a null hit counts as a miss, it is searched
        // again on the next call.
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    @Override
    public void clearCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void dismiss() {
        // Lowered before super so isShowing is already false while the dismissal runs.
        sShowing = false;
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        sShowing = false;
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Covers dismissals that do not pass through the two dismiss methods above, such as the
        // dialog closing itself.
        sShowing = false;
        super.onDismiss(dialog);
    }

    @Override
    public int getLayoutResId() {
        // The layout is shared, so every visible text is overwritten in onViewCreated.
        return R.layout.dialog_pay_error;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onClick(View view) {
        // A null view gives a null id, which matches neither button and does nothing.
        Integer valueOf = view == null ? null : Integer.valueOf(view.getId());
        if (valueOf == null || valueOf.intValue() != R.id.tv_cancel) {
            if (valueOf != null && valueOf.intValue() == R.id.tv_confirm) {
                LoginActivity.Companion.start(getActivity());
                dismissAllowingStateLoss();
                // The host is closed only when it is none of these five activities. For example,
                // from MainActivity the host stays behind the login screen; from any other
                // activity it finishes.
                if (!(getActivity() instanceof MainActivity) && !(getActivity() instanceof SplashActivity) && !(getActivity() instanceof WelcomeGuideActivity) && !(getActivity() instanceof AdvertActivity) && !(getActivity() instanceof WebviewActivity)) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 0 is DialogFragment.STYLE_NORMAL; only the theme changes.
        setStyle(0, R.style.AlertDialogStyle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getString("url_key");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Raised when the view is built, not when show() is called, so the flag is still false
        // between show() and view creation.
        sShowing = true;
        ((TextView) getCachedView(R.id.tv_cancel)).setOnClickListener(this);
        ((TextView) getCachedView(R.id.tv_confirm)).setOnClickListener(this);
        // Forces the cancel button and the "xian" divider visible in case the shared layout hides
        // them.
        TextView textView = (TextView) getCachedView(R.id.tv_cancel);
        textView.setVisibility(View.VISIBLE);
        View divider = getCachedView(R.id.xian);
        divider.setVisibility(View.VISIBLE);

        TextView tvTitle = (TextView) getCachedView(R.id.tv_title);
        tvTitle.setText(getString(R.string.token_error_title));
        TextView tvMessage = (TextView) getCachedView(R.id.tv_message);
        tvMessage.setText(getString(R.string.token_error_msg));

        // The tv_cancel button gets the app_confirm text and only dismisses, while tv_confirm gets
        // the login text and starts LoginActivity.
        TextView tvCancel = (TextView) getCachedView(R.id.tv_cancel);
        tvCancel.setText(getString(R.string.app_confirm));
        TextView tvConfirm = (TextView) getCachedView(R.id.tv_confirm);
        tvConfirm.setText(getString(R.string.token_error_login));
    }

    public static final class Companion {
        private Companion() {
        }

        public final boolean isShowing() {
            return TokenErrorDialogFragment.sShowing;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Puts the url into the arguments under "url_key", the key that onCreate reads.
         */
        public final TokenErrorDialogFragment newInstance(String url) {
            TokenErrorDialogFragment tokenErrorDialogFragment = new TokenErrorDialogFragment();
            tokenErrorDialogFragment.setArguments(BundleKt.bundleOf(TuplesKt.to("url_key", url)));
            return tokenErrorDialogFragment;
        }
    }

    public static final TokenErrorDialogFragment newInstance(String url) {
        return companion.newInstance(url);
    }

    public static final boolean isDialogShowing() {
        return sShowing;
    }
}
