/*
 * Shows a non-cancelable two-button dialog with an optional title and content. Tapping pause or
 * sure calls clickListener with false or true, then dismisses. dismiss runs dismissCallback once
 * and drops both callbacks, while dismissAllowingStateLoss drops them without running it.
 * initViews hides an empty title or content, keeps layout button labels unless replacement text is
 * set, and applies optional CommonDialogParam styling. When toastEnabled is set, it also copies
 * the content to the clipboard.
 */
package com.mivonex.gkd.dialog;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;
import com.mivonex.gkd.utils.ClipboardUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class CommonDialog
        extends BaseMVVMDialogFragment
        implements View.OnClickListener {

    /**
     * Receives this dialog plus true for sure or false for pause.
     */
    private Function2<? super CommonDialog, ? super Boolean, Unit> clickListener;
    /**
     * Empty defaults make initViews hide the title and content views unless the caller sets them.
     */
    private String title = "";
    private String content = "";
    private String pauseText = "";
    private String sureText = "";
    /**
     * When true, initViews copies content to the clipboard.
     */
    private boolean toastEnabled;
    /**
     * Null skips all extra styling in initViews.
     */
    private CommonDialogParam params;
    private Function0<Unit> dismissCallback;

    public final void setDismissCallback(Function0<Unit> dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public final CommonDialog setContent(@NotNull String content) {
        this.content = content;
        return this;
    }

    public final CommonDialog setPauseText(@NotNull String pause) {
        this.pauseText = pause;
        return this;
    }

    public final CommonDialog setSureText(@NotNull String sure) {
        this.sureText = sure;
        return this;
    }

    /**
     * Dismiss
     */
    @Override
    public void dismiss() {
        // The callback runs before the fields are cleared and before the base dismiss, so it fires
        // at most once per callback set.
        Function0<Unit> callback = this.dismissCallback;
        if (callback != null) {
            callback.invoke();
        }

        this.dismissCallback = null;
        this.clickListener = null;
        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Unlike dismiss, this path discards dismissCallback without invoking it.
        this.clickListener = null;
        this.dismissCallback = null;
        super.dismissAllowingStateLoss();
    }

    public final CommonDialog setTitle(@NotNull String title) {
        this.title = title;
        return this;
    }

    private HashMap findViewCache;

    /**
     * 绑定id
     */
    public View findViewCached(final int id) {
        if (findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        View view = (View) findViewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            findViewCache.put(id, view);
        }

        return view;
    }

    /**
     * 清除缓存
     */
    @Override
    public void clearCache() {
        if (findViewCache != null) {
            findViewCache.clear();
        }
    }

    /**
     * Get Layout Res Id
     */
    @Override
    public int getLayoutResId() {
        return R.layout.dialog_common;
    }

    /**
     * Init Views
     */
    @Override
    public void initViews() {
        this.setCancelable(false);
        TextView leftTextView = (TextView) this.findViewCached(R.id.tv_pause);
        leftTextView.setOnClickListener(this);
        TextView rightTextView = (TextView) this.findViewCached(R.id.tv_sure);
        rightTextView.setOnClickListener(this);
        String tvTitleStr = this.title;
        // TextUtils.isEmpty treats both null and "" as empty, so either hides the title.
        if (!TextUtils.isEmpty(tvTitleStr)) {
            TextView tvTitle = (TextView) this.findViewCached(R.id.tv_title);
            tvTitle.setText(tvTitleStr);
        } else {
            TextView tvTitle = (TextView) this.findViewCached(R.id.tv_title);
            tvTitle.setVisibility(View.GONE);
        }

        String tvContentStr = this.content;
        if (!TextUtils.isEmpty(tvContentStr)) {
            TextView tvContent = (TextView) this.findViewCached(R.id.tv_content);
            tvContent.setText(tvContentStr);
        } else {
            TextView tvContent = (TextView) this.findViewCached(R.id.tv_content);
            tvContent.setVisibility(View.GONE);
        }

        // An empty label keeps whatever text the layout already gives the button.
        String leftHintStr = this.pauseText;
        if (!TextUtils.isEmpty(leftHintStr)) {
            leftTextView.setText(leftHintStr);
        }

        String rightHintStr = this.sureText;
        if (!TextUtils.isEmpty(rightHintStr)) {
            rightTextView.setText(rightHintStr);
        }

        CommonDialogParam param = this.params;
        if (param != null) {
            // Each style field is applied only when non-null, so a param can override any subset.
            if (param.getTitleSize() != null) {
                TextView tvTitle = (TextView) this.findViewCached(R.id.tv_title);
                // In sp, so for example 16 means 16sp.
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, param.getTitleSize().floatValue());
            }

            if (param.getContentSize() != null) {
                TextView tvContent = (TextView) this.findViewCached(R.id.tv_content);
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, param.getContentSize().floatValue());
            }

            if (param.getContentTextColor() != null) {
                TextView tvContent = (TextView) this.findViewCached(R.id.tv_content);
                tvContent.setTextColor(param.getContentTextColor().intValue());
            }

            // Both values are required, and either one alone is ignored. View padding is in
            // pixels, so a top of 20 gives 20px, unlike the sp text sizes. The left padding comes
            // from getTotalPaddingLeft, and the right padding keeps its current value.
            if (param.getContentPaddingTop() != null && param.getContentPaddingBottom() != null) {
                TextView tvContent = (TextView) this.findViewCached(R.id.tv_content);
                TextView tvContentLeft = (TextView) this.findViewCached(R.id.tv_content);

                int paddingLeft = tvContentLeft.getTotalPaddingLeft();
                Number paddingTop = param.getContentPaddingTop();
                tvContent.setPadding(paddingLeft, paddingTop.intValue(),
                        ((TextView) this.findViewCached(R.id.tv_content)).getPaddingRight(),
                        param.getContentPaddingBottom().intValue());
            }

            // Same rule for the title, except the left padding comes from getPaddingLeft.
            if (param.getTitlePaddingTop() != null && param.getTitlePaddingBottom() != null) {
                TextView tvTitle = (TextView) this.findViewCached(R.id.tv_title);
                TextView tvTitleLeft = (TextView) this.findViewCached(R.id.tv_title);
                tvTitle.setPadding(tvTitleLeft.getPaddingLeft(),
                        param.getTitlePaddingTop().intValue(),
                        ((TextView) this.findViewCached(R.id.tv_title)).getPaddingRight(),
                        param.getTitlePaddingBottom().intValue());
            }

            if (param.getCancelTextColorInt() != null) {
                TextView tvPause = (TextView) this.findViewCached(R.id.tv_pause);
                tvPause.setTextColor(param.getCancelTextColorInt().intValue());
            }

            if (param.getRightTextColorInt() != null) {
                TextView tvSure = (TextView) this.findViewCached(R.id.tv_sure);
                tvSure.setTextColor(param.getRightTextColorInt().intValue());
            }
        }

        // requireContext throws if the fragment is not attached to a context.
        if (this.toastEnabled) {
            ClipboardUtils.copyToClipboard(requireContext(), content);
        }

    }

    @Override
    public void onClick(@NotNull View view) {
        int id = view.getId();
        // Ids other than pause and sure are ignored.
        if (id != R.id.tv_pause) {
            if (id == R.id.tv_sure) {
                Function2<? super CommonDialog, ? super Boolean, Unit> listener = this.clickListener;
                if (listener != null) {
                    // The listener runs before dismiss, and therefore before dismissCallback.
                    listener.invoke(this, true);
                }

                this.dismiss();
            }
        } else {
            Function2<? super CommonDialog, ? super Boolean, Unit> listener = this.clickListener;
            if (listener != null) {
                listener.invoke(this, false);
            }

            this.dismiss();
        }

    }

    public final CommonDialog setParams(@Nullable CommonDialogParam params) {
        this.params = params;
        return this;
    }

    public final void show(@NotNull AppCompatActivity activity) {
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        this.show(supportFragmentManager, "");
    }

    public final CommonDialog setClickListener(@Nullable Function2<? super CommonDialog, ? super Boolean, Unit> listener) {
        this.clickListener = listener;
        return this;
    }

    /**
     * On Destroy View
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

}
