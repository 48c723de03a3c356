/*
 * Turns a rightward drag that starts near the left of the screen into a swipe-back. The current
 * page's content follows the finger while the previous activity's content, moved into this window,
 * shows underneath. handleTouchEvent arms the gesture on press, waits past the touch slop, then
 * feeds moves to moveTo, which clamps the offset and passes it to the nested SwipeController.
 * changeState runs DOWN (hide keyboard, borrow the previous content), then RELEASE, which picks
 * CANCEL or FINISH by distance. Those animate back or out, ending in IDLE or FINISHED, which
 * return the borrowed view; FINISHED also calls the finish listener.
 */
package com.example.swipelib.andswipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;

import com.example.swipelib.official.SwipeUtils;

import java.lang.ref.WeakReference;

/**
 * 拖动规则：手指按下到抬起，if(当前界面如果滑动到底抬起->退出)
 *          如果当前拖动界面当前内容x轴位置还在中心，则在界面离开告诉外面的，点击事件处理
 *          如果当前界面x位置和内容区域x轴一样，则点击事件当前内容的的处理。
 *          如果被滑动过，则在拖动过程中进行界面点击事件的拦截
 *          如果滑动的起始位置在界面内，则该滑动的事件正常传递
 */
public class SwipeBackHelper {
    private static final int DOWN = 1;
    private static final int RELEASE = 2;
    private static final int CANCEL = 3;
    private static final int IDLE = 4;
    private static final int FINISH = 5;
    private static final int FINISHED = 6;

    private final Interpolator interpolator = new DecelerateInterpolator(2);
    private Activity activity;
    private boolean swipeEnabled = true;
    private int edgeSize;
    private int touchSlop;
    private SwipeController controller;
    private float downX;
    private boolean isDragging;
    private ValueAnimator animator;
    /**
     * Horizontal offset of this page's content, kept between 0 and the screen width by moveTo; 0
     * means the page has not moved.
     */
    private float currentX;
    private boolean isEdgeTouch;
    /**
     * Set when CANCEL or FINISH starts an animation and cleared when animateBack ends. While it is
     * set, handleTouchEvent swallows every event.
     */
    private boolean isAnimating;
    public SwipeBackHelper(Activity activity, ActivityProvider activityProvider) {
        this.activity = activity;
        //拖动控制(拖动的时候前后窗口的显示)
        this.controller = new SwipeController(activity,activityProvider);
        //最小滑动距离
        this.touchSlop = ViewConfiguration.get(this.activity).getScaledTouchSlop();


        float ratio = this.activity.getResources().getDisplayMetrics().density;
        // A press whose raw X lies between 0 and this value arms a swipe.
        edgeSize = 1000;

    }

    private void animateToFinish() {
        //当前界面 -> 跳转到页面 ->返回的话 当前页面的位置该怎么变化
        animator = new ValueAnimator();
        animator.setInterpolator(interpolator);

        int windowWidth = 300;
        animator.setIntValues(0, windowWidth);
        animator.setDuration(300);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                //根据当前屏幕，还需要移动多少
                float toX = currentX + (screenWidth - currentX) * value / windowWidth;
                moveTo(toX);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animation.removeListener(this);
                changeState(FINISHED);
            }
        });

        animator.start();
    }

    private OnSlideFinishListener slideFinishListener;

    public interface OnSlideFinishListener {
        void onSlideFinish();
    }

    public void setOnSlideFinishListener(OnSlideFinishListener slideFinishListener) {
        this.slideFinishListener = slideFinishListener;
    }

    private void animateBack() {
        animator = new ValueAnimator();
        animator.setInterpolator(interpolator);
        final int windowWidth = 150;
        animator.setIntValues(0, windowWidth);
        animator.setDuration(150);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                //当前界面的区域，还需要移动多少
                float toX = currentX * (windowWidth - value) / windowWidth;
                moveTo(toX);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animation.removeListener(this);
                isAnimating = false;
                changeState(IDLE);
            }
        });

        animator.start();
    }

    /**
     * True means the event is consumed and SwipeBackActivity skips its normal dispatch; false lets
     * the event reach the views as usual.
     */
    public boolean handleTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return false;
        }

        if (isAnimating) {
            return true;
        }

        int action = ev.getAction();
        action = action & MotionEvent.ACTION_MASK;

        //按下时判断是否在可滑动的边缘范围内

        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            // Only ACTION_DOWN updates the edge flag; later events of the same gesture reuse it.
            isEdgeTouch = downX >= 0 && downX <= edgeSize;
        }
        if (!isEdgeTouch) {
            return false;
        }

        int pointerIndex = ev.getActionIndex();


        switch (action) {
            case MotionEvent.ACTION_DOWN:
                changeState(DOWN);
                break;
            case MotionEvent.ACTION_MOVE:
                float currX = ev.getRawX();
                // Dragging starts only after the finger has moved right by at least touchSlop from
                // downX. It is refused while SwipeUtils reports the touch on a scrollable view in
                // this page's content, and that check repeats on later moves.
                if (!isDragging) {
                    float delta = currX - downX;
                    if (delta < touchSlop) {
                        return false;
                    }
                    //由触摸位置的内容判断是否开始拖动
                    View content = controller.previousContent;
                    isDragging = !SwipeUtils.isTouchOnScrollableView(content, ev);
                }
                if (pointerIndex == 0) {
                    if (isDragging) {


                        // A copy of the event, sent as ACTION_CANCEL straight to the window's
                        // views, makes views that saw the press drop it while the page is dragged.
                        MotionEvent innerEvent = MotionEvent.obtain(ev);
                        innerEvent.setAction(MotionEvent.ACTION_CANCEL);
                        Window window = activity.getWindow();
                        window.superDispatchTouchEvent(innerEvent);

                        // downX follows the finger, so each move adds only the increment since the
                        // previous event.
                        float deltaX = currX - downX;
                        downX = currX;
                        moveTo(currentX + deltaX);
                        return true;
                    }
                    return false;
                } else {
                    return true;
                }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_OUTSIDE:
                // A release with the page still at 0 restores the borrowed content without
                // animation and returns false, so a plain tap still reaches the views.
                if (currentX == 0) {
                    isDragging = false;
                    changeState(RELEASE);
                    return false;
                }
                if (isDragging && pointerIndex == 0) {
                    isDragging = false;
                    changeState(RELEASE);
                    return true;
                }
                if (isDragging) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:

                if (isDragging) {
                    return true;
                }
                break;
            default:
                isDragging = false;
                break;
        }
        return false;
    }

    public void cancelAnimation() {
        if (null != animator) {
            animator.cancel();
        }
    }

    private void changeState(int state) {
        switch (state) {
            case DOWN:
                //首先把软键盘隐藏掉
                View focusedChild;
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                focusedChild = activity.getCurrentFocus();
                if (focusedChild != null && inputMethodManager != null) {
                    boolean success = inputMethodManager.hideSoftInputFromWindow(focusedChild.getWindowToken(), 0);
                }
                // With no previous activity, one that refuses swipe-back, or one without built
                // content, the flag is cleared so the rest of the gesture passes through.
                if (!controller.attachPreviousActivity()) {
                    isEdgeTouch = false;
                    return;
                }
                break;
            case RELEASE:
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                // More than a quarter of the screen width finishes the page. On a 1080-pixel
                // screen the threshold is 270, so 300 finishes and 200 animates back.
                if (currentX == 0) {
                    controller.restoreActivity(false);
                } else if (currentX > screenWidth / 4) {
                    changeState(FINISH);
                } else {
                    changeState(CANCEL);
                }

                break;
            case CANCEL:
                isAnimating = true;
                animateBack();
                break;
            case IDLE:
                currentX = 0;
                isDragging = false;
                controller.restoreActivity(false);
                break;
            case FINISH:
                isAnimating = true;
                animateToFinish();
                break;
            case FINISHED:
                // true keeps the temporary container in this window and only hands the borrowed
                // view back before the listener finishes the activity.
                controller.restoreActivity(true);
                if (null != slideFinishListener) {
                    slideFinishListener.onSlideFinish();
                }
                break;
            default:
        }
    }

    /**
     * The offset is clamped to the screen: -20 becomes 0, and 1200 on a 1080-pixel screen becomes
     * 1080.
     */
    private void moveTo(float x) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        currentX = x;
        currentX = Math.max(0, currentX);
        currentX = Math.min(screenWidth, currentX);
        controller.updateOffsets(currentX, screenWidth);

    }

    /**
     * Holds the views borrowed for one gesture. A non-null contentContainer marks the attached
     * state; without it, restoreActivity and updateOffsets do nothing.
     */
    private static class SwipeController {
        private Activity activity;
        private ActivityProvider activityProvider;
        private ViewGroup contentContainer;
        public View previousContent;
        private View currentContent;
        private TemporaryViewGroup shadowView;
        private WeakReference<Activity> previousActivityRef;

        private SwipeController(Activity activity, ActivityProvider activityProvider) {
            this.activity = activity;
            this.activityProvider = activityProvider;
        }

        private boolean attachPreviousActivity() {
            //当前界面的contentView，点击按下的时候
            this.contentContainer = activity.findViewById(android.R.id.content);
            //界面栈中的过去的界面.
            Activity previousActivity = activityProvider.getActivity();
            //如果当前界面不存在上一步界面，则该事件的发生对当前的页面不做处理
            if (previousActivity == null || (previousActivity instanceof SwipeBackable && !((SwipeBackable) previousActivity).canSwipeBack())) {
                this.contentContainer = null;
                return false;
            }

            //当前界面的内容view,随手指滑动
            this.previousContent = this.contentContainer.getChildAt(0);
            //上一个界面的contentView
            ViewGroup previousContentView = previousActivity.findViewById(android.R.id.content);

            //上一个界面的内容view
            this.currentContent = previousContentView.getChildAt(0);
            if (this.currentContent == null) {
                //上一个界面的contentview 必须已经初始化
                this.contentContainer = null;
                this.previousContent = null;
                return false;
            }

            this.previousActivityRef = new WeakReference<>(previousActivity);

            //把上一个界面的内容view移到当前界面中显示
            previousContentView.removeView(this.currentContent);

            //用临时容器承载上一个界面的内容
            this.shadowView = new TemporaryViewGroup(this.activity);
            this.shadowView.attachTo(this.contentContainer, previousContentView, this.currentContent);
            //放在最底层
            this.contentContainer.addView(this.shadowView, 0);
            return true;
        }

        private void restoreActivity(boolean complete) {
            if (this.contentContainer == null) {
                return;
            }

            this.currentContent.setX(0);
            //不为空并且没有结束传递的时候
            ViewGroup previousContentViewGroup = previousActivityRef != null &&
                    previousActivityRef.get() != null &&
                    !previousActivityRef.get().isFinishing() ? previousActivityRef.get().findViewById(android.R.id.content) : null;


            this.shadowView.detachFrom(previousContentViewGroup, this.currentContent);
            if (!complete) {
                //可以用于将y轴进行改变
                this.contentContainer.removeView(this.shadowView);
            }
            this.previousContent = this.currentContent = null;
            this.shadowView = null;
            this.contentContainer = null;
        }

        private void updateOffsets(float currentX, int screenWidth) {
            if (this.contentContainer == null) {
                return;
            }
            this.shadowView.setDistanceX(currentX);
            // The borrowed view trails at a third of the remaining distance. On a 1080-pixel
            // screen it sits at -360 when currentX is 0, at -180 at 540, and at 0 at 1080.
            this.currentContent.setX((-screenWidth + currentX) / 3);

            if (this.previousContent != null) {
                this.previousContent.setX(currentX);
            }
        }
    }

    /**
     * Activities implementing this can refuse to be shown beneath a drag by returning false; any
     * other activity is accepted.
     */
    public interface SwipeBackable {
        boolean canSwipeBack();
    }
}
