/*
 * A six-digit PIN entry panel. setStatus picks one of two layouts, inflates it, wires the keys and
 * adds it as a child. The grid adapter's key handler appends digits to the shared password string
 * and marks one digit slot per entry. The confirm button passes the password to PayClickListener
 * only once six digits are entered, and the close button clears the input and calls onCancel.
 * Views are only looked up in initView, so setStatus must run before setBottom, setContext or
 * clearPassword.
 */
package com.mivonex.gkd.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.baselibrary.utils.ResourceUtils;
import com.mivonex.gkd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 密码输入框View
 */
public class PayPassView extends RelativeLayout {

    private View contentView;
    private GridView gridView;
    /**
     * Entered digits, from 0 to 6 characters long; changed only by the key handler and
     * clearPassword.
     */
    private String password = "";
    /**
     * True selects item_input_pay_password_gd and the bottom_5 drawables, false the other layout
     * and the _22 drawables; every confirm-button background change reads it.
     */
    private Boolean status = true;

    private TextView contextText;
    private ImageView backButton;
    private TextView confirmButton;


    /**
     * Six slots; slot i shows "*" while password has more than i characters.
     */
    private TextView[] digitViews;
    /**
     * Twelve grid entries in position order: 1 to 9 at positions 0 to 8, 10 at position 9 (shown
     * blank), 0 at position 10 and 0 at position 11 (the backspace key).
     */
    private List<Integer> keyValues;
    private Activity activity;

    private PayClickListener payClickListener;

    /**
     * Needs confirmButton from initView, so setStatus must already have been called.
     */
    public void setBottom(String s){
        confirmButton.setText(s);
    }

    public void setContext(String con){
        contextText.setText(con);
    }

    public void setPayClickListener(PayClickListener listener) {
        this.payClickListener = listener;
    }

    /**
     * The build step for this view: it stores the mode, rebuilds every view reference and the
     * keyboard, then attaches the inflated content.
     */
    public void setStatus(Boolean status) {
        this.status = status;
        initView();
        addView(contentView);
    }


    public PayPassView(Context context) {
        super(context);
        // The cast requires an Activity; any other Context throws ClassCastException here.
        this.activity = (Activity) context;
    }

    public PayPassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = (Activity) context;
    }

    public PayPassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity) context;
    }


    private void initView() {
        // 加载布局文件
        if(status) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.item_input_pay_password_gd, null);
        }else {
            contentView = LayoutInflater.from(activity).inflate(R.layout.item_input_pay_password, null);
        }

        backButton = contentView.findViewById(R.id.close);
        contextText = contentView.findViewById(R.id.context);
        confirmButton = contentView.findViewById(R.id.btn_confirm);


        // Array index matches the password index, so the digit at index n is shown in slot n.
        digitViews = new TextView[6];
        digitViews[0] = contentView.findViewById(R.id.tvPinFirstDigit);
        digitViews[1] = contentView.findViewById(R.id.tvPinSecondDigit);
        digitViews[2] = contentView.findViewById(R.id.tvPinThirdDigit);
        digitViews[3] = contentView.findViewById(R.id.tvPinForthDigit);
        digitViews[4] = contentView.findViewById(R.id.tvPinFifthDigit);
        digitViews[5] = contentView.findViewById(R.id.tvPinSixthDigit);
        gridView = contentView.findViewById(R.id.keyboard_grid);


        if(status) {
            confirmButton.setBackgroundResource(R.drawable.back_ffffff_bottom_5);
        }else {
            confirmButton.setBackgroundResource(R.drawable.back_ededed_22);
        }
        // Checks the length rather than the clickable flag, so taps with fewer than six digits do
        // nothing; payClickListener must be set before the user taps.
        confirmButton.setOnClickListener((view)->{
            if (password.length() == 6) {
                payClickListener.onComplete(password);//完成按钮。
            }
        });

        backButton.setOnClickListener((view)->{
            // Clears first, so the listener sees an empty input when onCancel runs.
            clearPassword(); //清楚密码器数据。
            payClickListener.onCancel();//取消按钮。
        });

        keyValues = new ArrayList<>();
        for (int i = 1; i < 10; i++) {
            keyValues.add(i);
        }
        // Padding entries keep the grid at 12 cells; their values matter only through the position
        // checks in the adapter.
        keyValues.add(10);
        keyValues.add(0);
        keyValues.add(0);
        gridView.setAdapter(keyAdapter);
    }


    /**
     * 数字键盘Adapter
     */
     BaseAdapter keyAdapter = new BaseAdapter() {
        // Always 12 once initView has filled keyValues.
        @Override
        public int getCount() {
            return keyValues.size();
        }

        @Override
        public Object getItem(int position) {
            return keyValues.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The holder is kept as the cell's tag, so a recycled cell skips findViewById.
            ViewHolder keyHolder;
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.item_input_pay_key, null);
                keyHolder = new ViewHolder();
                keyHolder.keyText = convertView.findViewById(R.id.key_text);
                keyHolder.keyIcon = convertView.findViewById(R.id.key_icon);
                keyHolder.keyContainer = convertView.findViewById(R.id.key_container);
                convertView.setTag(keyHolder);
            } else {
                keyHolder = (ViewHolder) convertView.getTag();
            }

            // Sets the number first; position 9 then overrides it with empty text, so the value 10
            // is never shown.
            keyHolder.keyText.setText(keyValues.get(position) + "");
            if (position == 9) {
                keyHolder.keyText.setText("");
                keyHolder.keyText.setVisibility(View.VISIBLE);
                keyHolder.keyIcon.setVisibility(View.GONE);
                keyHolder.keyContainer.setBackgroundResource(R.drawable.payview_btn_selector);//键盘背景
            } else if (position == 11) {//11是退格键
                // INVISIBLE keeps the text's space in the cell, so the icon sits in the same
                // layout as on the digit keys.
                keyHolder.keyText.setVisibility(View.INVISIBLE);
                keyHolder.keyIcon.setVisibility(View.VISIBLE);
                keyHolder.keyContainer.setBackgroundResource(R.drawable.payview_btn_selector);
            } else {
                keyHolder.keyText.setVisibility(View.VISIBLE);
                keyHolder.keyIcon.setVisibility(View.GONE);
                keyHolder.keyContainer.setBackgroundResource(R.drawable.payview_btn_selector);
            }

            // A new listener is set on every bind because position is captured, so a recycled cell
            // acts as the key it now shows.
            keyHolder.keyContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Covers positions 0 to 8 and 10; for example position 10 appends
                    // keyValues.get(10), which is 0.
                    if (position < 11 && position != 9) {    //点击0~9按钮
                        if (password.length() == 6)
                            return;
                        // String concatenation appends the Integer's decimal text: "12" + 3 gives
                        // "123".
                        password += keyValues.get(position);
                        // The slot index is the new length minus one; after the third digit, slot
                        // 2 gets the star.
                        digitViews[password.length() - 1].setText("*");
                        // On the sixth digit the confirm button switches to the highlighted
                        // drawable and white text, and becomes clickable.
                        if (password.length() == 6) {
                            if(status) {
                                confirmButton.setBackgroundResource(R.drawable.back_fea203_bottom_5);
                            }else {
                                confirmButton.setBackgroundResource(R.drawable.back_fea203_22);
                            }
                            confirmButton.setTextColor(ResourceUtils.getColor(R.color.color_ffffff));
                            confirmButton.setClickable(true);
                        }
                    } else {
                        if (position == 11) {            //点击退格键
                            if (password.length() > 0) {
                                // Clears the last slot before shortening: "1234" clears slot 3,
                                // then becomes "123".
                                digitViews[password.length() - 1].setText("");
                                password = password.substring(0, password.length() - 1);
                                // After any deletion fewer than six digits remain, so the confirm
                                // button goes back to its disabled look.
                                if(status) {
                                    confirmButton.setBackgroundResource(R.drawable.back_ffffff_bottom_5);
                                }else {
                                    confirmButton.setBackgroundResource(R.drawable.back_ededed_22);
                                }
                                confirmButton.setTextColor(ResourceUtils.getColor(R.color.color_cccccc));
                                confirmButton.setClickable(false);
                            }
                            return;
                        }

                    }
                }
            });

            return convertView;
        }
    };

    /**
     * Returns to the empty state, with all six slots blank and confirm unclickable; it needs the
     * views from initView.
     */
    public void clearPassword() {
        password = "";
        for (int i = 0; i < 6; i++) {
            digitViews[i].setText("");
        }
        if(status) {
            confirmButton.setBackgroundResource(R.drawable.back_ffffff_bottom_5);
        }else {
            confirmButton.setBackgroundResource(R.drawable.back_ededed_22);
        }
        confirmButton.setTextColor(ResourceUtils.getColor(R.color.color_cccccc));
        confirmButton.setClickable(false);
    }



    /**
     * Caches the three views of one key cell.
     */
    static class ViewHolder {
        TextView keyText;
        ImageView keyIcon;
        RelativeLayout keyContainer;
    }

    /**
     * 输入密码完成或者输入密码取消的回调
     */
    public interface PayClickListener {
        void onCancel();      //取消
        /**
         * Called only from the confirm button, always with a six-character string.
         */
        void onComplete(String password);        //完成
    }
}
