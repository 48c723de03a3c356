/*
 * Wraps a Dialog built from the dl_dialog layout, whose text color, size and background are fixed
 * at construction; show sets the text and opens the dialog only if it is not already showing, and
 * dismiss closes it only if it is showing, so both can be called repeatedly.
 */
package com.mivonex.gkd.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonex.gkd.R;

public class TipDialog {
    private Dialog dialog;
    private TextView textView;
    private RelativeLayout layout;
    public TipDialog(Context context, int width, int height, int txtColor, float size, Drawable background){
        dialog = new Dialog(context, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        // This local shadows the layout field; the whole inflated view goes to setContentView,
        // while the field keeps only the inner RelativeLayout.
        View layout = inflater.inflate(R.layout.dl_dialog, null);
        this.layout = (RelativeLayout) layout.findViewById(R.id.rl);
        textView = (TextView) layout.findViewById(R.id.txt);

        this.layout.setBackground(background);
        textView.setTextColor(txtColor);
        // setTextSize with one float argument takes the size in scaled pixels.
        textView.setTextSize(size);

        Window dialogWindow = dialog.getWindow();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = width; // 宽度
        lp.height = height; // 高度
        // This gravity is applied by setAttributes after setGravity(BOTTOM), so the window ends up
        // centered.
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        dialog.setContentView(layout);
    }
    public void dismiss(){
        if(dialog != null){
            if(dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    public void show(String text){
        if(textView != null){
            textView.setText(text);
        }
        if(dialog != null){
            if(!dialog.isShowing()){
                dialog.show();
            }
        }
    }
}
