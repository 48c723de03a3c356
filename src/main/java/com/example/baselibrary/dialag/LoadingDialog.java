/*
 * Loading spinner built on ProgressDialog that shows the dialog_loading layout with a Lottie
 * animation. The constructor inflates that layout and applies the message and background. show()
 * installs the layout and starts the animation, and dismiss() stops it.
 */
package com.example.baselibrary.dialag;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.example.baselibrary.R;

public class LoadingDialog extends ProgressDialog {

    LottieAnimationView lottieView;
    TextView messageView;
    LinearLayout rootLayout;

    View contentView;

    public LoadingDialog(Context context) {
        // Empty message with no background: the text is hidden and the root has no drawable.
        this(context, "", false);
    }

    @Override
    public void dismiss() {
        if (lottieView != null) lottieView.cancelAnimation();
        super.dismiss();
    }

    @Override
    public void show() {
        try {
            // A show call while already visible dismisses the dialog instead of showing it again.
            if (isShowing()) {
                dismiss();
            } else {
                super.show();
            }
            // Called after super.show() because the first show runs ProgressDialog's onCreate,
            // which installs its own layout; setting the content afterwards replaces it.
            setContentView(contentView);
            if (null != lottieView) {
                lottieView.playAnimation();
            }
        } catch (WindowManager.BadTokenException ignore) {

        }
    }

    public LoadingDialog(Context context, CharSequence message, boolean hasBackground) {
        super(context, R.style.LoadingDialogStyle);
        contentView = View.inflate(context, R.layout.dialog_loading, null);
        lottieView = contentView.findViewById(R.id.loading_lottie);
        messageView = contentView.findViewById(R.id.mLoadingTextView);
        rootLayout = contentView.findViewById(R.id.root_view);

        if (hasBackground) {
            rootLayout.setBackgroundResource(R.drawable.back_b3000000_16);
        } else {
            // Resource 0 clears any background, leaving only the spinner and text.
            rootLayout.setBackgroundResource(0);
        }

        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }

        // Touching outside does not close it, but the back key still cancels.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }
}
