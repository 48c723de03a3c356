/*
 * On confirming the delete dialog, takes the comment at the stored position from the fragment's
 * adapter and asks the fragment's delete view model to remove it by id.
 */
package com.mivonex.gkd.ui.comment.fragment

import com.mivonex.gkd.dialog.TitleDialog

class DeleteConfirmListener(
    private val clickListener: ItemChildClickListener,
    private val position: Int
) : TitleDialog.OnSureClickListener {
    override fun onSure(dialog: TitleDialog?, cancel: Boolean?) {
        val bean = clickListener.fragment.rvAdapter.getItem(
            position
        )
        clickListener.fragment.
        deleteUserCommentViewModel.deleteComment(bean?.id)
    }
}
