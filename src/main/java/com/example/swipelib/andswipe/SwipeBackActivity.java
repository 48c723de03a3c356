/*
 * Base activity whose touch dispatch first goes through a lazily created SwipeBackHelper. A drag
 * starting in the helper's edge zone slides the page away over the activity that ActivityStack
 * recorded before it. The helper's finish callback closes the activity with no exit transition,
 * and isSwipeBackEnabled returning false bypasses the helper entirely.
 */
package com.example.swipelib.andswipe;

import android.app.Activity;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

public class SwipeBackActivity extends AppCompatActivity implements SwipeBackHelper.SwipeBackable {
    private SwipeBackHelper swipeBackHelper;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //是否可以滑动
        if (!isSwipeBackEnabled()) {
            return super.dispatchTouchEvent(ev);
        }


        if (swipeBackHelper == null) {
            swipeBackHelper = new SwipeBackHelper(this, new ActivityProviderImpl());
            swipeBackHelper.setOnSlideFinishListener(new SwipeBackHelper.OnSlideFinishListener() {
                @Override
                public void onSlideFinish() {
                    //禁用退出动画
                    finish();
                    overridePendingTransition(0, 0);
                }
            });
        }

        // Events the helper consumes never reach normal dispatch; all others are handled by the
        // activity as usual.
        return swipeBackHelper.handleTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }
    private static class ActivityProviderImpl implements ActivityProvider {

        @Override
        public Activity getActivity() {
            //获取栈中的上一个界面
            return ActivityStack.getPreviousActivity();
        }
    }

    @Override
    public void finish() {

        if (null != swipeBackHelper) {
            swipeBackHelper.cancelAnimation();
        }
        super.finish();
    }

    @Override
    public boolean canSwipeBack() {
        // Returning true lets this activity's content be borrowed as the background when a later
        // activity is dragged away.
        return true;
    }

    public boolean isSwipeBackEnabled() {
        return true;
    }

}
