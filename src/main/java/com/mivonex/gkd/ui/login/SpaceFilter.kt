/*
 * Input filter that blocks a single typed space: returning an empty string drops that insertion,
 * and null keeps any other source as typed.
 */
package com.mivonex.gkd.ui.login

import android.text.InputFilter
import android.text.Spanned

internal object SpaceFilter : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        return if (source == " ") "" else null
    }
}
