package com.mivonex.gkd.widget;

import android.text.NoCopySpan;
import android.text.style.ClickableSpan;

/**
 * 不支持复制的ClickableSpan
 */
public abstract class NoCopyClickableSpan extends ClickableSpan implements NoCopySpan {
   
}
