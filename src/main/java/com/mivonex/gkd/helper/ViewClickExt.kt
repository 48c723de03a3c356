package com.mivonex.gkd.helper

import android.view.View

/**
 * Kotlin call forms of ViewExtKt.isNoMoreClick (the one click throttle): view.isNoMoreClick() and
 * isNoMoreClick(view).
 */
fun View.isNoMoreClick(): Boolean = ViewExtKt.isNoMoreClick(this)

@JvmName("isNoMoreClickOf")
fun isNoMoreClick(view: View): Boolean = ViewExtKt.isNoMoreClick(view)
