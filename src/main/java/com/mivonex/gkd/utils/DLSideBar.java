/*
 * Draws a vertical index bar of letters spaced evenly down its height, highlights the one under
 * the finger, reports it to a listener, and shows it enlarged in a TipDialog. initAttributes
 * builds the letters, colours, sizes and drawables from XML attributes, falling back to resource
 * defaults, and creates the dialog once. dispatchTouchEvent maps the touch height to a letter
 * index stored in selectedIndex, which onDraw reads to pick the bold selected paint. Releasing or
 * cancelling the touch clears the selection, the background and the dialog.
 */
package com.mivonex.gkd.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.baselibrary.utils.ThemeUtils;
import com.mivonex.gkd.R;

import java.util.Locale;

public class DLSideBar extends View {

    private Context context;

    /**
     * 右侧字母
     */
    private CharSequence[] letters;

    /**
     * 字母正常状态下的颜色
     */
    private int normalTextColor;

    /**
     * 字母选中状态下的颜色
     */
    private int selectedTextColor;

    /**
     * 字母列表的文字大小
     */
    private float textSize;

    /**
     * 滑动中的dialog文字颜色、大小、背景、宽高
     */
    private int dialogTextColor;
    private float dialogTextSize;
    private Drawable dialogBackground;

    private int dialogWidth;
    private int dialogHeight;

    /**
     * Index of the highlighted letter, or -1 when no touch is in progress; dispatchTouchEvent
     * writes it and onDraw reads it.
     */
    private int selectedIndex = -1;
    private Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnTouchingLetterChangedListener listener;
    /**
     * Created once in initAttributes with the dialog size, colour, text size and background, then
     * shown and dismissed during touches.
     */
    private TipDialog letterOverlay;
    /**
     * Background shown only while the bar is being touched; a release swaps it for a transparent
     * one.
     */
    private Drawable sideBackground;

    public DLSideBar(Context context) {
        super(context);
        this.context = context;
        initAttributes(null);
    }

    public DLSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
    }

    public DLSideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        Resources res = this.getResources();
        //默认字母列表，按当前语言选择
        CharSequence[] defLetters;
        // The default list depends on the locale from ThemeUtils: English and simplified Chinese
        // each get their own array, and any other locale falls back to the tw array.
        if(ThemeUtils.getLocale().equals(Locale.ENGLISH)){
            defLetters = res.getTextArray(R.array.dl_side_bar_def_list_en);
        }else if(ThemeUtils.getLocale().equals(Locale.SIMPLIFIED_CHINESE)){
            defLetters = res.getTextArray(R.array.dl_side_bar_def_list_zh);
        }else {
            defLetters = res.getTextArray(R.array.dl_side_bar_def_list_tw);
        }

        //默认字母颜色
        int defNormalTextColor = res.getColor(R.color.color_157bdb);

        //默认字母选中颜色
        int defSelectedTextColor = res.getColor(R.color.default_side_text_select_color);

        //默认字母大小
        float defTextSize = res.getDimension(R.dimen.font_10);

        //默认背景
        Drawable defSideBackground = res.getDrawable(R.drawable.default_side_background);

        //默认dialog文字颜色
        int defDialogTextColor = res.getColor(R.color.default_dialog_text_color);
        //默认dialog文字大小
        float defDialogTextSize = res.getDimension(R.dimen.default_dialog_text_size);
        //默认dialog背景图片
        Drawable defDialogBackground = res.getDrawable(R.drawable.default_dialog_text_background);
        //默认dialog背景图片宽度
        int defDialogBackgroundWidth = res.getDimensionPixelSize(R.dimen.default_dialog_text_background_width);
        //默认dialog背景图片高度
        int defDialogBackgroundHeight = res.getDimensionPixelSize(R.dimen.default_dialog_text_background_height);

        //从属性里获取值集合
        TypedArray ta = context.obtainStyledAttributes(attrs, com.dlong.rep.dlsidebar.R.styleable.DLSideBar);

        //获取字母集合
        letters = ta.getTextArray(6);
        // An absent or empty letters attribute falls back to the locale default list.
        if (letters == null || letters.length <= 0) {
            letters = defLetters;
        }

        //获取right_text_color
        normalTextColor = ta.getColor(7, defNormalTextColor);

        //获取right_text_color_select
        selectedTextColor = ta.getColor(8, defSelectedTextColor);

        //获取right_text_size
        textSize = ta.getDimension(9, defTextSize);

        //获取背景
        sideBackground = ta.getDrawable(5);
        if (sideBackground == null) {
            sideBackground = defSideBackground;
        }

        //获取Dialog文字颜色
        dialogTextColor = ta.getColor(3, defDialogTextColor);
        //获取dialog文字大小
        dialogTextSize = ta.getDimension(4, defDialogTextSize);
        //获取Dialog图片
        dialogBackground = ta.getDrawable(0);
        // TypedArray.getDrawable takes no default value, hence the explicit null checks here and
        // for the side background.
        if (dialogBackground == null) {
            dialogBackground = defDialogBackground;
        }
        //获取Dialog背景图片：宽高
        dialogWidth = ta.getDimensionPixelSize(2, defDialogBackgroundWidth);
        dialogHeight = ta.getDimensionPixelSize(1, defDialogBackgroundHeight);

        // The TypedArray is recycled only after every value has been copied into fields, and the
        // dialog is built from those fields.
        ta.recycle();
        //弹出显示字母提示
        letterOverlay = new TipDialog(context, dialogWidth, dialogHeight, dialogTextColor, dialogTextSize, dialogBackground);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Handles every touch itself and always returns true, so the bar consumes the whole gesture.
     * Down, move and any action other than up or cancel select a letter. The listener and dialog
     * fire only when the index changes, so holding the finger on one letter reports it once.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int lastIndex = selectedIndex;
        final OnTouchingLetterChangedListener listener = this.listener;
        //记录当前index
        final int currentIndex = (int) (y / getHeight() * letters.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                // Resetting to -1 makes the next touch on the same letter count as a change, so it
                // is reported again.
                selectedIndex = -1;
                invalidate();
                if (letterOverlay != null) {
                    letterOverlay.dismiss();
                }
                break;
            default:
                setBackground(sideBackground);
                if (lastIndex != currentIndex) {
                    // A touch below the bottom edge yields an index past the end and changes
                    // nothing, so the previous letter stays highlighted.
                    if (currentIndex >= 0 && currentIndex < letters.length) {
                        if (listener != null) {
                            listener.onLetterChanged(letters[currentIndex].toString());
                        }
                        if (letterOverlay != null) {
                            letterOverlay.show(letters[currentIndex].toString());
                        }
                        selectedIndex = currentIndex;
                        invalidate();
                    }
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int height = getHeight();
        final int width = getWidth();
        // Integer division: 260 pixels for 26 letters gives rows of 10; any remainder is left
        // blank below the last letter.
        final int singleHeight = height / letters.length;//字母列表是平均分布的

        //梳理画笔：
        normalPaint.setColor(normalTextColor);//正常状态的颜色
        normalPaint.setTextSize(textSize);
        normalPaint.setTypeface(Typeface.DEFAULT);

        selectedPaint.setColor(selectedTextColor);//选中状态的颜色
        selectedPaint.setTextSize(textSize);
        selectedPaint.setTypeface(Typeface.DEFAULT);
        // Both paints use textSize, so the highlight changes colour and weight but not size.
        selectedPaint.setFakeBoldText(true);

        for (int i = 0; i < letters.length; i++) {
            String text = letters[i].toString();
            // x坐标等于中间-字符串宽度的一半.
            if (i == selectedIndex) {
                // Each baseline sits at the bottom of its row, at singleHeight * (i + 1); with
                // 10-pixel rows, letter 0 is drawn at 10 and letter 3 at 40.
                canvas.drawText(text, width / 2f - selectedPaint.measureText(text) / 2, singleHeight * i + singleHeight, selectedPaint);
            } else {
                canvas.drawText(text, width / 2f - normalPaint.measureText(text) / 2, singleHeight * i + singleHeight, normalPaint);
            }
        }
    }

    //回调接口
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        // Holds one listener at most; a new call replaces the old one, and null stops the
        // callbacks.
        this.listener = listener;
    }

    /**
     * 字母变化回调接口
     */
    public interface OnTouchingLetterChangedListener {
        //滑动到新字母时执行
        void onLetterChanged(String letter);
    }
}
