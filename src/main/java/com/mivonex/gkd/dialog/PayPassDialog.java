/*
 * Builds and shows, inside the constructor, a full-width dialog pinned to the bottom of the screen
 * whose content is the inflated pay-password layout. Callers then reach the password widget
 * through getPayPassView and close the dialog with dismiss. The chained setters change a dialog
 * that is already on screen.
 */
package com.mivonex.gkd.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.mivonex.gkd.R;
import com.mivonex.gkd.widget.PayPassView;

public class PayPassDialog {
    private Window window;
    private AlertDialog dialog;
    private Context context;
    private int themeResId;

    private View contentView;

    public PayPassDialog(Context context) {
        this.context = context;
        themeResId = R.style.dialog_pay_theme;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_pay_pass, null);
        dialog = new AlertDialog.Builder(this.context, this.themeResId).create();
        dialog.setCancelable(true);
        // show runs before any window setup, so the dim, size, content view, animation and gravity
        // below are applied to the window that show has already created.
        dialog.show();
        dialog.getWindow().setDimAmount(0.4f);
        window = dialog.getWindow();
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout constants, so the panel spans the
        // screen width and is only as tall as its content.
        window.setLayout(-1, -2);
        window.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        window.setWindowAnimations(R.style.dialogOpenAnimation);
        window.setGravity(Gravity.BOTTOM);
    }

    // Always makes the dialog non-cancelable; the argument is not used.
    public PayPassDialog setCancelable2(boolean cancel) {
        dialog.setCancelable(false);
        return this;
    }

    //密码
    public PayPassView getPayPassView() {
        // The widget is looked up in the inflated content view on every call; it is not kept in a
        // field.
        return contentView.findViewById(R.id.ppvPayPassView);
    }

    public void dismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
            // Clearing both references makes a repeated dismiss do nothing, because the null check
            // above then fails.
            dialog = null;
            window = null;
        }
    }


    /**
     * 按外部区域是否消失
     */
    public PayPassDialog setCanceledOnTouchOutside(boolean cancel) {
        if (cancel) {
            dialog.setCanceledOnTouchOutside(true);
        } else {
            dialog.setCanceledOnTouchOutside(false);
        }
        return this;
    }

}
