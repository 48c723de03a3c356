/*
 * Builds a ComplexAdapter from the fragment's current state: its type, whether userId matches the
 * logged-in user, the resolved page id, the tag-post flag and its listeners. It then attaches a
 * ChildClickListener that reaches the fragment through this factory.
 */
package com.mivonex.gkd.complex

import com.mivonex.gkd.ui.home.fragment.resolvePageId
import com.mivonex.gkd.utils.AppPreferences

class AdapterFactory(val fragment: ComplexPostFragment) : () -> ComplexAdapter {

    override fun invoke(): ComplexAdapter {
        val adapter = ComplexAdapter(
                fragment.complexType, fragment.userId == AppPreferences.getUserBean()?.id,
                fragment.complexType.resolvePageId(fragment.keyWord),
                fragment, fragment.isTagPostType(), fragment, fragment.complexChildClickListener)
        adapter.setOnItemChildClickListener(ChildClickListener(adapter, this))
        return adapter
    }


}
