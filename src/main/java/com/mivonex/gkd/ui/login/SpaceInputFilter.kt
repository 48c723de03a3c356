/*
 * Drops an insertion that equals a single space; returning null keeps every other edit exactly as
 * typed.
 */
package com.mivonex.gkd.ui.login

import android.text.InputFilter
import android.text.Spanned

object SpaceInputFilter: InputFilter{
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        spanned: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {

        if(source == " "){
            return ""
        }

        return null
    }
}
