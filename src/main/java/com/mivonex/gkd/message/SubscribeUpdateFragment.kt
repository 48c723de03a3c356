/*
 * Shows updates from subscribed topics in a refreshable, paged list backed by MessageViewModel. On
 * lazy initialization the adapter is attached and subLiveData is observed; each emission stores
 * the returned timeline cursor, ends the refresh, updates paging and hands the list to
 * setLoadMore. onLazyLoad requests the next page using the stored cursor, while onReload first
 * resets it to 0. Tapping a post opens its video detail, tapping other row parts opens the topic,
 * and a long press on a row leads through two dialogs to deleting that subscription.
 */
package com.mivonex.gkd.message

import androidx.lifecycle.lifecycleScope
import com.example.baselibrary.base.BasePresenter
import com.mivonex.gkd.R
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.mivonex.gkd.base.refresh.RefreshFragmentV2
import com.mivonex.gkd.base.refresh.ext.setLoadMore
import com.mivonex.gkd.dialog.CommonDialog
import com.mivonex.gkd.dialog.CommonDialogParam
import com.mivonex.gkd.dialog.DeleteDialogFragment
import com.mivonex.gkd.message.adapter.NewsSubscribeAdapter
import com.mivonex.gkd.message.bean.NewsSubscribeBean
import com.mivonex.gkd.message.bean.SubscribePost
import com.mivonex.gkd.message.viewmodel.MessageViewModel
import com.mivonex.gkd.topic.TopicDetailActivityV3
import com.mivonex.gkd.ui.home.activity.VideoDetailV3Activity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SubscribeUpdateFragment: RefreshFragmentV2<BasePresenter>() {

    /**
     * Paging cursor copied from the last response and sent with the next load; 0 is the value
     * onReload sets before reloading.
     */
    private var timeline=0L
    /**
     * Stays false until the first emission arrives; it makes the empty view get set up once and is
     * sent negated, so only loads issued before any response pass true.
     */
    private var first=false

    private val messageViewModel by lazy {
        createViewModel(MessageViewModel::class.java)
    }
    private val subscribeAdapter by lazy {
        val subscribeAdapter = NewsSubscribeAdapter()
        // Post cells carry their SubscribePost in the view tag; for the other targets, getOrNull
        // and the safe cast turn an out-of-range position into null, and the click is then
        // ignored.
        subscribeAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.postOne,R.id.postTwo,
                R.id.postThree,R.id.postFour -> {
                    val tag=view.tag
                    if (tag is SubscribePost){
                        VideoDetailV3Activity.start(context, null, tag.postId, false, false, 0, true, null, null)
                    }
                }
                R.id.subImage,R.id.rootView,R.id.viewMore -> {
                    val bean=adapter.data.getOrNull(position) as? NewsSubscribeBean
                    bean?.apply {
                        TopicDetailActivityV3.start(context,bean.topicId,"")
                    }
                }

                else->{

                }
            }
        }
        // The listener always returns true, so the long press is consumed for any view id;
        // rootView's selected state marks the row while the dialogs are open.
        subscribeAdapter.setOnItemLongClickListener { adapter, view, position ->
            when(view.id){
                R.id.rootView->{
                    view.isSelected=true
                    val bean=subscribeAdapter.data.getOrNull(position)
                        val dialog= DeleteDialogFragment()
                        dialog.showDialog(childFragmentManager)
                        dialog.setOnResultCallback {result->
                            if (result){
                                lifecycleScope.launch {
                                    // The confirm dialog is built in a coroutine after a 10 ms
                                    // delay, so it is shown only after this result callback has
                                    // returned.
                                    delay(10)
                                    val param = CommonDialogParam()
                                    //open dialog
                                    val confirmDialog = CommonDialog()
                                    confirmDialog.setTitle(getString(R.string.gkd_delete))
                                    confirmDialog.setParams(param)
                                    confirmDialog.setContent(getString(R.string.gkd_delete_msg_ask))
                                    confirmDialog.setClickListener { _, id ->
                                        if (id) {
                                            view.isSelected=false
                                            // deletion failures are ignored
                                            try {
                                                // If the position was out of range, bean is null and
                                                // a null topicId is passed; the row is removed from
                                                // the adapter as soon as deleteSubscribe returns.
                                                messageViewModel.deleteSubscribe(bean?.topicId)
                                                subscribeAdapter.remove(bean)
                                            }catch (e:Exception){
                                            }
                                        }
                                    }
                                    confirmDialog.setDismissCallback {
                                        view.isSelected=false
                                    }
                                    confirmDialog.showDialog(childFragmentManager)
                                }
                            }else{
                                // Cancelling the first dialog clears the selection, as do
                                // confirming and dismissing the second.
                                view.isSelected=false
                            }
                        }

                }
            }
            true
        }
        subscribeAdapter
    }
    override fun onReload() {
        // The cursor is reset before the superclass reload runs, so a load it triggers starts from
        // 0.
        timeline=0L
        super.onReload()
    }
    override fun getLayoutId(): Int {
        return R.layout.xgbk_fragment_subscribe
    }
    override fun onLazyInitialize() {
        refresh()
        reset()
        recyclerView?.adapter=subscribeAdapter
        messageViewModel.subLiveData.observe(this){
            it?.apply {
                // The cursor changes only when the response has data; otherwise the previous value
                // is kept.
                data?.let { subscribeData -> timeline=subscribeData.timeline }
            }
            finishRefresh()
            subscribeAdapter.isUseEmpty = true
            // hasNext is null when the response has no data.
            setCurrentPage(it.data?.hasNext)
            if (!first){
                first=true
                setEmptyView(subscribeAdapter,16)
            }
            setLoadMore(subscribeAdapter,it?.data?.list,-1)

        }
    }
    /**
     * Passes true as the second argument only until the first emission sets first.
     */
    override fun onLazyLoad() {
            messageViewModel.loadSubscribeUpdates(timeline,!first)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
