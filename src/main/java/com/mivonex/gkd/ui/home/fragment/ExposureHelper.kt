package com.mivonex.gkd.ui.home.fragment

import com.mivonex.gkd.complex.ComplexAdapter

/**
 * Page names and view (exposure) reports for the feed lists. The work is done by the functions in
 * HomeGatherUtilsKt; this object and the extension below are the names the Kotlin callers use.
 */
object ExposureHelper {

    @JvmStatic
    fun getPageName(complexType: String?, keyWord: String?): String =
        HomeGatherUtilsKt.resolvePageId(complexType, keyWord)

    @JvmStatic
    fun reportExposure(adapter: ComplexAdapter?, complexType: String?, keyWord: String?, position: Int) {
        HomeGatherUtilsKt.handleItemClick(adapter, complexType, keyWord, position)
    }
}

/** The page id of a feed list key (see HomeGatherUtilsKt.resolvePageId). */
fun String?.resolvePageId(keyWord: String?): String = HomeGatherUtilsKt.resolvePageId(this, keyWord)
