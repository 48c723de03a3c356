package com.mivonex.gkd.base.refresh.ext

import com.chad.library.adapter.base.BaseQuickAdapter
import com.mivonex.gkd.base.refresh.RefreshView

/**
 * Kotlin forms of RefreshView's list calls with their defaults (the same defaults as
 * RefreshView.RefreshViewDefaults): no empty-view type (-1), and automatic load-more on.
 */
fun <T> RefreshView.setLoadMore(adapter: BaseQuickAdapter<T, *>, list: List<T>?, emptyType: Int = -1) {
    setLoadMore(adapter, list, emptyType)
}

fun <T> RefreshView.handleLoadMore(adapter: BaseQuickAdapter<T, *>, list: List<T>?, isAutoLoad: Boolean = true) {
    handleLoadMore(adapter, list, isAutoLoad)
}
