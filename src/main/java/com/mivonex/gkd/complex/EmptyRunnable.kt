/*
 * A Runnable singleton whose run method does nothing.
 */
package com.mivonex.gkd.complex

object EmptyRunnable : Runnable {
    override fun run() {
    }
}
