/*
 * When the join-fans dialog is confirmed, it opens a diamonds payment dialog for this post. It
 * passes the fragment's post, the bean's id and its fee amount as text.
 */
package com.mivonex.gkd.ui.home.fragment

import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.dialog.JoinFansDialog
import com.mivonex.gkd.ui.payment.fragment.DiamondsPayDialog

class JoinFansCallback(
    private val bean: RecommendBean.ListBean,
    private val fragment: PictureContentV2Fragment
) : JoinFansDialog.JoinFansListener {

    override fun onConfirm(dialog: JoinFansDialog) {
        val diamondsPayDialog = (DiamondsPayDialog.Companion).newInstance(
            0,
            fragment.post,
            bean.id.toString(), "${bean.feeAmount}", true
        )
        // It is shown through the fragment's child fragment manager, so the dialog belongs to this
        // fragment.
        diamondsPayDialog.show(
            fragment.childFragmentManager,
            "DiamondsPayDialog"
        )
    }
}
