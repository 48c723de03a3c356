/*
 * Shows a reusable confirmation dialog with a title and up to two buttons. newInstance stores the
 * three texts and a show type in the fragment arguments, and onCreate copies them into fields.
 * initViews then writes them into the layout and sets which button and divider are visible. A tap
 * on either button first dismisses the dialog and then calls the matching listener if one was
 * registered. Views are looked up through a per-id cache that is cleared when the view hierarchy
 * is destroyed.
 */
package com.mivonex.gkd.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.os.BundleKt;

import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;
import com.mivonex.gkd.helper.ViewExtKt;

import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * 描述：App标准化弹框
 */
public final class AppDialogFragment extends BaseMVVMDialogFragment implements View.OnClickListener {
    /**
     * Maps a view id to the view found for it, created lazily by findCachedView and emptied by
     * clearCache.
     */
    private HashMap viewCache;
    //dialog 标题
    private String dialogTitle = "";

    //左边标题
    private String leftTitle = "";

    //右边标题
    private String rightTitle = "";

    //显示类型,1只显示左边btn,2只显示右边btn,3都显示
    private int showType = 3;

    /**
     * Optional; when left null, a button tap only dismisses the dialog.
     */
    private OnLeftTitleClickListener leftTitleListener;
    private OnRightTitleClickListener rightTitleListener;

    /**
     * Relies on onCreate having run, since the texts and showType it applies are the values
     * onCreate read from the arguments.
     */
    @Override
    public void initViews() {
        ((TextView) findCachedView(R.id.tv_dialog_leftTitle)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.tv_dialog_rightTitle)).setOnClickListener(this);
        TextView tvDialogDialogTitle = (TextView) findCachedView(R.id.tv_dialog_dialogTitle);
        Intrinsics.checkExpressionValueIsNotNull(tvDialogDialogTitle, "tv_dialog_dialogTitle");
        tvDialogDialogTitle.setText(dialogTitle);
        TextView tvDialogLeftTitle = (TextView) findCachedView(R.id.tv_dialog_leftTitle);
        Intrinsics.checkExpressionValueIsNotNull(tvDialogLeftTitle, "tv_dialog_leftTitle");
        tvDialogLeftTitle.setText(leftTitle);
        TextView tvDialogRightTitle = (TextView) findCachedView(R.id.tv_dialog_rightTitle);
        Intrinsics.checkExpressionValueIsNotNull(tvDialogRightTitle, "tv_dialog_rightTitle");
        tvDialogRightTitle.setText(rightTitle);
        // Show type 1 keeps only the left button, 2 only the right, and 3 both plus the divider.
        // Any other value, such as -1 or 0 from missing arguments, matches no case and leaves
        // visibility as the layout defines it.
        switch (showType) {
            case 1:
                View viewDialogXian = findCachedView(R.id.view_dialog_xian);
                Intrinsics.checkExpressionValueIsNotNull(viewDialogXian, "view_dialog_xian");
                viewDialogXian.setVisibility(View.GONE);
                TextView tvDialogRightTitle2 = (TextView) findCachedView(R.id.tv_dialog_rightTitle);
                Intrinsics.checkExpressionValueIsNotNull(tvDialogRightTitle2, "tv_dialog_rightTitle");
                tvDialogRightTitle2.setVisibility(View.GONE);
                break;
            case 2:
                View viewDialogXian2 = findCachedView(R.id.view_dialog_xian);
                Intrinsics.checkExpressionValueIsNotNull(viewDialogXian2, "view_dialog_xian");
                viewDialogXian2.setVisibility(View.GONE);
                TextView tvDialogLeftTitle2 = (TextView) findCachedView(R.id.tv_dialog_leftTitle);
                Intrinsics.checkExpressionValueIsNotNull(tvDialogLeftTitle2, "tv_dialog_leftTitle");
                tvDialogLeftTitle2.setVisibility(View.GONE);
                break;
            case 3:
                View viewDialogXian3 = findCachedView(R.id.view_dialog_xian);
                Intrinsics.checkExpressionValueIsNotNull(viewDialogXian3, "view_dialog_xian");
                viewDialogXian3.setVisibility(View.VISIBLE);
                TextView tvDialogLeftTitle3 = (TextView) findCachedView(R.id.tv_dialog_leftTitle);
                Intrinsics.checkExpressionValueIsNotNull(tvDialogLeftTitle3, "tv_dialog_leftTitle");
                tvDialogLeftTitle3.setVisibility(View.VISIBLE);
                TextView tvDialogRightTitle3 = (TextView) findCachedView(R.id.tv_dialog_rightTitle);
                Intrinsics.checkExpressionValueIsNotNull(tvDialogRightTitle3, "tv_dialog_rightTitle");
                tvDialogRightTitle3.setVisibility(View.VISIBLE);
                break;
        }
    }

    public final void setOnItemClickListener(OnLeftTitleClickListener onLeftTitleClickListener) {
        Intrinsics.checkParameterIsNotNull(onLeftTitleClickListener, "onLeftTitleClickListener");
        this.leftTitleListener = onLeftTitleClickListener;
    }

    /**
     * Overload with the same name as the left-button setter; the listener's interface type decides
     * which field is set.
     */
    public final void setOnItemClickListener(OnRightTitleClickListener onRightTitleClickListener) {
        Intrinsics.checkParameterIsNotNull(onRightTitleClickListener, "onRightTitleClickListener");
        this.rightTitleListener = onRightTitleClickListener;
    }

    /**
     * Returns the cached view for the id, or searches the fragment's root view and caches the
     * result. While no root view exists it returns null without caching. A null lookup is stored
     * as null, so it is searched again next time.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View findViewById = (View) this.viewCache.get(Integer.valueOf(id));
        if (findViewById == null) {
            View view = getView();
            if (view == null) {
                return null;
            }
            findViewById = view.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), findViewById);
        }
        return findViewById;
    }


    @Override
    public void onClick(View view) {
        // Enters for a null view or when ViewExtKt.isNoMoreClick returns true; a null view gives a
        // null id below, which matches neither button, so nothing happens.
        if (view == null || ViewExtKt.isNoMoreClick(view)) {
            Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
            if (!(valueOf != null && valueOf.intValue() == R.id.tv_dialog_leftTitle)) {
                if (!(valueOf != null && valueOf.intValue() == R.id.tv_dialog_rightTitle)) {
                    return;
                }
                // Dismissal is requested before the listener is called, for both buttons.
                dismiss();
                AppDialogFragment.OnRightTitleClickListener onRightTitleClickListener = this.rightTitleListener;
                if (onRightTitleClickListener != null) {
                    onRightTitleClickListener.onRightTitleClick();
                    return;
                }
                return;
            }
            dismiss();
            AppDialogFragment.OnLeftTitleClickListener onLeftTitleClickListener = this.leftTitleListener;
            if (onLeftTitleClickListener != null) {
                onLeftTitleClickListener.onLeftTitleClick();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Only the theme is changed.
        setStyle(STYLE_NORMAL, R.style.TranslucentNoTitle);
        Bundle s = getArguments();
        // If the arguments or the key are missing, String.valueOf yields the four-letter text
        // "null" rather than an empty string; the same holds for both button texts.
        this.dialogTitle = String.valueOf((s != null ? s.getString("dialogTitle") : null));
        Bundle s1 = getArguments();
        this.leftTitle = String.valueOf((s1 != null ? s1.getString("leftTitle") : null));
        Bundle s2 = getArguments();
        this.rightTitle = String.valueOf((s2 != null ? s2.getString("rightTitle") : null));
        Bundle s3 = getArguments();
        // Without arguments showType becomes -1; with arguments but no key, getInt returns 0.
        // Neither matches a case in initViews.
        this.showType = (s3 != null ? s3.getInt("showType") : -1);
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
        return R.layout.app_dialog_layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cached views here stops a later view hierarchy from being served views of
        // the destroyed one.
        clearCache();
    }

    public interface OnLeftTitleClickListener {
        void onLeftTitleClick();
    }

    public interface OnRightTitleClickListener {
        void onRightTitleClick();
    }

    /**
     * Shared factory instance; calling newInstance on it creates this dialog with its arguments.
     */
    public static final AppDialogFragment.AppDialogFragmentCompanion companion = new AppDialogFragment.AppDialogFragmentCompanion(null);

    public static final class AppDialogFragmentCompanion {
        private AppDialogFragmentCompanion() {
        }

        public final AppDialogFragment newInstance(String dialogTitle, String leftTitle, String rightTitle, int showType) {
            Intrinsics.checkParameterIsNotNull(dialogTitle, "dialogTitle");
            Intrinsics.checkParameterIsNotNull(leftTitle, "leftTitle");
            Intrinsics.checkParameterIsNotNull(rightTitle, "rightTitle");
            AppDialogFragment fragment = new AppDialogFragment();
            // Arguments go into the bundle rather than fields so the framework can restore them
            // when it recreates the fragment; onCreate reads them back by these same keys.
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("dialogTitle", dialogTitle), TuplesKt.to("leftTitle", leftTitle), TuplesKt.to("rightTitle", rightTitle), TuplesKt.to("showType", showType)));
            return fragment;
        }

        public AppDialogFragmentCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
