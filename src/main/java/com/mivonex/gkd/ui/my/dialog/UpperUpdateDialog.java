/*
 * Shows a menu dialog pinned to the top of the window at the height of an anchor view, with three
 * option rows and a tappable background. initViews plays an opening scale animation on the option
 * container. Every click plays a closing animation, and only when it ends is the chosen action
 * string passed to the listener and the dialog dismissed. Clicks go through
 * ViewExtKt.isNoMoreClick first, and the window is sized and padded in configureWindow.
 */
package com.mivonex.gkd.ui.my.dialog;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.mivonex.gkd.R;
import com.quatanix.basic.utils.ScreenKt;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;
import com.mivonex.gkd.helper.ViewExtKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;

public final class UpperUpdateDialog extends BaseMVVMDialogFragment implements View.OnClickListener {
    /**
     * Used only in configureWindow for the vertical offset. It stays null with the no-arg
     * constructor, and the dialog then sits at the very top.
     */
    private View anchorView;
    /**
     * May be null; in that case a selection only closes the dialog.
     */
    private OnItemClickListener itemClickListener;
    /**
     * 15dp in pixels, applied as right padding of the decor view.
     */
    private int rightPaddingPx;
    private HashMap viewCache;

    static {
        new Companion(null);
    }

    public UpperUpdateDialog(View view) {
        super();
        this.anchorView = view;
    }

    /**
     * Fragments need a public no-arg constructor for the framework to re-create them; a dialog
     * built this way has no anchor.
     */
    public UpperUpdateDialog() {
        super();
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void initViews() {
        ((RelativeLayout) getCachedView(R.id.rl_more_price)).setOnClickListener(this);
        ((RelativeLayout) getCachedView(R.id.rl_more_label)).setOnClickListener(this);
        ((RelativeLayout) getCachedView(R.id.rl_more_post)).setOnClickListener(this);
        ((RelativeLayout) getCachedView(R.id.root_view)).setOnClickListener(this);
        // The animation runs on the option container, not on the whole window.
        LinearLayout linearLayout = (LinearLayout) getCachedView(R.id.ll_more_layout);
        animateOpen(linearLayout, true);
    }

    @Override
    public void onClick(View view) {
        // A false result from isNoMoreClick drops the click. A null view passes through but
        // matches no id below.
        if (view != null && !ViewExtKt.isNoMoreClick(view)) {
            return;
        }
        Integer valueOf = view == null ? null : Integer.valueOf(view.getId());
        if (valueOf != null && valueOf.intValue() == R.id.rl_more_price) {
            LinearLayout linearLayout = (LinearLayout) getCachedView(R.id.ll_more_layout);
            animateClose(linearLayout, true, "update_price");
        } else if (valueOf != null && valueOf.intValue() == R.id.rl_more_label) {
            LinearLayout linearLayout2 = (LinearLayout) getCachedView(R.id.ll_more_layout);
            animateClose(linearLayout2, true, "update_label");
        } else if (valueOf != null && valueOf.intValue() == R.id.rl_more_post) {
            LinearLayout linearLayout3 = (LinearLayout) getCachedView(R.id.ll_more_layout);
            animateClose(linearLayout3, true, "update_post");
        } else if (valueOf != null && valueOf.intValue() == R.id.root_view) {
            LinearLayout linearLayout4 = (LinearLayout) getCachedView(R.id.ll_more_layout);
            animateClose(linearLayout4, true, "null");
        }
    }

    public final void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    // Places the dialog at the top of the window, level with the anchor view.
    @Override
    protected void configureWindow(Window window) {
        // Stays {0, 0} when there is no anchor, so the top offset is 0.
        int[] location = new int[2];
        if (this.anchorView != null) {
            this.anchorView.getLocationInWindow(location);
        }
        // The anchor's y inside the window becomes the decor view's top padding. For example, an
        // anchor at y = 200 px gives padding (0, 200, 15dp, 0), so the content starts level with
        // the anchor's top edge.
        int top = location[1];
        this.rightPaddingPx = ScreenKt.dpToPx(15.0f);
        setCancelable(true);
        // Transparent, so the padded area above and to the right of the content shows nothing.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.TOP;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        // Runs after setAttributes, so the padding applies within the full-width window placed at
        // the top.
        window.getDecorView().setPadding(0, top, this.rightPaddingPx, 0);
    }

    private final void animateOpen(View view, boolean fromUpperRight) {
        Animation loadAnimation = fromUpperRight ? AnimationUtils.loadAnimation(getContext(), R.anim.moredialog_open_scale_upper_right) : AnimationUtils.loadAnimation(getContext(), R.anim.moredialog_open_scale_bottom_right);
        view.startAnimation(loadAnimation);
    }

    public final void show(AppCompatActivity appCompatActivity) {
        FragmentManager supportFragmentManager = appCompatActivity.getSupportFragmentManager();
        // Shown with an empty tag.
        show(supportFragmentManager, "");
    }

    // Plays the close animation, then reports the chosen action (if any) and dismisses.
    private final void animateClose(View view, boolean fromUpperRight, final String action) {
        Animation animation;
        if (fromUpperRight) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.moredialog_close_scale_upper_right);
        } else {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.moredialog_close_scale_bottom_right);
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation endedAnimation) {
                // Only the three "update_" actions reach the listener; any other string, such as
                // "null", falls to default and only dismisses.
                switch (action) {
                    case "update_price":
                    case "update_label":
                    case "update_post": {
                        OnItemClickListener listener = UpperUpdateDialog.this.itemClickListener;
                        if (listener != null) {
                            listener.onItemSelected(action);
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Dismisses inside onAnimationEnd, so the dialog stays open until the closing
                // animation has finished.
                UpperUpdateDialog.this.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation repeatedAnimation) {
            }

            @Override
            public void onAnimationStart(Animation startedAnimation) {
            }
        });
        view.startAnimation(animation);
    }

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
        if (rootView == null) {
            return null;
        }
        View findViewById = rootView.findViewById(id);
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
    public int getLayoutResId() {
        return R.layout.dialog_upper_update;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Receives one of "update_price", "update_label" or "update_post" after the closing animation.
     */
    public interface OnItemClickListener {
        void onItemSelected(String action);
    }
}
