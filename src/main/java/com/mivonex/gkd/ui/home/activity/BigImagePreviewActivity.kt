/*
 * Shows a post's images full-screen in a swipeable pager and limits how far right the user may
 * swipe, based on a pay index. The list and post arrive as intent extras written by
 * Launcher.start. initialize seeds indexNeedToPay and clickPosition from the first image, and the
 * page listener then enforces the limit; for some posts, the first swipe off page 0 spends one
 * locally stored free view. Server answers for view, download and favorite checks come back
 * through lazily created ViewModels, whose observers are attached on first access. EventBus
 * purchase events call refreshAfterPurchase to lift the limit, and EventBus registration in
 * initialize is paired with unregister in onDestroy.
 */
package com.mivonex.gkd.ui.home.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.example.baselibrary.utils.ToastUtils
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.R
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.ShareEntity
import com.mivonex.gkd.bean.home.HomeImageBean
import com.mivonex.gkd.bean.home.PostCollectionBean
import com.mivonex.gkd.bean.home.PostShareBean
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.bean.home.ShareBean
import com.mivonex.gkd.complex.feedimage.FeedImageHolder
import com.mivonex.gkd.dataGather.DataGatherManager
import com.mivonex.gkd.dataGather.event.GatherEventBean
import com.mivonex.gkd.dataGather.event.ShareGatherEvent
import com.mivonex.gkd.dialog.JoinFansDialog
import com.mivonex.gkd.dialog.JoinVipDialog
import com.mivonex.gkd.event.FansGroupsStatusEvent
import com.mivonex.gkd.event.PayStatusEvent
import com.mivonex.gkd.event.PicturesClickEvent
import com.mivonex.gkd.event.PostShareChangeEvent
import com.mivonex.gkd.event.VipStatusEvent
import com.mivonex.gkd.permission.PermissionResult
import com.mivonex.gkd.permission.PermissionViewModel
import com.mivonex.gkd.postcontent.FavoriteViewModel
import com.mivonex.gkd.presenter.PictureContentPresenter
import com.mivonex.gkd.ui.login.LoginActivity
import com.mivonex.gkd.ui.my.activity.FanGroupJoinActivity
import com.mivonex.gkd.ui.my.activity.FanGroupMemberActivity
import com.mivonex.gkd.ui.my.dialog.ShareDialogFragment
import com.mivonex.gkd.ui.payment.fragment.DiamondsPayDialog
import com.mivonex.gkd.ui.report.ReportDialogFragment
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.ClipboardUtils
import com.mivonex.gkd.utils.PayPermissionUtils
import com.mivonex.gkd.viewmodel.ShareViewModel
import com.mivonex.gkd.widget.CommonViewPager
import com.mivonex.gkd.widget.pager.delegate.DelegateFactory
import com.mivonex.gkd.widget.pager.delegate.DelegateHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("StringFormatInvalid")
class BigImagePreviewActivity : ToolbarActivity<PictureContentPresenter>(){
    /**
     * Read from the "data" extra. Its elements are changed in place when access opens, and this
     * same list goes to the pager and to the download and show-all screens.
     */
    private var  imageList : MutableList<HomeImageBean>? = null
    /**
     * Flags on this object (isHasCheckPermission, isHasDeductView, isPrivilege,
     * postViewPermission) are changed here. The same instance is then posted on EventBus, so other
     * subscribers see those changes.
     */
    private var postBean : RecommendBean.ListBean? = null
    private var viewPager: CommonViewPager<HomeImageBean>? = null
    //用于控制最少只允许去到需要付钱的第一张图
    private var indexNeedToPay = -1
    //点击的item
    private var clickPosition = -1


    /**
     * The observer is attached only when collectPost first touches this property. isIsFavorite is
     * updated from the server result, not when the request is sent.
     */
    private val favoriteViewModel: FavoriteViewModel by lazy {
        //给页面添加ViewModel
        createViewModel(FavoriteViewModel::class.java).apply {
            //给ViewModel添加LiveData观察者
            favoriteResultLiveData.observe(
                this@BigImagePreviewActivity,
                Observer<Boolean> {
                    if (it){
                        postBean?.isIsFavorite = true
                        ToastUtils.showShort(getString(R.string.gkd_collect_success))
                    }else{
                        postBean?.isIsFavorite = false
                        ToastUtils.showShort(getString(R.string.gkd_collected_cancel))
                    }
                }
            )
        }
    }

    /**
     * Used only by the share dialog's copy and save actions to record a share.
     */
    private val shareViewModel: ShareViewModel by lazy {
        //给页面添加ViewModel
        createViewModel(ShareViewModel::class.java)
    }

    /**
     * All three observers attach on first access. That access can come from a PicturesClickEvent,
     * a download click or checkPostPermission, so results before then have no observer here.
     */
    private val permissionViewModel : PermissionViewModel by lazy {
        //给页面添加ViewModel
        createViewModel(PermissionViewModel::class.java).apply {
            //给ViewModel添加LiveData观察者
            downloadPermissionLiveData.observe(
                this@BigImagePreviewActivity,
                Observer<BaseResponse<PermissionResult>> {
                    //最好判断是否请求成功 it.isSuccess为 true
                    if (it.isSuccess && it.data != null) {
                        // With privilege, this opens the download screen with request code 520,
                        // whose result is handled in onActivityResult. Without it, chargeType 1
                        // shows the VIP dialog, and any other value shows the fans dialog with
                        // feeAmount formatted into its title and left text.
                        val data = it.data
                        if (data != null && data.privilege)
                            postBean?.apply {
                                BigImageDownloadActivity.start(this@BigImagePreviewActivity, 520, imageList!!, this)
                            }
                        else
                            postBean?.apply {
                                //检测是否是会员或钻石帖子 如果不是则进行付费后下载
                                if (chargeType == 1){
                                    JoinVipDialog().showDialog(supportFragmentManager)
                                }else{
                                    val dialog = JoinFansDialog()
                                    dialog.setRecommend(this)
                                    dialog.setTitle(getString(R.string.gkd_pay_goto_fans, feeAmount))
                                    dialog.setLeftText(getString(R.string.gkd_pay_num, feeAmount))
                                    dialog.showDialog(supportFragmentManager)
                                }
                            }
                    }
                }
            )
            // Only shows a toast with the remaining count when the server reports not viewed. No
            // state here changes.
            deductViewLiveData.observe(
                this@BigImagePreviewActivity,
                Observer<BaseResponse<PermissionResult>> {
                    if (it.isSuccess) {
                        val data = it.data
                        if (data != null && !data.isViewed){
                            ToastUtils.showLong(getString(R.string.gkd_free_count_limited, data.leftTimes))
                        }
                    }
                }
            )

            // Acts only when the returned post has type 2; any other type is ignored. In both
            // branches the pager is rebuilt with the updated images.
            viewPermissionLiveData.observe(
                this@BigImagePreviewActivity,
                Observer<BaseResponse<PermissionResult>> {
                    if (it.isSuccess) {
                        it.data?.let {data ->

                            //已检查权限
                            data.postBean?.isHasCheckPermission = true

                            when (data.postBean?.type) {
                                2 ->{

                                    // && binds tighter than ||, so leftTimes -1 grants access
                                    // whatever privilege is. Otherwise it needs leftTimes above 0
                                    // and privilege. Example: leftTimes 3 with privilege false
                                    // falls to the no-access branch.
                                    if (data.leftTimes!! == -1L || data.leftTimes!! > 0 && data.privilege) {
                                        //有观看权限
                                        AppPreferences.getUserBean()?.apply {
                                            // Storing the server count locally lets onPageScrolled
                                            // deduct from it later.
                                            freeWatchTimes = data.leftTimes!!
                                        }
                                        imageList?.apply {
                                            forEach { image ->
                                                image.apply {
                                                    // Setting Int.MAX_VALUE here and on the activity
                                                    // field means onPageSelected never finds position >=
                                                    // indexNeedToPay, so right swipes stay enabled on
                                                    // every page.
                                                    this.indexNeedToPay = Int.MAX_VALUE
                                                    this.imageShowState = 0
                                                }
                                            }
                                        }
                                        indexNeedToPay = Int.MAX_VALUE
                                        clickPosition = 0
                                        viewPager?.setItems(imageList, postBean, null, ComplexCellFactory)
                                        postBean?.apply {
                                            imagesPayOrder = Int.MAX_VALUE
                                            isHasDeductView = true
                                            postViewPermission = 100
                                        }
                                        // Posted after postBean is updated. This activity's own
                                        // subscriber has no branch for 4, so only other
                                        // subscribers act on it.
                                        EventBus.getDefault().post(PicturesClickEvent(4, postBean))
                                        //检测帖子权限
                                        checkPostPermission(data.postBean)
                                    }else{
                                        //无观看权限
                                        AppPreferences.getUserBean()?.apply {
                                            // A zero local count makes onPageScrolled return early
                                            // for chargeType 1 posts, so no further deduction is
                                            // tried.
                                            freeWatchTimes = 0
                                        }
                                        imageList?.apply {
                                            forEach { image ->
                                                image.apply {
                                                    // Images are marked with show state 1 and type 1
                                                    // before the rebuild. indexNeedToPay is left
                                                    // unchanged, so the swipe limit still holds.
                                                    this.imageShowState = 1
                                                    this.type = 1
                                                }

                                            }
                                        }
                                        viewPager?.setItems(imageList, postBean, null, ComplexRowFactory)
                                        postBean?.apply {
                                            postViewPermission = 2
                                            isHasCheckPermission = true
                                            isHasDeductView = false
                                        }
                                    }
                                }
                                else -> {}
                            }
                        }
                    }

                }
            )
        }
    }

    /**
     * A non-VIP user gets this screen closed and the login screen opened. Otherwise the call
     * toggles based on the current isIsFavorite.
     */
    private fun collectPost() {
        if (!AppPreferences.isVip()){
            finish()
            LoginActivity.start(this@BigImagePreviewActivity)
            return
        }
        postBean?.apply {
            if (postBean?.isIsFavorite == true) {
                favoriteViewModel.removeFavorite(id)
            } else {
                favoriteViewModel.addFavorite(PostCollectionBean(id))
            }
        }
    }

    /**
     * Uses the same VIP gate as collectPost. The dialog gets the post id as a string, the value
     * "1", and a gather event built from postBean.
     */
    private fun reportPost() {
        if (!AppPreferences.isVip()){
            finish()
            LoginActivity.start(this@BigImagePreviewActivity)
            return
        }
        //举报
        val postId = postBean?.id.toString()
        val dialogFragment = ReportDialogFragment.newInstance(postId, "1")
        dialogFragment.setGatherEvent(GatherEventBean("postDetail", postId, DataGatherManager.getInstance().mapRecommendType(postBean)))
        dialogFragment.show(supportFragmentManager, "report_content")

    }

    /**
     * Opens nothing when postBean is null. The listener is set right after show, and actions are
     * dispatched by the string key the dialog passes back.
     */
    private fun showShareDialog() {
        if (!AppPreferences.isVip()){
            finish()
            LoginActivity.start(this@BigImagePreviewActivity)
            return
        }

        postBean?.let {
            val shareEntity = ShareEntity("POST", it.id, it.isIsFavorite)
            val shareDialog: ShareDialogFragment = ShareDialogFragment.newInstance(shareEntity)
            shareDialog.show(supportFragmentManager, "share")
            shareDialog.setOnItemClickListener(
                object : ShareDialogFragment.ShareActionListener {
                    override fun onAction(index: String, shareUrl: String) {

                        when (index) {
                            //收藏
                            "collection" -> {
                                collectPost()
                            }
                            //举报
                            "report" -> {
                                reportPost()
                            }
                            //复制
                            "copy" -> {
                                // handleShare with type 4 copies the url, shows a toast and bumps
                                // shareCount. The share is then recorded and a change event
                                // carrying the url is posted.
                                handleShare(null, 4, shareUrl)
                                shareViewModel.addShareInsert(PostShareBean(shareEntity.id, 6, getString(R.string.gkd_copy_link)))
                                EventBus.getDefault().post(PostShareChangeEvent(shareEntity.id, "copy", shareUrl))
                            }
                            //下载图片
                            "save" -> {
                                // Records a share and posts a "save" change event. No download
                                // starts from this screen here.
                                shareViewModel.addShareInsert(PostShareBean(shareEntity.id, 6, getString(R.string.gkd_copy_link)))
                                EventBus.getDefault().post(PostShareChangeEvent(shareEntity.id, "save"))
                            }
                        }

                    }

                })
        }
    }

    /**
     *  购买钻石或会员价格升级后，开放所有权限
     * */
    private fun refreshAfterPurchase() {
        // Mirrors the granted branch of the view-permission observer, but with a different
        // factory. It sets isPrivilege instead of the deduct flags, and it neither touches
        // freeWatchTimes nor records a browse.
        imageList?.apply {
            if (isNotEmpty()){
                forEach { image->
                    image.apply {
                        this.indexNeedToPay = Int.MAX_VALUE
                        this.imageShowState = 0
                    }
                }
            }
        }
        // The pager is rebuilt before the activity field changes. Because of that, clickPosition 0
        // only matters to later code that reads it.
        viewPager?.setItems(imageList,postBean,null,ImageItemFactory)
        indexNeedToPay = Int.MAX_VALUE
        clickPosition = 0
        postBean?.isPrivilege = true
        EventBus.getDefault().post(PicturesClickEvent(4, postBean))
    }

    /**
     * Registering here must stay paired with unregistering in onDestroy, or EventBus keeps the
     * destroyed activity as a subscriber.
     */
    override fun initialize() {
        EventBus.getDefault().register(this)

        intent.apply {
            // The keys match those written by Launcher.start.
            imageList = getSerializableExtra("data") as ArrayList<HomeImageBean>
            postBean = getSerializableExtra("data_orther") as RecommendBean.ListBean
        }
        imageList?.apply {
            if (isNotEmpty()){
                // Both the pay limit and the starting page come from the first image only. An
                // empty list leaves both at -1.
                indexNeedToPay = get(0).indexNeedToPay
                clickPosition = get(0).clickPosition
            }
        }

        // Shows "1/size" before the pager exists. updatePageNumber only needs imageList, which is
        // already set.
        updatePageNumber(1)

        // The page-number, exclusive and gradient overlays of the pager are hidden, because this
        // screen shows its own counter.
        viewPager = findViewById<CommonViewPager<HomeImageBean>>(R.id.viewPager).apply { 
            getViewPager()?.setNeedSwipeBack(true)
            setItems(imageList,postBean,null,DefaultImageItemFactory)
            setPageTvVisibility(false)
            setExclusiveIvVisibility(false)
            setGradientsIvVisibility(false)
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

                override fun onPageScrollStateChanged(state: Int) {

                }

                // Runs on every scroll frame, but the deduction happens at most once.
                // isHasDeductView is set true, and the outer condition then excludes the post.
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // With no stored user the count is 0, which returns early below.
                    val freeWatchTimes = if (AppPreferences.getUserBean()!=null) {
                        AppPreferences.getUserBean()?.freeWatchTimes!!
                    }else{
                        0L
                    }
                    postBean?.apply {
                        // Only chargeType 1 posts that are not privileged and not yet deducted go
                        // on to the checks.
                        if (1 == this.chargeType && !isPrivilege && !this.isHasDeductView){
                            if (freeWatchTimes == 0L){
                                return
                            }else {
                                //已检查过权限
                                if (isHasCheckPermission) {
                                    // An offset above 0.01 while on page 0 means the user has
                                    // started dragging away from the first image.
                                    // postViewPermission must be 1 in this checked path.
                                    if (postViewPermission == 1 && position == 0 && positionOffset > 0.01) {
                                        // Examples: a count of 3 is stored as 2; a count of 1 is
                                        // stored as 0 and event 8 is posted; -1 is kept as -1, so
                                        // it never runs out.
                                        if (freeWatchTimes - 1 <= 0L && freeWatchTimes != -1L) {
                                            AppPreferences.getUserBean()?.apply {
                                                AppPreferences.getUserBean()?.freeWatchTimes = 0
                                            }
                                            EventBus.getDefault().post(PicturesClickEvent(8, this))
                                        }else if(freeWatchTimes == -1L){
                                            AppPreferences.getUserBean()?.freeWatchTimes = freeWatchTimes
                                        }else{
                                            AppPreferences.getUserBean()?.freeWatchTimes = freeWatchTimes - 1
                                        }
                                        // Set before the events are posted, so later scroll frames
                                        // skip this block.
                                        this.isHasDeductView = true
                                        EventBus.getDefault().post(PicturesClickEvent(7, this))
                                        checkPostPermission(this)
                                        EventBus.getDefault().post(PicturesClickEvent(4, this))

                                    }
                                }else{
                                    //未检查权限时在本地判断
                                    when(PayPermissionUtils.resolvePermission(this, false)){
                                        // Code 1 runs the same deduction as the checked path,
                                        // without requiring postViewPermission 1. Codes 0 and 2 do
                                        // nothing.
                                        0 -> {

                                        }
                                        1 -> {
                                            if (position == 0 && positionOffset > 0.01) {
                                                if (freeWatchTimes - 1 <= 0L && freeWatchTimes != -1L) {
                                                    AppPreferences.getUserBean()?.apply {
                                                        AppPreferences.getUserBean()?.freeWatchTimes = 0
                                                    }
                                                    EventBus.getDefault().post(PicturesClickEvent(8, this))
                                                }else if(freeWatchTimes == -1L){
                                                    AppPreferences.getUserBean()?.freeWatchTimes = freeWatchTimes
                                                }else{
                                                    AppPreferences.getUserBean()?.freeWatchTimes = freeWatchTimes - 1
                                                }
                                                this.isHasDeductView = true
                                                EventBus.getDefault().post(PicturesClickEvent(7, this))
                                                checkPostPermission(this)
                                                EventBus.getDefault().post(PicturesClickEvent(4, this))
                                            }
                                        }
                                        2 -> {

                                        }
                                    }
                                }
                            }

                        }
                    }
                }

                // The counter is 1-based. Right swipes are locked at or past indexNeedToPay: with
                // a limit of 2, page 2 locks and page 1 unlocks.
                override fun onPageSelected(position: Int) {
                    imageList?.apply {
                        if (imageList!!.size >0)
                            updatePageNumber(position+1)
                    }

                    if (position >= indexNeedToPay){
                        this@BigImagePreviewActivity.viewPager?.setCanScrollHorizontallyToRight(false)
                    }else{
                        this@BigImagePreviewActivity.viewPager?.setCanScrollHorizontallyToRight(true)
                    }
                }
            })
        }

        // The starting page is clamped to the pay limit. Example: clickPosition 5 with
        // indexNeedToPay 3 opens page 3.
        if (clickPosition <= indexNeedToPay) {
            viewPager?.setCurrentItem(clickPosition)
        } else {
            viewPager?.setCurrentItem(indexNeedToPay)
        }
        // Locks right swipes explicitly when the limit is the first page, because the listener
        // only locks on a page selection.
        if (indexNeedToPay == 0){
            viewPager?.setCanScrollHorizontallyToRight(false)
        }
    }

    /**
     * Request code 520 comes from both the download and the show-all screens. The returned index
     * defaults to 0 and is clamped the same way as at startup.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK != resultCode) {
            return
        }
        when (requestCode) {
            520 -> {
                data?.apply {
                    val index = getIntExtra("data", 0)
                    if (index <= indexNeedToPay) {
                        viewPager?.setCurrentItem(index)
                    } else {
                        viewPager?.setCurrentItem(indexNeedToPay)
                    }
                }
            }
        }
    }

    /**
     * Unregisters before super so no event reaches the activity during teardown.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }



    /**
     * All subscribers here run on the main thread. Only payStatusType 3 refreshes; 0 and other
     * values do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFansGroupsStatusEvent(event: FansGroupsStatusEvent){
        when(event.payStatusType){
            0 ->{

            }
            3 ->{
                refreshAfterPurchase()
            }
        }
    }

    /**
     * Refreshes only for type 3 events whose bean has type 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayStatusEvent(event: PayStatusEvent){
        when(event.type){
            1 ->{

            }
            2 ->{
            }
            3 ->{
                if (event.bean?.type == 2){
                    refreshAfterPurchase()
                }
            }
        }
    }

    /**
     * Types 0, 2 and 3 act only while this activity is resumed, so an instance that is not in
     * front ignores them. Type 6 has no such check and always asks for a view check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPicturesClickEnvent(event: PicturesClickEvent){
        when(event.userChooseType){
            0 ->{
                if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                    return
                }
                event.bean?.apply {
                    //检查帖子是否可以查看
                    permissionViewModel.checkPostCanView(this)
                }
            }
            6 ->{
                event.bean?.apply {
                    permissionViewModel.checkPostCanView(this)
                }
            }
            1 ->{

            }
            2 ->{
                if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                    return
                }
                event.bean?.apply {
                    // The price dialog gets the post id and feeAmount as strings, with 0 and false
                    // as its other arguments.
                    val diamondsPayDialog = (DiamondsPayDialog.Companion).newInstance(0,
                        this,
                        id.toString(),
                        feeAmount.toString(), false)
                    diamondsPayDialog.show(supportFragmentManager, "DiamondsPayDialog")
                }
            }
            3 ->{
                if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                    return
                }
                event.bean?.apply {
                    // Routes on the post's fans-group flag, passing creatorId as a Long to either
                    // screen.
                    if (isHasJoinedFansGroup) {
                        FanGroupMemberActivity.start(this@BigImagePreviewActivity, 1, creatorId.toLong())
                    } else {
                        (FanGroupJoinActivity.Companion).start(this@BigImagePreviewActivity, creatorId.toLong())
                    }
                }
            }
        }
    }


    /**
     * Refreshes only when type is 3 and payType is 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipStatusEvent(event: VipStatusEvent) {
        when (event.type) {
            3 ->{
                if (event.payType == 2){
                    refreshAfterPurchase()
                }
            }
        }
    }

    /**
     * Values below 1 show as 0, and a null or empty list gives size 0. Example: pageNumber 3 with
     * 8 images shows "3/8".
     */
    fun updatePageNumber(pageNumber : Int){
        var page = pageNumber
        if (page <= 0)
            page = 0
        var size = 0
        imageList?.apply {
            if (isNotEmpty())
                size = imageList?.size!!
        }
        findViewById<TextView>(R.id.tv_page_number)?.apply {
            text = "$page/$size"
        }
    }

    /**
     * Dispatches on the view id; a null view or an unknown id does nothing.
     */
    fun click(view: View?) {
        when (view?.id) {
            //查看所有图片
            R.id.tv_page_all -> {
                postBean?.apply {
                    BigImageShowAllActivity.launch(this@BigImagePreviewActivity, 520,imageList!!,this)
                }
            }
            //下载图片
            R.id.tv_page_download -> {
                postBean?.apply {
                    // chargeType 2 downloads directly if the user is in the fans group or
                    // privileged, and otherwise shows the fans dialog. Any other chargeType
                    // requires a local VIP flag and then a server check, whose answer arrives in
                    // the downloadPermissionLiveData observer.
                    when(chargeType){
                        2 ->{
                            if (!isHasJoinedFansGroup && !isPrivilege){
                                val dialog = JoinFansDialog()
                                dialog.setRecommend(this)
                                dialog.setTitle(getString(R.string.gkd_pay_goto_fans, feeAmount))
                                dialog.setLeftText(getString(R.string.gkd_pay_num, feeAmount))
                                dialog.showDialog(supportFragmentManager)
                                return
                            }else{
                                BigImageDownloadActivity.start(this@BigImagePreviewActivity, 520, imageList!!, this)
                            }
                        }
                        else ->{
                            if (AppPreferences.getUserBean()?.isVip == true) {
                                // @apply names postBean here, because inside the coroutine this is
                                // the coroutine scope.
                                lifecycleScope.launch (Dispatchers.Main){
                                    permissionViewModel.checkPostCanDownload(this@apply)
                                }
                            }else{
                                JoinVipDialog().showDialog(supportFragmentManager)
                            }
                        }
                    }

                }

            }
            //返回
            R.id.iv_back -> {
                finish()
            }
            //分享
            R.id.iv_share ->{
                showShareDialog()
            }
        }
    }

    /**
     * Only records a browse through the ViewModel, and only when the post is non-null.
     */
    private fun checkPostPermission(postBean: RecommendBean.ListBean?){
        postBean?.apply {
            permissionViewModel.addBrowserRecord(this)
        }
    }

    /**
     * Each of the four factories returns a new FeedImageHolder. They differ only in which call
     * path passes them to setItems.
     */
    private object ImageItemFactory : DelegateFactory<DelegateHolder<*>> {
        override fun createItem(): FeedImageHolder {
            return FeedImageHolder()
        }
    }

    private object DefaultImageItemFactory : DelegateFactory<DelegateHolder<*>> {
        override fun createItem(): FeedImageHolder {
            return FeedImageHolder()
        }
    }

    private object ComplexCellFactory : DelegateFactory<DelegateHolder<*>> {
        override fun createItem(): FeedImageHolder {
            return FeedImageHolder()
        }
    }

    private object ComplexRowFactory : DelegateFactory<DelegateHolder<*>> {
        override fun createItem(): FeedImageHolder {
            return FeedImageHolder()
        }
    }

    /**
     * Always posts a gather event and increments shareCount. Only shareType 4 copies the url to
     * the clipboard and shows a toast.
     */
    fun handleShare(share: ShareBean?, shareType: Int, url: String) {
        postBean?.apply {
            EventBus.getDefault().post(ShareGatherEvent(GatherEventBean("postDetail", id.toString(), DataGatherManager.getInstance().mapRecommendType(this))))
        }
        postBean?.let { it.shareCount = it.shareCount?.plus(1)!! }
        when (shareType) {
            // 复制链接
            4 -> {
                ClipboardUtils.copyToClipboard(this, url)
                ToastUtils.showShort(getString(R.string.gkd_copy_success))
            }
            else -> {
            }
        }
    }

    /**
     * The layout must contain the viewPager and tv_page_number ids that initialize and
     * updatePageNumber look up.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_big_image_preview
    }

    companion object Launcher {

        /**
         * Does nothing for a null context. dataAll must actually be an ArrayList for the cast to
         * succeed, and content is stored under "data_orther", which initialize reads back.
         */
        fun start(
            context: Context?,
            dataAll: MutableList<HomeImageBean>,
            content: RecommendBean.ListBean
        ) {
            context?.apply {
                val intent = Intent(context, BigImagePreviewActivity::class.java)
                intent.putExtra("data", dataAll as ArrayList<HomeImageBean>)
                intent.putExtra("data_orther", content)
                startActivity(intent)
            }
        }
    }
}
