/*
 * Shows a VIP prompt with an optional title and left-button label, and closes on any of its three
 * controls. The left button hands the fragment to an optional listener, and the right button sends
 * non-VIP users to login and VIP users to the VIP screen. The back icon only dismisses. Views are
 * looked up through a per-fragment map that is emptied in onDestroyView.
 */
package com.mivonex.gkd.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;
import com.mivonex.gkd.ui.login.LoginActivity;
import com.mivonex.gkd.ui.my.activity.VipActivity;
import com.mivonex.gkd.utils.AppPreferences;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class JoinVipDialog extends BaseMVVMDialogFragment implements View.OnClickListener {
    private HashMap viewCache;
    private JoinVipListener listener;
    private String title;
    private String content;
    private String leftText;

    public final JoinVipDialog setListener(final JoinVipListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * title and leftText are read only in initViews, so they must be set before the view is
     * created to have any effect.
     */
    public final JoinVipDialog setTitle(final String title) {
        this.title = title;
        return this;
    }

    public final JoinVipDialog setLeftText(final String leftText) {
        this.leftText = leftText;
        return this;
    }

    @Override
    public void initViews() {

        getCachedView(R.id.tv_left).setOnClickListener(this);
        getCachedView(R.id.tv_right).setOnClickListener(this);
        getCachedView(R.id.iv_back).setOnClickListener(this);
        // Null or empty strings leave the layout's text in place.
        if (!TextUtils.isEmpty(title)) {
            TextView tv_title = (TextView) getCachedView(R.id.tv_title);
            Intrinsics.checkExpressionValueIsNotNull(tv_title, "tv_title");
            tv_title.setText(title);
        }

        if (!TextUtils.isEmpty(content)) {
            TextView tv_content = (TextView) getCachedView(R.id.tv_content);
            Intrinsics.checkExpressionValueIsNotNull(tv_content, "tv_content");
            tv_content.setText(content);
        }

        if (!TextUtils.isEmpty(leftText)) {
            MaterialButton tv_left = (MaterialButton) getCachedView(R.id.tv_left);
            Intrinsics.checkExpressionValueIsNotNull(tv_left, "tv_left");
            tv_left.setText(leftText);
        }

    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        switch (view.getId()) {
            case R.id.iv_back:
                this.dismiss();
                break;
            case R.id.tv_left:
                // The listener runs before dismiss, so it still receives the fragment while it is
                // showing.
                JoinVipListener confirmListener = this.listener;
                if (confirmListener != null) {
                    confirmListener.onConfirm(this);
                }

                this.dismiss();
                break;
            // Case order does not change matching; tv_right comes last, so it ends the switch
            // without a break.
            default:
                break;
            case R.id.tv_right:
                // Either branch dismisses, so unlike the fans dialog this one closes even when it
                // sends the user to login.
                if (!AppPreferences.isVip()) {
                    LoginActivity.Companion.start(this.requireContext());
                    this.dismiss();
                } else {
                    VipActivity.Companion.start(this.requireContext());
                    this.dismiss();
                }
        }

    }

    /**
     * Returns null without caching while the fragment has no root view; a missing id is cached as
     * null and looked up again next time.
     */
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
        return R.layout.dialog_join_vip;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the map here keeps views of the destroyed layout from being returned after the
        // dialog is recreated.
        this.clearCache();
    }

    public interface JoinVipListener {
        void onConfirm(JoinVipDialog fragment);
    }
}
