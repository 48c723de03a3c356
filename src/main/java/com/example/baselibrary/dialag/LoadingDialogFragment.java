/*
 * Loading spinner shown as a DialogFragment, with the same dialog_loading layout and Lottie
 * animation. Its window is a FragmentDialog, so dismissing the window removes the fragment. The
 * animation is stopped in onPause and onStop and restarted in onResume. Views are found through a
 * per-id cache that is cleared when the view is destroyed. A DismissListener is called from onStop
 * only when the fragment is being removed or its activity is finishing.
 */
package com.example.baselibrary.dialag;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.example.baselibrary.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

public final class LoadingDialogFragment extends DialogFragment {
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Called at most from onStop, and cleared in onDestroyView, which runs after onStop.
     */
    private DismissListener dismissListener;
    public final LoadingDialogFragment setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    private CharSequence message;
    private boolean dimBackground;
    /**
     * message and dimBackground live only in fields, not arguments. The framework recreates
     * fragments through the no-argument constructor, so a restored instance shows an empty message
     * and no dim.
     */
    public LoadingDialogFragment(CharSequence message, boolean dimBackground) {
        this.message = message;
        this.dimBackground = dimBackground;
        // NO_FRAME drops the dialog's title and frame, leaving just the inflated layout on the
        // style's window.
        setStyle(STYLE_NO_FRAME, R.style.LoadingDialogStyle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Using FragmentDialog means dismissing the window also calls dismissAllowingStateLoss on
        // this fragment.
        return new FragmentDialog(this.requireContext(), this.getTheme()) ;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_loading, container, false);
    }

    @Override
    public void onDestroyView() {
        dismissListener = null;
        super.onDestroyView();
        // Cleared after super so the next onCreateView starts with no stale view entries.
        clearViewCache();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Returns null if the view is already gone, so the guard matters.
        LottieAnimationView lottieView = (LottieAnimationView) getCachedView(R.id.loading_lottie);
        if (lottieView != null) {
            lottieView.cancelAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LottieAnimationView lottieView = (LottieAnimationView) getCachedView(R.id.loading_lottie);
        if (lottieView != null) {
            lottieView.playAnimation();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LottieAnimationView lottieView = (LottieAnimationView) getCachedView(R.id.loading_lottie);
        if (lottieView != null) {
            lottieView.cancelAnimation();
        }
        // Called on dismiss (which removes this fragment) or when the screen closes, not in the background.
        if (dismissListener != null && (isRemoving() || requireActivity().isFinishing())) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) getCachedView(R.id.mLoadingTextView)).setText(message);
        if (dimBackground) {
            LinearLayout rootLayout = (LinearLayout) getCachedView(R.id.root_view);
            rootLayout.setBackgroundResource(R.drawable.back_b3000000_16);
        } else {
            LinearLayout rootLayout = (LinearLayout) getCachedView(R.id.root_view);
            rootLayout.setBackgroundResource(0);
        }
    }

    // Default-argument constructor: bit 0 of the mask defaults the message, bit 1 the background flag.
    public LoadingDialogFragment(CharSequence charSequence, boolean dimBackground, int mask, DefaultConstructorMarker marker) {
        // Example: mask 3 sets both bits, so the message becomes "" and dimBackground false,
        // whatever was passed.
        this((mask & 1) != 0 ? "" : charSequence, (mask & 2) != 0 ? false : dimBackground);
    }

    public LoadingDialogFragment() {
        // Mask 3 defaults both arguments, giving an empty message with no dim.
        this(null, false, 3, null);
    }

    private HashMap viewCache;

    /**
     * Looks up each id once per view; a miss is stored as null and looked up again on the next
     * call.
     */
    public View getCachedView(int viewId) {
        View view;
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View cachedView = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (cachedView == null) {
            // Returns null before onCreateView or after the view is destroyed, without caching
            // anything.
            if (getView() == null) {
                return null;
            }
            View root = getView();
            view = root.findViewById(viewId);
            this.viewCache.put(viewId, view);
        } else {
            view = cachedView;
        }
        return view;
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}
