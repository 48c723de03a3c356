/*
 * Stops the parent from intercepting touches until ACTION_UP, so the attached view, such as the
 * feedback message box, handles its own drags; returning false leaves the view's normal touch
 * handling in place.
 */
package com.mivonex.gkd.ui.feedback.fragment

import android.view.MotionEvent
import android.view.View

internal object TouchParentDisallowListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        v.parent.requestDisallowInterceptTouchEvent(true)
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
        }
        return false
    }
}
