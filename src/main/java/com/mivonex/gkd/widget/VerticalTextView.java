/*
 * Cycles a list of strings through a single-line TextSwitcher, sliding each new line up.
 * setAnimTime installs this view as the factory and sets the in and out animations.
 * setTextStillTime builds the Handler whose message 0 shows the next string and re-posts itself
 * after the still time, and startScrolling posts the first message. Neither the start nor the loop
 * runs until setTextStillTime has created the handler. Taps on the shown line report its list
 * index to the listener.
 */
package com.mivonex.gkd.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 *  文字在 textView 中垂直滚动
 *
 *
 * 用法：1.在main中的xml 添加自定义控件(VerticalTextView)
        2.在main中的JAVA文件中添加配置信息
         List<String> listData = new ArrayList<>();
         textview.setTextList(listData); // 设置集合数据
         textview.setAnimTime(300); // 设置动画时间
         textview.setTextStillTime(3000); // 设置停留时长间隔
         textview.startScrolling(); // 开始滚动
         textview.setOnItemClickListener(new VerticalTextView.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
            }
         });

 */

public class VerticalTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private float textSize = 12;// 字体大小
    private int textPadding = 0;// 每条内容的内边距
    private int textColor = Color.parseColor("#999999");// 字体颜色
    private int scrollState = 2;//滚动状态 2停止 3滚动
    /**
     * Never wrapped back to zero; readers take it modulo the list size.
     */
    private int currentIndex = -1;// 当前第几条内容
    private Context context;// 上下文
    private Handler handler; // 处理器
    private ArrayList<String> textList; // 数据
    private OnItemClickListener listener;// 点击事件监听器

    public VerticalTextView(Context context) {
        this(context, null);
        this.context = context;
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The internal list is created once and setTextList copies into it, so later changes to
        // the caller's list are not seen.
        textList = new ArrayList<String>();
    }

    public ArrayList<String> getTextList() {
        return textList;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ViewSwitcher.ViewFactory#makeView()
     */
    @Override
    public View makeView() {
        // Called by setFactory for each child, so padding, size and color are read at that moment.
        // Only setTextColor also restyles children that already exist.
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setMaxLines(1);
        textView.setPadding(textPadding, textPadding, textPadding, textPadding);// 设置内边距
        textView.setTextColor(textColor);// 设置字体颜色
        textView.setTextSize(textSize);// 设置字体大小
        textView.setClickable(true);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // -1 means nothing has been shown yet. Example: with 3 items, currentIndex 7
                // reports position 1.
                if (listener != null && textList.size() > 0 && currentIndex != -1) {
                    listener.onItemClick(currentIndex % textList.size());
                }
            }
        });
        return textView;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops every queued tick so the loop does not run after detach. scrollState is reset so a
        // later start queues a new loop.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        scrollState = 2;
        if (getInAnimation() != null)
            getInAnimation().cancel();
        if (getOutAnimation() != null)
            getOutAnimation().cancel();
        super.onDetachedFromWindow();
    }

    /**
     * 设置动画
     */
    public void setAnimTime(long time) {
        // setAnimTime is the only place setFactory is called, so the switcher has no child
        // TextViews until it runs.
        setFactory(this);
        // The same number is both the duration in ms and the slide distance in px: 300 slides in
        // from 300 px below and out to 300 px above.
        TranslateAnimation in = new TranslateAnimation(0, 0, time, 0);
        in.setDuration(time);
        in.setInterpolator(new AccelerateInterpolator());
        TranslateAnimation out = new TranslateAnimation(0, 0, 0, -time);
        out.setDuration(time);
        out.setInterpolator(new AccelerateInterpolator());
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * 设置显示条目的点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置字体颜色
     */
    public void setTextColor(int color) {
        this.textColor = color;
        // 这样写是想让传递过来的颜色生效 变更当前的字体颜色
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextColor(color);
            }
        }
    }

    /**
     * 设置滚动数据集合
     */
    public void setTextList(List<String> textList) {
        this.textList.clear();
        this.textList.addAll(textList);
        // Restarts from the first item on the next tick. Nothing is posted here, so the new list
        // appears when the running loop next fires.
        currentIndex = -1;
    }

    /**
     * 设置停留时间
     */
    @SuppressLint("HandlerLeak")
    public void setTextStillTime(final long time) {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // 设置数据循环添加
                        if (textList.size() > 0) {
                            // The index is incremented before the text is shown: from -1 the first
                            // tick shows item 0, and with 3 items index 3 shows item 0 again.
                            currentIndex++; // 游标自动加
                            setText(textList.get(currentIndex % textList.size()));
                        }
                        // Re-posted even for an empty list, so items set later start appearing
                        // without another startScrolling.
                        handler.sendEmptyMessageDelayed(0, time);
                        break;
                    case 1:
                        handler.removeMessages(0);
                        break;
                }
            }

        };
    }

    /**
     * 开始滚动
     */
    public void startScrolling() {
        // State 3 blocks a second loop, which would double the tick rate. The message is sent with
        // no delay, so the first item shows at once.
        if (handler != null && scrollState != 3) {
            scrollState = 3;
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 停止滚动
     */
    public void stopScrolling() {
        if (handler != null) {
            // Resetting the state to 2 lets a later startScrolling post again.
            scrollState = 2;
            handler.removeMessages(0);
        }
    }

    /**
     * 暴露Item点击接口
     */
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

}
