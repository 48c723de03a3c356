package com.mivonex.gkd.helper2;

import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.view.BasePickerView;

/**
 * Shared look of the date pickers shown as dialogs: full width, anchored to the bottom.
 */
public final class PickerHelper {
    private PickerHelper() {
    }

    /**
     * Call after build() and before show(). A picker not built as a dialog is left as it is.
     */
    public static void applyStyle(BasePickerView picker) {
        Dialog dialog = picker.getDialog();
        if (dialog == null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.leftMargin = 0;
        params.rightMargin = 0;
        picker.getDialogContainerLayout().setLayoutParams(params);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
