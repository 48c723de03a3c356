/*
 * Takes throwables passed to it and only prints their stack trace.
 */
package com.mivonex.gkd.app

import io.reactivex.functions.Consumer

object ErrorHandler : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
