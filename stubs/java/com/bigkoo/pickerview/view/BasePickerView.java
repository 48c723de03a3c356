// Stand-in for Android-PickerView 4.x (com.contrarywind:Android-PickerView), not served by any registry:
// the frame of a picker: its content sits at the bottom of a dimmed overlay added to the activity's
// content view (or inside a Dialog when built as a dialog); a tap outside dismisses it, show() and
// dismiss() animate it in and out, and the dismiss listener is told afterwards.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.utils.PickerViewAnimateUtil;
import com.mivonex.gkd.R;

public class BasePickerView {
    protected final Context context;
    protected final PickerOptions mPickerOptions;
    /** The picker's own views (custom or default layout); what show() slides in. */
    protected ViewGroup contentContainer;
    /** The overlay that holds contentContainer when the picker is not a dialog. */
    private ViewGroup rootView;
    private ViewGroup dialogView;
    private Dialog mDialog;
    private OnDismissListener onDismissListener;
    private boolean showing;
    private boolean dismissing;

    public BasePickerView(Context context) {
        this(context, new PickerOptions());
    }

    protected BasePickerView(Context context, PickerOptions options) {
        this.context = context;
        this.mPickerOptions = options;
        initViews();
    }

    private void initViews() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mPickerOptions.gravity);
        contentContainer = new FrameLayout(context);
        contentContainer.setId(R.id.content_container);
        contentContainer.setClickable(true);
        if (mPickerOptions.isDialog) {
            dialogView = new FrameLayout(context);
            dialogView.addView(contentContainer, params);
            mDialog = new Dialog(context);
            mDialog.setCancelable(mPickerOptions.cancelable);
            mDialog.setContentView(dialogView);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            mDialog.setOnDismissListener(d -> {
                showing = false;
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(BasePickerView.this);
                }
            });
        } else {
            // When no decorView is given, this stub puts the overlay in the activity's content
            // view, and for a context that is not an Activity it leaves decorView null, so show()
            // then does nothing; the library instead takes the window's decor view itself and
            // casts the context to Activity without checking.
            if (mPickerOptions.decorView == null && context instanceof Activity) {
                mPickerOptions.decorView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            }
            rootView = new FrameLayout(context);
            rootView.setId(R.id.outmost_container);
            rootView.setBackgroundColor(mPickerOptions.outSideColor);
            rootView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.addView(contentContainer, params);
            rootView.setOnClickListener(v -> {
                if (mPickerOptions.cancelable) {
                    dismiss();
                }
            });
        }
    }

    public boolean isDialog() {
        return mPickerOptions.isDialog;
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    public boolean isShowing() {
        // For a dialog picker this stub reports the dialog's own showing state, unlike the
        // library, whose isShowing() returns false for every dialog picker.
        if (isDialog()) {
            return mDialog.isShowing();
        }
        return showing;
    }

    public void show() {
        if (isDialog()) {
            mDialog.show();
            return;
        }
        if (isShowing() || mPickerOptions.decorView == null) {
            return;
        }
        showing = true;
        mPickerOptions.decorView.addView(rootView);
        contentContainer.startAnimation(AnimationUtils.loadAnimation(context,
            PickerViewAnimateUtil.getAnimationResource(mPickerOptions.gravity, true)));
        rootView.requestFocus();
    }

    public void dismiss() {
        if (isDialog()) {
            mDialog.dismiss();
            return;
        }
        if (!showing || dismissing) {
            return;
        }
        dismissing = true;
        Animation out = AnimationUtils.loadAnimation(context,
            PickerViewAnimateUtil.getAnimationResource(mPickerOptions.gravity, false));
        contentContainer.startAnimation(out);
        // Removed once the exit animation has run, outside the drawing pass.
        mPickerOptions.decorView.postDelayed(this::dismissImmediately, out.getDuration());
    }

    /** Removes the picker at once, without the exit animation. */
    public void dismissImmediately() {
        if (!showing) {
            return;
        }
        mPickerOptions.decorView.removeView(rootView);
        showing = false;
        dismissing = false;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    public BasePickerView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }
}
