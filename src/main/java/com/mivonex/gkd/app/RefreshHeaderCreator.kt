/*
 * Supplies SmartRefreshLayout's default pull-to-refresh header. Each request builds a new
 * MyRefreshLottieHeader from the application context rather than from the context passed in.
 */
package com.mivonex.gkd.app

import android.content.Context
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.quatanix.basic.AppContext
import com.mivonex.gkd.widget.MyRefreshLottieHeader

object RefreshHeaderCreator : DefaultRefreshHeaderCreator {

    override fun createRefreshHeader(
        context: Context,
        layout: RefreshLayout
    ): MyRefreshLottieHeader {
        return MyRefreshLottieHeader(AppContext.getContext())
    }
}
