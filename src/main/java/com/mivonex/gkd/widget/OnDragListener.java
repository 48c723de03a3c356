/*
 * Single-method callback that receives a drag distance and returns a boolean.
 */
package com.mivonex.gkd.widget;

public interface OnDragListener {
    boolean consumeDistance(float distance);
}
