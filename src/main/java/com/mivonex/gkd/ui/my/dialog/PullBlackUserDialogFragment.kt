/*
 * Confirms blocking or unblocking one user, the choice coming from the isBlock argument set by
 * newInstance. onCreate reads the arguments, and onViewCreated sets the text and wires the
 * buttons. Confirm sends the request through the view model, whose blackStatus observer finishes
 * the flow. A CancelBlackOrFollowEvent closes the dialog at any time.
 */
package com.mivonex.gkd.ui.my.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.example.baselibrary.utils.ToastUtils
import com.mivonex.gkd.R
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.base.BaseMVVMDialogFragment
import com.mivonex.gkd.bean.PullBlackResult
import com.mivonex.gkd.bean.user.PostFollowBean
import com.mivonex.gkd.event.CancelBlackOrFollowEvent
import com.mivonex.gkd.follow.UserRelationViewModel
import com.mivonex.gkd.helper.isNoMoreClick
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 拉黑用户提示
 */
class PullBlackUserDialogFragment : BaseMVVMDialogFragment(), View.OnClickListener {

    private var isBlock = false
    private var userId = 0L
    companion object {

        /**
         * Both values go into the arguments bundle, so they survive recreation of the fragment; a
         * null userId is stored as null and later reads back as 0.
         */
        fun newInstance(userId: Long?, isBlock: Boolean) = PullBlackUserDialogFragment().apply {
            arguments = bundleOf("userId" to userId, "isBlock" to isBlock)
        }

    }


    /**
     * Being lazy, the view model and its observer are only created on the first confirm tap, so no
     * blackStatus result is watched before then; the fragment itself is the lifecycle owner.
     */
    private val userRelationViewModel: UserRelationViewModel by lazy {
        val userRelationViewModel =
            getViewModel(UserRelationViewModel::class.java)
        userRelationViewModel.blackStatus.observe(
            this,
            androidx.lifecycle.Observer<BaseResponse<PullBlackResult>> { response ->

                if (response.isSuccess) {
                    if (isBlock){
                        dismiss()
                        ToastUtils.showShort(getString(R.string.gkd_block_success))
                    }else{
                        // Unlike the block branch, the dialog is not dismissed here; a successful
                        // unblock leads straight into a follow request for the same user.
                        userRelationViewModel.follow(
                            PostFollowBean(userId, null)
                        )
                    }
                }
            })
        userRelationViewModel
    }


    override fun getLayoutResId(): Int = R.layout.dialog_pull_black_user

    override fun initViews() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelBlackOrFollowEvent(event: CancelBlackOrFollowEvent) {
        dismiss()
    }


    override fun onClick(v: View?) {
        // Taps that isNoMoreClick rejects are dropped; a null view passes this check but matches
        // no branch below.
        if (v?.isNoMoreClick() == false) return
        when (v?.id) {
            R.id.tv_confirm -> {
                if (isBlock) {
                    userRelationViewModel.pullBlackUser(userId)
                } else {
                    userRelationViewModel.cancelBlackUser(userId)
                }
            }
            R.id.tv_cancel -> dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TranslucentNoTitle)
        // A missing arguments bundle makes these casts throw, so the dialog must be built through
        // newInstance.
        userId = arguments?.getLong("userId") as Long
        isBlock = arguments?.getBoolean("isBlock") as Boolean
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroyView, so the subscription lasts exactly as
        // long as the view.
        EventBus.getDefault().register(this)
        requireView().findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_confirm)!!.setOnClickListener(this)

        if (isBlock){
            requireView().findViewById<TextView>(R.id.tv_title)!!.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_message)!!.text = getString(R.string.pull_black_user_tips)
        }else{
            requireView().findViewById<TextView>(R.id.tv_title)!!.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_message)!!.text = getString(R.string.cancel_back_user_tips)
        }
    }




}
