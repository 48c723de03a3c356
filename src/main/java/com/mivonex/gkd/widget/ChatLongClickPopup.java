/*
 * Popup shown for a long-pressed chat message. The constructor inflates popup_chat_long_click,
 * sets up a wrap-content window with a transparent background, and wires both option TextViews to
 * this click listener. Callers register a listener with setOnOptionSelectedListener and then call
 * showAboveAnchor, which measures the layout and places it centred above the anchor view. Tapping
 * an option passes its index, 0 or 1, to the listener and dismisses the popup.
 */
package com.mivonex.gkd.widget;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quatanix.basic.utils.ScreenKt;
import com.mivonex.gkd.R;
import com.mivonex.gkd.helper.ViewExtKt;

/**
 * 聊天界面长按消息弹出的PopupWindow
 */
public final class ChatLongClickPopup extends PopupWindow implements View.OnClickListener {
    
    private View contentView;
    
    private View anchorView;
    
    private TextView firstOption;
    
    private TextView secondOption;
    
    // 回调接口
    private kotlin.jvm.functions.Function1<? super Integer, kotlin.Unit> onOptionSelected;
    
    public ChatLongClickPopup(Context context, View anchorView) {
        super();
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(anchorView, "anchorView");
        // Inflated with a null parent so the layout keeps its own size for the later measure.
        // contentView must be set before bindViews, which looks the options up in it.
        contentView = View.inflate(context, R.layout.popup_chat_long_click, null);
        Intrinsics.checkExpressionValueIsNotNull(contentView, "View.inflate(context, R.\u2026up_chat_long_click, null)");
        setContentView(contentView);
        // The popup takes the measured size of its layout.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.anchorView = anchorView;
        // 透明背景
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable so the popup receives key events such as back while it is shown.
        setFocusable(true);
        setOutsideTouchable(false);
        // With clipping off, the popup is not pushed back on-screen when the computed x or y falls
        // past a screen edge.
        setClippingEnabled(false);
        bindViews();
    }
    
    /**
     * findViewById returns null when the layout lacks an id, so an option only gets this listener
     * when it is found.
     */
    private void bindViews() {
        firstOption = (TextView) contentView.findViewById(R.id.chat_long_click_first_option);
        secondOption = (TextView) contentView.findViewById(R.id.chat_long_click_second_option);
        TextView textView = firstOption;
        if (textView != null) {
            textView.setOnClickListener(this);
        }
        TextView textView2 = secondOption;
        if (textView2 != null) {
            textView2.setOnClickListener(this);
        }
    }
    
    public final void showAboveAnchor() {
        // 计算弹窗位置
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        View popupView = getContentView();
        if (popupView != null) {
            // measure(0, 0) passes UNSPECIFIED specs, so the measured size is the layout's natural
            // size. Without this call, getMeasuredWidth and getMeasuredHeight would still be 0
            // before the first show.
            popupView.measure(0, 0);
        }
        View contentView2 = getContentView();
        Intrinsics.checkExpressionValueIsNotNull(contentView2, "contentView");
        int popupWidth = contentView2.getMeasuredWidth();
        View contentView3 = getContentView();
        Intrinsics.checkExpressionValueIsNotNull(contentView3, "contentView");
        int popupHeight = contentView3.getMeasuredHeight();
        StringBuilder sb = new StringBuilder();
        sb.append("AnimPopupWindow_width");
        sb.append(popupWidth);
        StringBuilder sb2 = new StringBuilder();
        sb2.append("AnimPopupWindow_height");
        sb2.append(popupHeight);
        // 计算X轴位置，让弹窗水平居中对准anchorView
        int x = location[0] + (anchorView.getWidth() / 2) - (popupWidth / 2);
        // 气泡应该在消息上方，留出一定间距
        int bubbleGap = ScreenKt.dpToPx(4.0f); // 4dp的间距
        // Example: an anchor top at y 500, a popup 80 px tall and a 12 px gap give y = 408, so the
        // bubble's bottom sits 12 px above the message.
        int y = location[1] - popupHeight - bubbleGap;
        // 在anchorView上方显示
        showAtLocation(anchorView, 0, x, y);
    }

    @Override
    public void onClick(View view) {
        // Returns early whenever isNoMoreClick reports false for the view. A null view passes this
        // check but matches neither id below, so nothing happens.
        if (view != null && !ViewExtKt.isNoMoreClick(view)) {
            return;
        }
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        if (valueOf != null && valueOf.intValue() == R.id.chat_long_click_first_option) {
            kotlin.jvm.functions.Function1<? super Integer, kotlin.Unit> function1 = this.onOptionSelected;
            if (function1 != null) {
                kotlin.Unit invoke = function1.invoke(0);
            }
            // The popup is dismissed even when no listener is registered.
            dismiss();
        } else if (valueOf != null && valueOf.intValue() == R.id.chat_long_click_second_option) {
            kotlin.jvm.functions.Function1<? super Integer, kotlin.Unit> function12 = this.onOptionSelected;
            if (function12 != null) {
                kotlin.Unit invoke2 = function12.invoke(1);
            }
            dismiss();
        }
    }

    /**
     * The listener receives 0 for the first option and 1 for the second. Passing null stops
     * callbacks, but taps still dismiss the popup.
     */
    public final void setOnOptionSelectedListener(kotlin.jvm.functions.Function1<? super Integer, kotlin.Unit> listener) {
        this.onOptionSelected = listener;
    }
    
    public static final class Companion {
        
        private Companion() {
        }
        
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
    
    static {
        new Companion(null);
    }
}
