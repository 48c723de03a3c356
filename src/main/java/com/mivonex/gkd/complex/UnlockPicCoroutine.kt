/*
 * Redraws one list item with the "payLoadsUnlockPic" payload, offsetting the data position by the
 * adapter's header count.
 */
package com.mivonex.gkd.complex

class UnlockPicCoroutine(private val position: Int, private val fragment: ComplexPostFragment) {

    operator fun invoke() {
        fragment.complexAdapter.notifyItemChanged(position + fragment.complexAdapter.headerLayoutCount, "payLoadsUnlockPic")
    }

}
