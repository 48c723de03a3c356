/*
 * Small view helpers: one hides the soft keyboard for the window a view belongs to, and the other
 * returns the device's scaled touch slop in pixels.
 */
package com.quatanix.basic.view2

import android.content.Context
import android.view.View
import android.view.ViewConfiguration
import android.view.inputmethod.InputMethodManager
import com.quatanix.basic.AppContext

fun View.hideKeyBoard() {
        val imm = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(this.windowToken,0)
}
fun getTouchSlop():Int{
    return ViewConfiguration.get(AppContext.getContext()).scaledTouchSlop
}
