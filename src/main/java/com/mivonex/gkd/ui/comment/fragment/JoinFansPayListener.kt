/*
 * When the fans-group dialog is confirmed, opens DiamondsPayDialog in the fragment's child
 * fragment manager for this post, passing the post id and feeAmount as strings.
 */
package com.mivonex.gkd.ui.comment.fragment

import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.dialog.JoinFansDialog
import com.mivonex.gkd.ui.payment.fragment.DiamondsPayDialog

class JoinFansPayListener(
    private val bean: RecommendBean.ListBean,
    private val fragment: CommentFragment
) : JoinFansDialog.JoinFansListener {

    override fun onConfirm(dialog: JoinFansDialog?) {
        bean.run {
            (DiamondsPayDialog.Companion).newInstance(
                0, bean, bean.id.toString(), feeAmount.toString(), true)
                .apply {
                    show(fragment.childFragmentManager, "DiamondsPayDialog")
                }
        }
    }
}
