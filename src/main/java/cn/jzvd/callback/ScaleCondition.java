/*
 * Decides, from the view height, whether ScaleCalculator enlarges aspect-fit video.
 */
package cn.jzvd.callback;

public interface ScaleCondition {
    boolean shouldScale(int viewHeight);
}
