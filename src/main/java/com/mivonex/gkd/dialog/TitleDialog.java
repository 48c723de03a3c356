/*
 * Setters only store values, and initViews reads them once when the view is built, so they take
 * effect only if called before the dialog is shown. An empty or null title or content hides its
 * line, while empty button texts keep the label the layout already has. onClick closes the dialog
 * first and then picks the listeners by the clicked view's id.
 */
package com.mivonex.gkd.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;

/**
 * Confirm dialog with a title, an optional content line, a left (cancel) button and a sure
 * button. Both buttons close it; the sure button calls the sure listener with false, the left
 * button calls the left listeners (a sure-style left listener with true).
 */
public final class TitleDialog extends BaseMVVMDialogFragment implements View.OnClickListener {
    private String title;
    private String content;
    private String leftText;
    private String sureText;
    private OnSureClickListener onSureClickListener;
    /**
     * Uses the sure-listener type so one callback can serve both buttons and tell them apart by
     * fromLeft.
     */
    private OnSureClickListener leftClickListener;
    private OnLeftClickListener onLeftClickListener;

    public interface OnSureClickListener {
        void onSure(TitleDialog dialog, Boolean fromLeft);
    }

    public interface OnLeftClickListener {
        void onLeftClick();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public String getSureText() {
        return sureText;
    }

    public void setSureText(String sureText) {
        this.sureText = sureText;
    }

    public void setOnSureClickListener(OnSureClickListener listener) {
        this.onSureClickListener = listener;
    }

    /** The left button runs this listener (with true) instead of only closing. */
    public void setLeftClickListener(OnSureClickListener listener) {
        this.leftClickListener = listener;
    }

    public void setOnLeftClickListener(OnLeftClickListener listener) {
        this.onLeftClickListener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_title;
    }

    @Override
    public void initViews() {
        View root = requireView();
        TextView titleView = root.findViewById(R.id.tv_title);
        TextView contentView = root.findViewById(R.id.tv_content);
        TextView leftView = root.findViewById(R.id.tv_left);
        TextView sureView = root.findViewById(R.id.tv_sure);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        contentView.setText(content);
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(leftText)) {
            leftView.setText(leftText);
        }
        if (!TextUtils.isEmpty(sureText)) {
            sureView.setText(sureText);
        }
        leftView.setOnClickListener(this);
        sureView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dismissing comes before any listener call, so the dialog closes on each click even when
        // no listener is set.
        dismiss();
        if (view.getId() == R.id.tv_sure) {
            if (onSureClickListener != null) {
                onSureClickListener.onSure(this, Boolean.FALSE);
            }
        } else if (view.getId() == R.id.tv_left) {
            // Both left listeners may be set; the sure-style one runs first, then onLeftClick.
            if (leftClickListener != null) {
                leftClickListener.onSure(this, Boolean.TRUE);
            }
            if (onLeftClickListener != null) {
                onLeftClickListener.onLeftClick();
            }
        }
    }
}
