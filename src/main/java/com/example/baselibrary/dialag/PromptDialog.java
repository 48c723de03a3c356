/*
 * Centered prompt dialog with an optional icon, title, content and two buttons, set up through
 * chained setters that only store values. The first show runs onCreate, which sets the layout,
 * sizes the window and calls bindViews to push the stored values into the views. Setters called
 * after that first show do not reach the views. A button click reports positive or negative to
 * ButtonClickListener and then dismisses.
 */
package com.example.baselibrary.dialag;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.baselibrary.R;
import com.quatanix.basic.utils.ScreenKt;

@SuppressWarnings({"unused", "UnusedReturnValue"})
public class PromptDialog extends Dialog implements View.OnClickListener {

    ImageView iconView;
    TextView titleView;
    TextView contentView;
    TextView positiveView;
    TextView negativeView;

    // Optional; without it, clicks still dismiss.
    private ButtonClickListener clickListener;

    private String content;
    private String title;
    private String positiveText;
    private String negativeText;
    // Color resource ids, not color values; 0 keeps the layout's color.
    private int positiveColor;
    private int negativeColor;
    // Starts false, so unless something assigns it, bindViews turns off back-key cancel.
    private boolean cancelable;
    private boolean hideButtons;

    // Drawable resource id; 0 or below hides the icon.
    private int iconRes;

    private float dimAmount = 0.3f;

    public PromptDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    private void bindViews() {
        iconView = findViewById(R.id.ivIcon);
        titleView = findViewById(R.id.tvTitle);
        contentView = findViewById(R.id.tvContent);
        positiveView = findViewById(R.id.tvPositive);
        negativeView = findViewById(R.id.tvNegative);

        positiveView.setOnClickListener(this);
        negativeView.setOnClickListener(this);

        // Items with empty text are hidden rather than shown blank, so a dialog with only content
        // shows no title row.
        iconView.setImageResource(iconRes);
        titleView.setText(title);
        contentView.setText(content);

        iconView.setVisibility(iconRes > 0 ? View.VISIBLE : View.GONE);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        // With hideButtons true, the buttons keep the text and visibility from the layout.
        if (!hideButtons) {
            positiveView.setText(positiveText);
            negativeView.setText(negativeText);
            positiveView.setVisibility(TextUtils.isEmpty(positiveText) ? View.GONE : View.VISIBLE);
            negativeView.setVisibility(TextUtils.isEmpty(negativeText) ? View.GONE : View.VISIBLE);

            if (positiveColor != 0) {
                positiveView.setTextColor(ContextCompat.getColor(getContext(), positiveColor));
            }
            if (negativeColor != 0) {
                negativeView.setTextColor(ContextCompat.getColor(getContext(), negativeColor));
            }

        }
        setCancelable(cancelable);
    }

    public PromptDialog setContentText(String text) {
        this.content = text;
        return this;
    }

    @Override
    @Deprecated
    public void setTitle(int resId) {
    }

    public PromptDialog setTitleText(String text) {
        this.title = text;
        return this;
    }

    public PromptDialog setPositiveText(String text) {
        this.positiveText = text;
        return this;
    }

    public PromptDialog setNegativeText(String text) {
        this.negativeText = text;
        return this;
    }

    public PromptDialog setClickListener(ButtonClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            // Any other clicked id only dismisses.
            int id = view.getId();
            if (id == R.id.tvPositive) {
                clickListener.onButtonClick(this, true);
            } else if (id == R.id.tvNegative) {
                clickListener.onButtonClick(this, false);
            }
        }
        // Dismiss runs after the listener, so the listener still sees an open dialog.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_prompt);

        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is 75% of the screen; for example, 1080 px gives 810.
        params.width = (int) (ScreenKt.getScreenWidth() * 0.75);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Defaults to 0.3, a light shade behind the dialog.
        params.dimAmount = dimAmount;
        getWindow().setAttributes(params);

        // Must follow setContentView, because bindViews finds views in this layout.
        bindViews();
    }

    @Override
    public void show() {
        super.show();
    }

    public interface ButtonClickListener {

        void onButtonClick(PromptDialog dialog, boolean positive);
    }
}
