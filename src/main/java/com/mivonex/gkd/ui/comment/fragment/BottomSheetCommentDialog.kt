/*
 * A bottom-sheet fragment where the user writes a comment or a reply, optionally with picked
 * photos or a trimmed video, and posts it through PostCommentPresenter. Tapping release first
 * checks AppPreferences.isVip and PayPermissionUtils.canPlay, and opens a login screen or a VIP or
 * fans payment dialog instead of posting. Text-only posts go straight to submitReply or
 * submitComment. With media, the presenter loads an upload config for each file in turn,
 * onConfigLoaded uploads that file through S3StorageManager and collects its key, and the last
 * upload submits all keys. Results arrive in onFinish and onError2, which report to the
 * ResultListener the caller set.
 */
package com.mivonex.gkd.ui.comment.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import com.example.baselibrary.base.BaseActivity
import com.example.baselibrary.network.ApiException
import com.example.baselibrary.utils.KeyboardUtils
import com.example.baselibrary.utils.LogUtils
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.ToastUtils
import com.google.gson.JsonParseException
import com.mivonex.gkd.R
import com.mivonex.gkd.base.BaseBottomSheetDialogFragment
import com.mivonex.gkd.bean.comment.PostCommentBean
import com.mivonex.gkd.bean.comment.VideoImgBean
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.dataGather.event.CommentGatherEvent
import com.mivonex.gkd.dataGather.event.GatherEventBean
import com.mivonex.gkd.dialog.JoinFansDialog
import com.mivonex.gkd.dialog.JoinVipDialog
import com.mivonex.gkd.event.ContactEvent
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.presenter.PostCommentPresenter
import com.mivonex.gkd.storage.FileUtils
import com.mivonex.gkd.storage.ProgressListener
import com.mivonex.gkd.storage.S3StorageManager
import com.mivonex.gkd.storage.S3UploadConfig
import com.mivonex.gkd.ui.login.LoginActivity
import com.mivonex.gkd.ui.payment.fragment.DiamondsPayDialog
import com.mivonex.gkd.ui.task.activity.TaskCenterV2Activity
import com.mivonex.gkd.upload.callback.UploadCallback
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.PayPermissionUtils
import kotlinx.android.synthetic.main.comment_dialog_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 评论框弹框
 */
class BottomSheetCommentDialog : BaseBottomSheetDialogFragment(),
    UploadCallback,
    View.OnClickListener,
    TextWatcher {

    /**
     * Read from the "targetId" argument in initView, defaulting to 0 when the bundle lacks it;
     * comment beans carry it in their first slot and reply beans in their second.
     */
    private var targetId: Long? = null
    /**
     * A value of 1 sends posts through submitReply; any other value, including null, sends them
     * through submitComment.
     */
    private var isReply: Int? = null
    private var dataType: Int? = null
    /**
     * Refreshed from the trimmed input on release and again in onConfigLoaded, so media posts use
     * the text as it stands when each upload config arrives.
     */
    private var commentText: String? = null
    /**
     * Index into mediaList of the file being uploaded; reset to 0 before each upload run and
     * advanced in onComplete until it reaches the last item.
     */
    private var imageIndex = 0
    /**
     * Storage keys of uploaded files, in mediaList order; cleared on release so a repeated post
     * does not reuse keys from an earlier run.
     */
    private var keyList = ArrayList<String>()
    /**
     * Taken from the "gkd_reply_id" argument and passed only on the submitComment path; stays null
     * when newInstance got no replyId.
     */
    private var replyId: String? = null
    /**
     * When set through setGatherEvent, text-only posts also publish a CommentGatherEvent on
     * EventBus.
     */
    private var gatherEvent: GatherEventBean? = null


    /**
     * Only the release button has behavior here; the video, picture and at views registered in
     * initView reach this method but match no branch.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            // Clicks for which isNoMoreClick returns false are dropped before any check runs.
            if (!v.isNoMoreClick()) {
                return
            }
        }

        if (v?.id == R.id.tv_release) {
            // A user for whom isVip is false is sent to LoginActivity and nothing is posted.
            if (!AppPreferences.isVip()) {
               LoginActivity.start(requireContext())
                return
            }

            // When canPlay is false the user gets a payment prompt instead of a post; if
            // recommendBean is also null the tap does nothing at all.
            if (!PayPermissionUtils.canPlay(recommendBean)) {

                if (recommendBean != null) {
                    val bean = recommendBean
                    // chargeType 1 opens JoinVipDialog, whose confirm starts TaskCenterV2Activity;
                    // every other chargeType opens JoinFansDialog, whose confirm opens
                    // DiamondsPayDialog for this item's id and feeAmount.
                    if (bean?.chargeType == 1) {
                        val joinVipDialog = JoinVipDialog()
                        joinVipDialog.apply {
                            setTitle(this@BottomSheetCommentDialog.getString(R.string.gkd_grade_vip_tips))
                            setLeftText(this@BottomSheetCommentDialog.getString(R.string.gkd_upgrade_tips))
                            setListener(object : JoinVipDialog.JoinVipListener {
                                override fun onConfirm(dialog: JoinVipDialog) {
                                    (TaskCenterV2Activity.Companion).start(this@BottomSheetCommentDialog.requireActivity())
                                }
                            })
                        }
                        joinVipDialog.showDialog(childFragmentManager)
                    } else {
                        val join = JoinFansDialog()
                        join.apply {
                            setPayMode(true)
                            // A null feeAmount makes the let block yield null, so the dialog
                            // receives a null title and left text.
                            setTitle(recommendBean!!.feeAmount?.let {
                                this@BottomSheetCommentDialog.getString(
                                    R.string.gkd_pay_goto_fans_comment,
                                    it
                                )
                            })
                            setLeftText(recommendBean!!.feeAmount?.let {
                                this@BottomSheetCommentDialog.getString(
                                    R.string.gkd_pay_num,
                                    it
                                )
                            })
                            setListener(object : JoinFansDialog.JoinFansListener {
                                override fun onConfirm(dialog: JoinFansDialog) {
                                    (DiamondsPayDialog.Companion).newInstance(
                                        0,
                                        recommendBean!!,
                                        "${recommendBean!!.id}",
                                        "${recommendBean!!.feeAmount}",
                                        true
                                    ).show(this@BottomSheetCommentDialog.childFragmentManager, "DiamondsPayDialog")
                                }

                            })
                        }
                        join.showDialog(childFragmentManager)
                    }
                }
            } else {
                commentText = ed_message?.text?.toString()?.trim()

                if (!AppPreferences.isVip()) {
                    mContext?.let { it1 -> LoginActivity.start(it1) }
                    return
                }
                val commentText = ed_message?.text?.toString()?.trim()
                // A post needs non-blank trimmed text or at least one media item; for example "
                // " with an empty mediaList only shows a toast.
                if (TextUtils.isEmpty(commentText) && mediaList!!.size <= 0) {
                    ToastUtils.showShort(getString(R.string.gkd_say_something_please))
                    return
                }

                // The media path only starts the chain: loadUploadConfig leads to onConfigLoaded,
                // which uploads mediaList[imageIndex] and continues from there.
                if (mediaList!!.size > 0) {
                    showPublishing()
                    imageIndex = 0
                    keyList.clear()
                    presenter?.loadUploadConfig()
                } else {
                    showProgress()
                    // A reply bean puts targetId in the second slot and dataType in the third,
                    // with no commentCreatorId or replyId; a comment bean puts targetId first and
                    // adds commentCreatorId and replyId.
                    if (isReply != null && isReply == 1) {
                        presenter?.submitReply(
                            PostCommentBean(
                                null,
                                targetId,
                                dataType,
                                commentText,
                                null,
                                null,
                                postCreatorId,
                                null,
                                null
                            )
                        )
                        // The gather event carries a label and the trimmed input text joined by a
                        // pipe.
                        if (gatherEvent != null) {
                            EventBus.getDefault().post(
                                CommentGatherEvent(
                                    gatherEvent!!,
                                    "comment|${ed_message?.text?.toString()?.trim()}"
                                )
                            )
                        }
                    } else {
                        presenter?.submitComment(
                            PostCommentBean(
                                targetId,
                                null,
                                null,
                                commentText,
                                null,
                                null,
                                postCreatorId,
                                commentCreatorId,
                                replyId
                            )
                        )
                        if (gatherEvent != null) {
                            EventBus.getDefault().post(
                                CommentGatherEvent(
                                    gatherEvent!!,
                                    "comment_reply|${ed_message?.text?.toString()?.trim()}"
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    private var resultListener: ResultListener? = null
    /**
     * Request codes matched in onActivityResult against the picker results.
     */
    private val REQUEST_PICK = 1
    private val REQUEST_VIDEO = 2
    /**
     * Created in initView; onClick and onConfigLoaded dereference it with !!, so both need
     * initView to have run first.
     */
    private var mediaList: ArrayList<VideoImgBean>? = null
    private var presenter: PostCommentPresenter? = null
    /**
     * Item the comment belongs to; canPlay, chargeType and feeAmount on it decide whether posting
     * is allowed or a payment dialog appears.
     */
    private var recommendBean: RecommendBean.ListBean? = null
    private var postCreatorId: Long? = null
    private var commentCreatorId: Long? = null

    /**
     * Callback for the hosting screen: onSuccess follows every onFinish, and onFailure receives
     * the ApiException statuses that onError2 does not turn into a toast.
     */
    interface ResultListener {

        fun onSuccess()

        fun onFailure(dialog: BottomSheetCommentDialog, e: ApiException)

    }


    override fun loadData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.comment_dialog_layout
    }

    /**
     * Registers with EventBus, which onDestroyView undoes, wires the listeners, then reads the
     * arguments written by newInstance.
     */
    override fun initView() {
        EventBus.getDefault().register(this)

        initRecyclerView()
        tv_release.setOnClickListener(this)
        iv_comment_video.setOnClickListener(this)
        iv_comment_picture.setOnClickListener(this)
        iv_comment_at.setOnClickListener(this)
        ed_message.addTextChangedListener(this)

        val userName = arguments?.getString("userName").toString()
        // Each getLong or getInt falls back to 0 when the key is absent, so targetId and the
        // creator ids are null only when there are no arguments at all.
        targetId = arguments?.getLong("targetId", 0)
        dataType = arguments?.getInt("data", 0)
        isReply = arguments?.getInt("isReply", 0)
        postCreatorId = arguments?.getLong("postCreatorId", 0)
        commentCreatorId = arguments?.getLong("commentCreatorId", 0)
        // Null when the bundle holds no "recommendBean".
        recommendBean = arguments?.getSerializable("recommendBean") as RecommendBean.ListBean?
        replyId = arguments?.getString("gkd_reply_id")

        ed_message?.hint = mContext?.getString(R.string.gkd_say_something)
        presenter = PostCommentPresenter()
        presenter?.setView(this)


        // A fresh list on every initView, so media picked before the view was recreated is gone.
        mediaList = ArrayList()
        val layoutManager = LinearLayoutManager(
            mContext,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        mRecyclerView?.layoutManager = layoutManager

        // Users who are not VIP get a different hint; the return has nothing after it to skip.
        if (!AppPreferences.isVip()) {
            ed_message?.hint = mContext?.getString(R.string.comment_dialog_no_login)
            return
        }
    }


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Only the release color reacts to the text: grey when the trimmed input is empty, highlighted
     * otherwise; the button stays clickable either way.
     */
    override fun afterTextChanged(s: Editable?) {
        val comment = ed_message?.text?.toString()?.trim()
        if (TextUtils.isEmpty(comment)) {
            tv_release?.setTextColor(ResourceUtils.getColor(R.color.color_b5b5b5))
        } else {
            tv_release?.setTextColor(ResourceUtils.getColor(R.color.color_question))
        }
    }

    /**
     * Runs once per media file: each loadUploadConfig call ends here with a config whose key names
     * the file about to be uploaded.
     */
    override fun onConfigLoaded(config: S3UploadConfig) {
        // Returns without uploading while the uploading flag is set; showPublishing clears it.
        if (uploading) {
            return
        }
        commentText = ed_message?.text?.toString()?.trim()
        if (mediaList!!.size > 0) {
            val filePath = mediaList?.get(imageIndex)?.img
            // Type 1 uploads as "IMAGE"; any other type, including the trimmed video's 2, uploads
            // as "VIDEO".
            val type = if (mediaList?.get(imageIndex)?.type == 1) {
                "IMAGE"
            } else {
                "VIDEO"
            }
            S3StorageManager.getInstance().uploadFile(
                filePath,
                type,
                object : ProgressListener {
                    override fun onStatusChanged(status: Int?) {
                    }

                    override fun onProgress(path: String?, current: Long, total: Long) {
                    }

                    // hideProgressDialog also dismisses this sheet, so a failed upload closes it
                    // after the toast.
                    override fun onError(ex: java.lang.Exception?) {
                        ToastUtils.showShort(ex?.message.orEmpty())
                        hideProgressDialog()
                    }

                    override fun onComplete(key: String) {
                        // The first item's type decides for the whole batch: image keys get the
                        // file's extension appended, video keys are used as given.
                        if (mediaList?.get(0)?.type == 1) {
                            keyList.add(config.key + FileUtils.getFileExtension(filePath))
                        } else {
                            keyList.add(config.key)
                        }

                        LogUtils.logFatal("keyList", keyList.toString())
                        // With three photos, uploads at indexes 0 and 1 bump imageIndex and ask
                        // for another config; the upload at index 2 fails 2 < 2 and submits all
                        // three keys.
                        if (imageIndex < mediaList!!.size - 1) {
                            imageIndex++
                            presenter?.loadUploadConfig()
                        } else {
                            // Image posts send the whole keyList as an image list; video posts
                            // send only keyList[0] in the next slot.
                            if (mediaList?.get(0)?.type == 1) {
                                if (isReply != null && isReply == 1) {
                                    presenter?.submitReply(
                                        PostCommentBean(
                                            null,
                                            targetId,
                                            dataType,
                                            commentText,
                                            keyList,
                                            null,
                                            postCreatorId,
                                            null,
                                            null
                                        )
                                    )
                                } else {
                                    presenter?.submitComment(
                                        PostCommentBean(
                                            targetId,
                                            null,
                                            null,
                                            commentText,
                                            keyList,
                                            null,
                                            postCreatorId,
                                            commentCreatorId,
                                            replyId
                                        )
                                    )
                                }

                            } else {
                                if (isReply != null && isReply == 1) {
                                    presenter?.submitReply(
                                        PostCommentBean(
                                            null,
                                            targetId,
                                            dataType,
                                            commentText,
                                            null,
                                            keyList[0],
                                            postCreatorId,
                                            null,
                                            null
                                        )
                                    )
                                } else {
                                    presenter?.submitComment(
                                        PostCommentBean(
                                            targetId,
                                            null,
                                            null,
                                            commentText,
                                            null,
                                            keyList[0],
                                            postCreatorId,
                                            commentCreatorId,
                                            replyId
                                        )
                                    )
                                }

                            }

                        }
                    }
                },
                false
            )
        }
    }

    /**
     * Called after a successful submit; the toast comes before the listener, which may close this
     * sheet.
     */
    override fun onFinish() {
        ToastUtils.showShort(mContext?.getString(R.string.gkd_comment_success).orEmpty())
        resultListener?.onSuccess()
    }

    /**
     * Network, host, timeout and JSON failures each map to a fixed toast; everything else is
     * treated as an ApiException.
     */
    override fun onError2(e: Throwable) {
        when (e) {
            is ConnectException -> {
                ToastUtils.showShort(
                    mContext?.getString(R.string.base_connect_failed).orEmpty()
                )
            }
            is UnknownHostException -> {
                ToastUtils.showShort(
                    mContext?.getString(R.string.base_no_network).orEmpty()
                )
            }
            is SocketTimeoutException -> {
                ToastUtils.showShort(
                    mContext?.getString(R.string.base_socket_timeout).orEmpty()
                )
            }
            is JsonParseException -> {
                ToastUtils.showShort(mContext?.getString(R.string.base_parse_failed).orEmpty())
                e.printStackTrace()
            }

            else -> {
                val apiE = e as ApiException
                // These four statuses go to the listener so the caller decides what to show; any
                // other status shows the server message.
                if (apiE.status == -234 || apiE.status == -235 || apiE.status == -214 || apiE.status == -215) {
                    resultListener?.onFailure(this, apiE)
                } else {
                    ToastUtils.showShort(apiE.message.orEmpty())
                }
            }
        }
    }


    /**
     * Cleared by showPublishing and checked in onConfigLoaded.
     */
    private var uploading = false
    /**
     * Shows a cancelable "publishing" progress on the host activity with an empty cancel callback.
     */
    private fun showPublishing() {
        uploading = false
        showProgressDialog(
            getString(R.string.publishing),
            true
        ) {}
    }

    /**
     * Besides hiding the host's progress, this always dismisses the sheet, so any caller of it
     * closes the comment box.
     */
    override fun hideProgressDialog() {
        val activity = activity

        if (activity is BaseActivity<*>) {
            activity.hideProgressDialog()
        }

        dismiss()
    }

    /**
     * Does nothing when the host is not a BaseActivity, as do showProgress and
     * hideProgressDialog's first step.
     */
    fun showProgressDialog(
        message: CharSequence, cancelable: Boolean,
        callback: Function0<Unit>
    ) {
        val activity = activity
        if (activity is BaseActivity<*>) {
            activity.showProgressDialog(message, cancelable, callback)
        }
    }

    fun showProgress() {
        val activity = activity
        if (activity is BaseActivity<*>) {
            activity.showProgressDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        // Opens the keyboard on the input each time the sheet resumes.
        KeyboardUtils.showKeyboard(ed_message)
    }

    /**
     * The text watcher is removed before super tears the view down; afterwards the fragment leaves
     * EventBus and cancels uploads on the shared S3StorageManager.
     */
    override fun onDestroyView() {
        ed_message?.removeTextChangedListener(this)
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        S3StorageManager.getInstance().cancelUploads()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContactEvent(contactEvent: ContactEvent) {
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setResultListener(resultListener: ResultListener?): BottomSheetCommentDialog {
        this.resultListener = resultListener
        return this
    }

    fun setGatherEvent(gatherEvent: GatherEventBean?) {
        this.gatherEvent = gatherEvent
    }

    /**
     * The bundle keys here must match the ones initView reads; "data" becomes dataType and
     * "gkd_reply_id" becomes replyId.
     */
    companion object Factory {
        /**
         * Create a new instance of bottom sheet with arguments
         */
        fun newInstance(
            isReply: Int,
            userName: String,
            targetId: Long,
            data: Int,
            postCreatorId: Long? = null ,
            commentCreatorId: Long? = null,
            currentItem: RecommendBean.ListBean?,
            replyId: String? = null
        ): BottomSheetCommentDialog {
            val fragment = BottomSheetCommentDialog()
            val bundle = Bundle()
            bundle.putString("userName", userName)
            bundle.putLong("targetId", targetId)
            bundle.putInt("data", data)
            bundle.putInt("isReply", isReply)
            bundle.putSerializable("recommendBean", currentItem)
            replyId?.let { bundle.putString("gkd_reply_id", it) }
            // Null creator ids are left out of the bundle, so initView reads them back as 0, not
            // null.
            if (postCreatorId != null) {
                bundle.putLong("postCreatorId", postCreatorId)
            }
            if(commentCreatorId != null){
                bundle.putLong("commentCreatorId", commentCreatorId)
            }
            fragment.arguments = bundle
            return fragment
        }
    }


    private var selectedImagePath: String? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request 3 with result 4 replaces any picked media with one type-2 item whose path comes
        // from the "result" extra.
        if (requestCode == 3 && resultCode == 4) {
            imageIndex = 0
            mediaList?.clear()
            selectedImagePath = data?.getStringExtra("result")
            val trimVideoBean = VideoImgBean()
            trimVideoBean.type = 2
            trimVideoBean.img = selectedImagePath
            mediaList?.add(trimVideoBean)
        }
        // For REQUEST_PICK with RESULT_OK each selected photo is appended as a type-1 item;
        // REQUEST_VIDEO matches the outer check but no when branch.
        if (requestCode == REQUEST_PICK || requestCode == REQUEST_VIDEO) {
            if (resultCode == Activity.RESULT_OK) {
                when (requestCode) {
                    REQUEST_PICK -> {
                        // getSelectedPhotos is called again on every pass, once for the bound and
                        // once for each element.
                        for (i in 0 until BGAPhotoPickerActivity.getSelectedPhotos(data).size) {
                            val videoImgBean = VideoImgBean()
                            videoImgBean.type = 1
                            videoImgBean.img = BGAPhotoPickerActivity.getSelectedPhotos(data)[i]
                            mediaList?.add(videoImgBean)
                        }
                    }
                }
            }
        }
    }



}
