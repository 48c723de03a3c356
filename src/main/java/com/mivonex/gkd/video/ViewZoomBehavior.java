/*
 * A CoordinatorLayout behavior that resizes a VideoPlayerView as the user drags, in two modes. In
 * the first, a vertical drag captured by ViewDragHelper grows or shrinks the video's height
 * between its minimum height and getMaxVideoHeight, and a release with vertical speed starts a
 * fling through FlingRunnable. In the second, a pull-down that starts while the scroll child is at
 * its top enters zoom mode: onTouchEvent shrinks the video toward 70% of the max height and moves
 * it with the finger, and settleZoom then keeps or restores it. Nothing is set up until the first
 * onLayoutChild, which creates the drag helper and finds the views. zoomListenerRef receives
 * height changes and stateListenerRef receives zoom start and settle.
 */
package com.mivonex.gkd.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.mivonex.gkd.R;

import java.lang.ref.WeakReference;

    public class ViewZoomBehavior extends CoordinatorLayout.Behavior<VideoPlayerView> {

        /**
         * Id of the scrolling sibling, read from the layout attributes and looked up in the parent
         * on first layout.
         */
        private int scrollChildId;
        /**
         * System touch slop; a pull-down must pass this distance before zoom mode begins.
         */
        private int touchSlop;
        private ViewDragHelper dragHelper;
        /**
         * Finger position at ACTION_DOWN; zoom movement and the mode check are measured from here.
         */
        private float touchStartX, touchStartY;
        /**
         * True from a qualifying pull-down until UP or CANCEL; while true, onTouchEvent bypasses
         * the drag helper.
         */
        private boolean isZooming;
        /**
         * initialVideoHeight is the measured height when zoom starts and the height restored
         * afterwards. minVideoHeight is the view's minimum height. expandedHeight is the smallest
         * height zoom may shrink the video to.
         */
        private int initialVideoHeight, minVideoHeight, expandedHeight;
        /**
         * Held weakly, so each get() may return null once the view or listener has been collected.
         */
        private WeakReference<View> scrollChildRef;
        private WeakReference<VideoPlayerView> videoViewRef;
        private WeakReference<ZoomHeightListener> zoomListenerRef;
        private WeakReference<ZoomStateListener> stateListenerRef;
        private OverScroller scroller;
        /**
         * Keeps the last fling so that a new release can remove it before posting another.
         */
        private FlingRunnable flingRunnable;
        private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

            // Resizes the video by the drag delta instead of only placing the child. It refuses to
            // move when shrinking at the minimum, when growing at the maximum, or when the
            // captured child is a scroll child that can still scroll up. Otherwise dy is cut to
            // the remaining room: bottom 300, max 500 and dy 250 give dy 200; bottom 250, min 200
            // and dy -80 give -50. The height and bottom both change by dy, the height listener is
            // told, and the child moves by the same dy.
            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                int clamped = 0;
                if (videoViewRef.get() != null) {
                    if ((dy < 0 && videoViewRef.get().getBottom() <= minVideoHeight) || (dy > 0 &&
                        videoViewRef.get().getBottom() >= videoViewRef.get().getMaxVideoHeight()) ||
                        (dy > 0 && scrollChildRef.get() == child && scrollChildRef.get().canScrollVertically(-1))) {
                        return child.getTop();
                    }
                    if (dy > 0) {
                        if (videoViewRef.get().getBottom() + dy > videoViewRef.get().getMaxVideoHeight()) {
                            dy = videoViewRef.get().getMaxVideoHeight() - videoViewRef.get().getBottom();
                        }
                    } else {
                        if (videoViewRef.get().getBottom() + dy <= minVideoHeight) {
                            dy = minVideoHeight - videoViewRef.get().getBottom();
                        }
                    }
                    ViewGroup.MarginLayoutParams lp = (CoordinatorLayout.LayoutParams)
                        videoViewRef.get().getLayoutParams();
                    lp.height += dy;
                    // setBottom changes the frame at once, so the next drag event reads the new
                    // bottom before a layout pass runs.
                    videoViewRef.get().setBottom(videoViewRef.get().getBottom() + dy);
                    videoViewRef.get().setLayoutParams(lp);
                    if (zoomListenerRef != null && zoomListenerRef.get() != null) {
                        zoomListenerRef.get().onHeightChanged(videoViewRef.get().getBottom());
                    }
                    clamped = child.getTop() + dy;
                }
                return clamped;
            }


            // A nonzero range is what lets ViewDragHelper treat vertical movement beyond the slop
            // as a drag on this child.
            @Override
            public int getViewVerticalDragRange(View child) {
                return dragHelper.getTouchSlop();
            }

            // Flings only when the video is within its height range and the release had vertical
            // speed. Any pending fling is removed first, so two never run at once.
            @Override
            public void onViewReleased(View releasedChild, float xVelocity, float yVelocity) {
                super.onViewReleased(releasedChild, xVelocity, yVelocity);
                if (videoViewRef.get() == null || videoViewRef.get().getBottom() < minVideoHeight ||
                    videoViewRef.get().getBottom() > videoViewRef.get().getMaxVideoHeight()) return;
                if (yVelocity != 0) {
                    videoViewRef.get().removeCallbacks(flingRunnable);
                    flingRunnable = new FlingRunnable(ViewZoomBehavior.this);
                    flingRunnable.startFling((int) xVelocity, (int) yVelocity);
                }

            }

            // The video is always captured. Other children are refused while the video is
            // collapsed to its minimum and the scroll child can still scroll up, which leaves the
            // gesture to the list.
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                if (child == videoViewRef.get()) return true;

                if (videoViewRef.get().getBottom() == minVideoHeight &&
                    scrollChildRef.get().canScrollVertically(-1)) return false;

                return true;
            }
        };


        /**
         * The scroll child id comes from index 1 of the view_zoom_behavior styleable and defaults
         * to 0 when absent.
         */
        public ViewZoomBehavior(Context context, AttributeSet attrs) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.view_zoom_behavior,
                                                           0, 0);
            scrollChildId = ta.getResourceId(1, 0);
            ta.recycle();
            scroller = new OverScroller(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        public interface ZoomHeightListener {
            void onHeightChanged(int height);
        }

        /**
         * Both listeners are stored weakly, so the caller must keep its own reference for
         * callbacks to keep arriving.
         */
        public void setZoomHeightListener(ZoomHeightListener listener) {
            zoomListenerRef = new WeakReference<>(listener);
        }

        public void setZoomStateListener(ZoomStateListener listener) {
            stateListenerRef = new WeakReference<>(listener);
        }

        /**
         * Stops any running scroll animation and drops the drag helper, the view references and
         * the height listener when the behavior leaves its layout params.
         */
        @Override
        public void onDetachedFromLayoutParams() {
            super.onDetachedFromLayoutParams();
            dragCallback = null;
            dragHelper = null;
            scroller.abortAnimation();
            scroller = null;
            scrollChildRef = null;
            videoViewRef = null;
            zoomListenerRef = null;
        }

        /**
         * Always returns true, so the behavior consumes every event it receives. In zoom mode, a
         * move shrinks the video by the drag distance in either direction, with expandedHeight as
         * the lower bound and the max height as the upper. For example, initial 600, max 800,
         * expanded 560 and a drag of 100 give max(560, 500) = 560.
         */
        @Override
        public boolean onTouchEvent(CoordinatorLayout parent, VideoPlayerView child, MotionEvent ev) {
            if (isZooming) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        int dy = (int) (ev.getY() - touchStartY);
                        ViewGroup.LayoutParams lp = videoViewRef.get().getLayoutParams();
                        lp.height = Math.min(Math.max(expandedHeight, initialVideoHeight - Math.abs(dy)), videoViewRef.get().getMaxVideoHeight());
                        videoViewRef.get().setLayoutParams(lp);

                        // The vertical translation adds the height removed so far to the finger
                        // offset; in the example above that is 100 + 40 = 140.
                        int dif = initialVideoHeight - lp.height;

                        videoViewRef.get().setTranslationX(ev.getX() - touchStartX);
                        videoViewRef.get().setTranslationY(dy + dif);
                        break;
                    // A cancelled gesture always snaps back; UP goes through settleZoom, which may
                    // keep the zoomed layout.
                    case MotionEvent.ACTION_CANCEL:
                        setZooming(false);
                        restoreVideoLayout();
                        break;
                    case MotionEvent.ACTION_UP:
                        setZooming(false);
                        settleZoom();
                        break;
                }
            } else {
                // Outside zoom mode, events go to the drag helper, which stays null until the
                // first layout.
                if (dragHelper != null) {
                    dragHelper.processTouchEvent(ev);
                }
            }
            return true;

        }

        /**
         * Static, with a weak reference, so a runnable posted on the view doesn't keep the
         * behavior alive.
         */
        private static class FlingRunnable implements Runnable {

            private WeakReference<ViewZoomBehavior> behaviorRef;

            public FlingRunnable(ViewZoomBehavior behavior) {
                behaviorRef = new WeakReference<>(behavior);
            }

            /**
             * Starts the scroller at the video's current bottom with unbounded limits and runs the
             * first step at once; run clamps each step to the height range.
             */
            public void startFling(int xVelocity, int yVelocity) {
                if (behaviorRef == null || behaviorRef.get() == null ||
                    behaviorRef.get().videoViewRef == null || behaviorRef.get().videoViewRef.get() == null)
                    return;
                behaviorRef.get().scroller.fling(0, behaviorRef.get().videoViewRef.get().getBottom(), xVelocity, yVelocity, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
                run();
            }

            @Override
            public void run() {
                if (behaviorRef == null || behaviorRef.get() == null ||
                    behaviorRef.get().videoViewRef == null || behaviorRef.get().videoViewRef.get() == null)
                    return;
                ViewGroup.LayoutParams lp = behaviorRef.get().videoViewRef.get().getLayoutParams();
                int height = lp.height;
                // Continues only while the scroller is still moving and the current height lies
                // within min..max; otherwise it stops and removes any pending repost.
                if (behaviorRef.get().scroller.computeScrollOffset() && height >= behaviorRef.get().minVideoHeight && height <= behaviorRef.get().videoViewRef.get().getMaxVideoHeight()) {
                    // The scroller's y becomes the new height, clamped to the range: currY 900
                    // with max 800 gives 800.
                    int heightScroll = Math.max(Math.min(behaviorRef.get().scroller.getCurrY(), behaviorRef.get().videoViewRef.get().getMaxVideoHeight()), behaviorRef.get().minVideoHeight);
                    if (heightScroll != height) {
                        lp.height = heightScroll;
                        behaviorRef.get().videoViewRef.get().setLayoutParams(lp);
                        if (behaviorRef.get().zoomListenerRef != null && behaviorRef.get().zoomListenerRef.get() != null) {
                            behaviorRef.get().zoomListenerRef.get().onHeightChanged(heightScroll);
                        }
                    }
                    // Reposts itself on the next animation frame until the scroller finishes or
                    // the height leaves the range.
                    ViewCompat.postOnAnimation(behaviorRef.get().videoViewRef.get(), this);
                } else {
                    behaviorRef.get().videoViewRef.get().removeCallbacks(this);
                }
            }
        }

        @Override
        public boolean onLayoutChild(CoordinatorLayout parent, VideoPlayerView child, int layoutDirection) {
            // One-time setup on the first layout. The drag helper, scroll child and minimum height
            // stay fixed after that, so a later change to the view's minimum height is not picked
            // up.
            if (dragHelper == null) {
                dragHelper = ViewDragHelper.create(parent, 1.0f, dragCallback);
                // findViewById searches only the parent's subtree, so the scroll child must be
                // inside this CoordinatorLayout.
                scrollChildRef = new WeakReference<>(parent.findViewById(scrollChildId));
                videoViewRef = new WeakReference<>(child);
                minVideoHeight = child.getMinimumHeight();

            }
            return super.onLayoutChild(parent, child, layoutDirection);
        }

        @Override
        public boolean onInterceptTouchEvent(CoordinatorLayout parent, VideoPlayerView child,
                                             MotionEvent ev) {
            // The drag helper gets first pick. When it takes the gesture, the grandparent is asked
            // not to intercept, so an outer scrolling container cannot take it over.
            if (dragHelper != null) {
                if (dragHelper.shouldInterceptTouchEvent(ev)) {
                    ViewParent grandParent = parent.getParent();
                    if (grandParent != null) {
                        grandParent.requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
            }
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning false on DOWN lets the children receive the touch while the start
                    // point is kept for the slop check.
                    touchStartX = ev.getX();
                    touchStartY = ev.getY();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float deltaX = ev.getX() - touchStartX;
                    float deltaY = ev.getY() - touchStartY;
                    // Zoom mode begins only for a downward drag beyond the slop that is more
                    // vertical than horizontal, with the scroll child at its top. With slop 24, a
                    // drag of 30 px down and 10 px sideways qualifies; the same drag fails while
                    // the list can still scroll up.
                    if (deltaY > 0 && deltaY > touchSlop && deltaY > Math.abs(deltaX)) {
                        if (!scrollChildRef.get().canScrollVertically(-1)) {
                            setZooming(true);
                            ViewParent grandParent = parent.getParent();
                            if (grandParent != null) {
                                grandParent.requestDisallowInterceptTouchEvent(true);
                            }

                            if (videoViewRef.get() != null) {
                                initialVideoHeight = videoViewRef.get().getMeasuredHeight();
                            }
                            // Zoom may shrink the video to 70% of the max height but never below
                            // the minimum: max 800 gives 560, and a minimum of 600 raises that to
                            // 600.
                            expandedHeight = Math.max((int) (videoViewRef.get().getMaxVideoHeight() * 0.7), minVideoHeight);

                            return true;
                        }

                    }
                    break;
            }
            return super.onInterceptTouchEvent(parent, child, ev);


        }


        private void restoreVideoLayout() {
            // Clears the start point and restores the pre-zoom height and zero translation.
            touchStartX = touchStartY = 0;
            if (videoViewRef.get() != null) {
                ViewGroup.LayoutParams lp = videoViewRef.get().getLayoutParams();
                lp.height = initialVideoHeight;
                videoViewRef.get().setLayoutParams(lp);
                videoViewRef.get().setTranslationY(0);
                videoViewRef.get().setTranslationX(0);
            }
        }

        /**
         * bringToFront draws the video above its siblings while it is dragged. Only entering zoom
         * notifies the state listener; leaving zoom sends no callback here.
         */
        private void setZooming(boolean zooming) {
            isZooming = zooming;
            if (isZooming) {
                if (videoViewRef.get() != null) {
                    videoViewRef.get().bringToFront();
                }
                if (stateListenerRef != null && stateListenerRef.get() != null) {
                    stateListenerRef.get().onZoomStart();
                }
            }
        }

        /**
         * With a state listener set, a drag of at least 100 px on either axis keeps the moved
         * layout and reports true, and a shorter one snaps back and reports false. Without a
         * listener, the layout always snaps back.
         */
        private void settleZoom() {
            if (stateListenerRef != null && stateListenerRef.get() != null) { //如果设置了此监听
                if (videoViewRef.get() != null) {
                    if (Math.abs(videoViewRef.get().getTranslationX()) >= 100 ||
                        Math.abs(videoViewRef.get().getTranslationY()) >= 100) {
                        stateListenerRef.get().onZoomSettled(true);
                    } else {
                        restoreVideoLayout();
                        stateListenerRef.get().onZoomSettled(false);
                    }
                }
            } else {
                restoreVideoLayout();
            }
        }
    }
