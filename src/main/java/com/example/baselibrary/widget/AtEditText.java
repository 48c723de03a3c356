/*
 * Keeps the caret and selection from landing inside an "@name" mention. onSelectionChanged hands a
 * caret to snapCursor and a range to snapSelection. Each moves a position that falls inside a
 * mention to whichever edge of that mention is closer. A mention's extent is its span's start in
 * the text plus the length of "@" and its name, so the span only marks where the mention begins.
 * The view also stops ancestors from intercepting its touches.
 */
package com.example.baselibrary.widget;

import android.view.MotionEvent;

import com.example.baselibrary.utils.LogUtils;

import java.util.ArrayList;


public class AtEditText extends KeyDelEditText {

    private String logTag;

    public ArrayList<AtMention> getAtList() {
        return mentions;
    }

    /**
     * Mentions checked by the snapping code; when null or empty, snapping is off.
     */
    ArrayList<AtMention> mentions;

    /**
     * One mention: the display name without the "@", and the span object whose start in the text
     * locates it.
     */
    public class AtMention {
        private String name;
        private Object span;

        public String getName() {
            return name;
        }

        public Object getSpan() {
            return span;
        }
    }

    private void snapCursor(int cursorIndex) {

        int startIndex = -1;
        int endIndex = -1;
        int tempStartIndex = -1;
        int tempEndIndex = -1;
        boolean finished = false;

        for (int i = 0; i < mentions.size(); i++) {
            String atName = "@" + mentions.get(i).getName();
            startIndex = getText().getSpanStart(mentions.get(i).getSpan());
            LogUtils.logError(logTag, "startIndex=" + startIndex + " name length=" + atName.length());
            endIndex = startIndex + atName.length();

            if(startIndex < cursorIndex && endIndex >= cursorIndex)
            {
                tempStartIndex = startIndex;
                tempEndIndex = endIndex;
                finished = true;
                break;
            }
        }

        if(tempStartIndex != -1 && finished == true)
        {

            if(Math.abs(cursorIndex-tempStartIndex) > Math.abs(cursorIndex-tempEndIndex)) {
                LogUtils.logError(logTag, "startIndex="+startIndex + " cursorIndex="+cursorIndex+" endIndex="+endIndex+" size="+getText().toString().length()+" text:"+getText().toString());

                setSelection(tempEndIndex);
            }
            else
            {
                setSelection(tempStartIndex);
            }
        }
   }



    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        if(mentions == null || mentions.isEmpty()) return;

        // A collapsed selection is a caret; otherwise both ends are snapped separately.
        if(selStart == selEnd)
            snapCursor(selStart);
        else {
            snapSelection(selStart, selEnd);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isSuper =  super.onTouchEvent(event);
        // Asks every ancestor not to intercept this gesture, so a scrolling parent does not take
        // over drags that move the caret or selection.
        getParent().requestDisallowInterceptTouchEvent(true);
        return isSuper;
    }

    private void snapSelection(int start, int end) {

        int startIndex = -1;
        int endIndex = -1;

        int tmpStartIndex = -1;
        int tmpEndIndex = -1;

        int atTextstartIndex = -1;
        int atTextEndIndex = -1;

        int etTextStartIndex = -1;
        int etTextEndIndex = -1;

        boolean atTextFinished = false;
        boolean etTextFinished = false;



        for (int i = 0; i < mentions.size(); i++) {

            String atName = "@" + mentions.get(i).getName();
             startIndex = getText().getSpanStart(mentions.get(i).getSpan());
             endIndex = startIndex + atName.length();

            if(atTextFinished == false) {
                if (startIndex <= start && endIndex >= start) {

                    tmpStartIndex = startIndex;
                    tmpEndIndex = endIndex;
                    if (etTextFinished == true) {
                        atTextstartIndex = tmpStartIndex;
                        atTextEndIndex = tmpEndIndex;
                        atTextFinished = true;
                        break;
                    }
                    else {
                        atTextstartIndex = tmpStartIndex;
                        atTextEndIndex = tmpEndIndex;
                        atTextFinished = true;
                    }

                }
            }

            if(etTextFinished == false) {
                if (startIndex <= end && endIndex >= end) {
                    if (atTextFinished == true) {
                        tmpStartIndex = startIndex;
                        tmpEndIndex = endIndex;
                        etTextStartIndex = tmpStartIndex;
                        etTextEndIndex = tmpEndIndex;
                        etTextFinished = true;
                        break;
                    }
                    else
                    {
                        etTextStartIndex = startIndex;
                        etTextEndIndex = endIndex;
                        etTextFinished = true;
                    }

                }
            }

        }

        if(atTextstartIndex != -1 && atTextFinished == true)
        {

            if(Math.abs(start-atTextstartIndex) > Math.abs(start-atTextEndIndex)) {
                start = atTextEndIndex;
            }
            else
            {
                start = atTextstartIndex;
            }
        }

        if(etTextStartIndex != -1 && etTextFinished == true)
        {

            if(Math.abs(end-etTextStartIndex) > Math.abs(end-etTextEndIndex)) {
                end = etTextEndIndex;
            }
            else
            {
                end = etTextStartIndex;
            }
        }

        setSelection(start, end);
    }

    public void setOnAtInputListener(OnAtInputListener listener)
    {
    }

    public interface OnAtInputListener {

    }
}
