/*
 * Lets the user pick images from a list handed over by intent extras, then downloads the picked
 * ones into the app's files directory while showing progress on each item. initialize() reads the
 * extras and builds the grid. Item clicks and the select-all label toggle each bean's checked flag
 * and fill selectedList. The download button asks for storage permission, then starts one call per
 * picked image, tracking it in downloadCallList and downloadMap. Progress events reach the
 * downloadLiveData observer, which updates the bean and, once no call is left, shows a summary
 * toast and resets the selection. While downloadCallList is non-empty, selection changes are
 * refused and leaving the screen needs confirmation.
 */
package com.mivonex.gkd.ui.home.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.example.baselibrary.utils.ImageUrls
import com.example.baselibrary.utils.PermissionUtils
import com.example.baselibrary.utils.ResourceUtils
import com.example.baselibrary.utils.StorageUtils
import com.example.baselibrary.utils.ToastUtils
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.mivonex.gkd.R
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.bean.home.HomeImageBean
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.dialog.ToastDialog
import com.mivonex.gkd.download.DownloadProgress
import com.mivonex.gkd.download.ImageDownloader
import com.mivonex.gkd.helper.NetworkStatus
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.home.adapter.HomeDownloadAdapter
import com.mivonex.gkd.permission.PermissionViewModel
import com.mivonex.gkd.presenter.PictureContentPresenter
import com.mivonex.gkd.widget.GridSpacingItemDecoration
import io.reactivex.functions.Consumer
import java.io.File
import kotlinx.android.synthetic.main.activity_download.*
import okhttp3.Call

class BigImageDownloadActivity : ToolbarActivity<PictureContentPresenter>() {

    /**
     * Comes from the "data_orther" extra; its id is sent to the download record and its imagesVo
     * entries supply the file sizes summed before a download starts.
     */
    private var recommendItem: RecommendBean.ListBean? = null
    private lateinit var imageAdapter: HomeDownloadAdapter
    /**
     * Comes from the "data" extra and must really be an ArrayList, because setupRecyclerView casts
     * it before handing it to the adapter.
     */
    private var imageList: List<HomeImageBean>? = null

    /**
     * Tracks which text tv_select_all shows: true means the label currently offers to cancel the
     * selection.
     */
    private var allSelected = false
    /**
     * Failures in the current batch, reset each time permission is granted; both URLs that cannot
     * be resolved and DOWNLOAD_FAIL events add to it.
     */
    private var failCount = 0

    /**
     * Holds only calls that have not reached success or failure; when it becomes empty, the
     * observer treats the batch as finished.
     */
    private val downloadCallList: ArrayList<Call> by lazy { arrayListOf() }
    /**
     * Maps each call to the bean it fills; finished calls keep their key with a null value until
     * the whole map is cleared at batch end.
     */
    private val downloadMap: HashMap<Call, HomeImageBean?> by lazy { hashMapOf() }
    /**
     * Beans the user has checked, in click order; downloaded beans are never added here by the
     * click handlers.
     */
    private val selectedList: ArrayList<HomeImageBean> by lazy { arrayListOf() }

    /**
     * Being lazy, the observer is registered the first time a download passes this LiveData to
     * ImageDownloader; it uses the activity as lifecycle owner, so it only receives values while
     * the activity is started.
     */
    private val downloadLiveData: MutableLiveData<DownloadProgress> by lazy {
        MutableLiveData<DownloadProgress>().apply {
            observe(this@BigImageDownloadActivity, Observer {
                // The lookup yields null for calls that already finished or after the map was
                // cleared; then the ?. calls skip the bean updates and indexOf below gives -1.
                val imagesVoBean = downloadMap[it.call]

                // 下载状态
                imagesVoBean?.setDownloadStatus(it.status)

                // 下载进度
                imagesVoBean?.setDownloadPress(it.progress)

                val index = imageAdapter.data.indexOf(imagesVoBean)
                when (it.status) {
                    DownloadProgress.Status.DOWNLOADING -> {
                        val message = "--------下载中:${it.progress}"
                    }
                    DownloadProgress.Status.DOWNLOAD_SUCCESS -> {
                        val message = "--------下载成功:${it.progress}"
                        // 下载成功删除
                        downloadCallList.remove(it.call)

                        // 状态
                        imagesVoBean?.setDownload(true)

                        // 删除选择
                        imagesVoBean?.setChecked(false)

                        // Nulling the entry makes any later event for the same call find no bean.
                        it.call?.let { call -> downloadMap[call] = null }
                    }
                    DownloadProgress.Status.DOWNLOAD_FAIL -> {
                        val message = "--------下载失败:${it.msg}"
                        // 下载失败个数
                        failCount++

                        downloadCallList.remove(it.call)

                        imagesVoBean?.setDownload(false)
                        imagesVoBean?.setChecked(false)
                        it.call?.let { call -> downloadMap[call] = null }
                    }
                    else -> {
                        // Do nothing
                    }
                }

                // Example: three calls running, one fails; after the third success or failure
                // event the list is empty, selectedList and downloadMap are cleared and the fail
                // toast shows 1.
                if (downloadCallList.size == 0) {
                    selectedList.clear()
                    downloadMap.clear()

                    // 下载完成
                    if (failCount > 0) {
                        ToastUtils.showLong(getString(R.string.gkd_download_pic_fail, failCount))
                    } else {
                        ToastUtils.showLong(getString(R.string.gkd_download_pic_success))
                    }

                    tv_select_all.text = getString(R.string.big_image_title_download_select_all)
                    allSelected = false

                    // 刷新选择和取消
                    refreshUserSession()

                    // Every row may have changed its checked state, so the whole grid is redrawn;
                    // while calls remain, only the affected row is updated.
                    imageAdapter.notifyDataSetChanged()
                } else {
                    val message = "--------局部更新:$index"
                    if (index != -1) {
                        imageAdapter.notifyItemChanged(index)
                    }
                }
            })
        }
    }

    private val permissionViewModel: PermissionViewModel by lazy {
        createViewModel(PermissionViewModel::class.java)
    }

    /**
     * 根据选择的图片，刷新选择状态、选择个数
     */
    private fun refreshUserSession() {
        // Button tint signals whether anything is picked and the label shows the count; at startup
        // selectedList is empty, so the button starts in the muted colours.
        val sum = selectedList.size

        if (sum == 0) {
            mb_download_image.backgroundTintList = ColorStateList.valueOf(ResourceUtils.getColor(R.color.color_30ffffff))
            mb_download_image.rippleColor = ColorStateList.valueOf(ResourceUtils.getColor(R.color.color_f2000000))
        } else {
            mb_download_image.backgroundTintList = ColorStateList.valueOf(ResourceUtils.getColor(R.color.red_background))
            mb_download_image.rippleColor = ColorStateList.valueOf(ResourceUtils.getColor(R.color.color_b3000000))
        }

        tv_download_images_sum.text = getString(R.string.big_image_title_download_selected_sum, sum)
    }

    private fun setupRecyclerView() {
        rv_show.addItemDecoration(GridSpacingItemDecoration(3, dpToPx(3f), false))
        imageAdapter = HomeDownloadAdapter().apply {
            setLifecycleOwner(lifecycle)
        }
        rv_show.adapter = imageAdapter
        // Throws if imageList is null or not an ArrayList; the list is shared with the adapter, so
        // bean changes show on the next notify.
        imageAdapter.addData(imageList as ArrayList<HomeImageBean>)
        imageAdapter.notifyDataSetChanged()

        imageAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (!view.isNoMoreClick()) {
                return@setOnItemChildClickListener
            }
            when (view.id) {
                R.id.normalLayout,
                R.id.checkView -> {
                    // While any call is running, selection is frozen and only a toast is shown.
                    if (downloadCallList.size > 0) {
                        ToastUtils.showLong(getString(R.string.gkd_download_pic_ing))
                    } else {
                        imageAdapter.getItem(position)?.let {
                            // 已经下载成功的，不能重新选择
                            if (it.isDownload()) {
                                return@setOnItemChildClickListener
                            }

                            // 选择图片，重置下载状态和显示状态
                            it.setDownloadStatus(DownloadProgress.Status.NONE)
                            it.setImageShowState(0)

                            if (it.isChecked()) {
                                it.setChecked(false)
                                selectedList.remove(it)
                            } else {
                                it.setChecked(true)
                                selectedList.add(it)
                            }

                            // 是否全选
                            if (isAllChecked()) {
                                tv_select_all.text = getString(R.string.big_image_title_download_select_all_cancel)
                                allSelected = true
                            } else {
                                tv_select_all.text = getString(R.string.big_image_title_download_select_all)
                                allSelected = false
                            }

                            adapter.notifyDataSetChanged()

                            // 用户操作按钮，也就是已经选择的个数
                            refreshUserSession()
                        }
                    }
                }
                else -> {
                    // Do nothing
                }
            }
        }
    }

    /**
     * 检查图片是不是都已下载
     */
    private fun isAllDownloaded(): Boolean {
        // Returns true for empty data as well, which makes select-all show the all-downloaded
        // toast.
        imageAdapter.data.forEachIndexed { index, homeImageBean ->
            if (!homeImageBean.isDownload()) {
                return false
            }
        }
        return true
    }

    /**
     * True when every item not yet downloaded is checked; empty data also gives true.
     */
    private fun isAllChecked(): Boolean {
        imageAdapter.data.forEachIndexed { index, homeImageBean ->
            if (!homeImageBean.isDownload() && !homeImageBean.isChecked()) {
                return false
            }
        }
        return true
    }

    /**
     * Cancels every call still running so they do not go on after the screen is gone, then drops
     * the tracking state before the base class tears down.
     */
    override fun onDestroy() {
        downloadCallList.forEach { it.cancel() }
        downloadCallList.clear()
        downloadMap.clear()
        super.onDestroy()
    }

    /**
     * Back finishes at once when idle; during downloads a ToastDialog lets the left action finish
     * the activity, with the remaining calls cancelled in onDestroy, while the sure action just
     * dismisses. The key is consumed in both cases.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (downloadCallList.size <= 0) {
                finish()
            } else {
                ToastDialog().apply {
                    setLeftClickAction {
                        finish()
                    }
                    setSureAction { dialog, _ ->
                        dialog.dismiss()
                    }
                }.showDialog(supportFragmentManager)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun click(view: View?) {
        // Rejects a null view as well as clicks for which isNoMoreClick() is not true.
        if (view?.isNoMoreClick() != true) return

        when (view?.id) {
            R.id.tv_select_all -> {
                if (downloadCallList.size > 0) {
                    ToastUtils.showLong(getString(R.string.gkd_download_pic_ing))
                    return
                }

                // Select-all has nothing to toggle when every image is already downloaded.
                if (isAllDownloaded()) {
                    ToastUtils.showLong(getString(R.string.gkd_download_pic_success_all))
                    return
                }

                // selectedList is rebuilt in both branches, so the cancel branch leaves it empty.
                selectedList.clear()
                if (allSelected) {
                    tv_select_all.text = getString(R.string.big_image_title_download_select_all)
                    allSelected = false
                    // Cancelling only clears the checked flag; download status and show state stay
                    // as they were.
                    imageAdapter.data.forEachIndexed { index, homeImageBean ->
                        if (!homeImageBean.isDownload()) {
                            homeImageBean.setChecked(false)
                        }
                    }
                } else {
                    tv_select_all.text = getString(R.string.big_image_title_download_select_all_cancel)
                    allSelected = true
                    // Selecting all resets status and show state the same way a single item click
                    // does, and skips downloaded beans.
                    imageAdapter.data.forEach {
                        if (!it.isDownload()) {
                            it.setChecked(true)
                            it.setDownloadStatus(DownloadProgress.Status.NONE)
                            it.setImageShowState(0)
                            selectedList.add(it)
                        }
                    }
                }
                imageAdapter.notifyDataSetChanged()
                // 刷新选择和取消
                refreshUserSession()
            }
            R.id.iv_show_title_back -> {
                if (downloadCallList.size <= 0) {
                    finish()
                } else {
                    ToastDialog().apply {
                        setLeftClickAction {
                            finish()
                        }
                        setSureAction { dialog, _ ->
                            dialog.dismiss()
                        }
                    }.showDialog(supportFragmentManager)
                }
            }

            R.id.mb_download_image -> {
                if (downloadCallList.size > 0) {
                    ToastUtils.showLong(getString(R.string.gkd_download_pic_ing))
                    return
                }

                // The Consumer receives true when the storage permissions are granted.
                PermissionUtils.requestPermissions(this, *PermissionUtils.storagePermissions)
                    .subscribe(Consumer {
                        if (it) {
                            // Reset here so the summary counts only this batch.
                            failCount = 0

                            // 图片下载埋点
                            recommendItem?.id?.let {
                                permissionViewModel.addDownloadRecordForPicture(it)
                            }

                            // Sums fileSize over imagesVo entries whose addrImg equals a picked
                            // image's URL; example: picks of 1 MB and 2 MB give 3 MB, formatted
                            // for the toast. An entry listed twice in imagesVo is counted twice.
                            var totalFileSize = 0L
                            recommendItem?.imagesVo?.forEach {
                                selectedList.forEach { image ->
                                    if (it.addrImg == image.getImageUrl()) {
                                        totalFileSize += it.fileSize
                                    }
                                }
                            }

                            // The size hint is shown only when online and when at least one size
                            // matched.
                            if (NetworkStatus.INSTANCE.isOnline() && totalFileSize > 0L) {
                                val message = getString(R.string.gkd_player_wifi_tips, StorageUtils.formatSize(totalFileSize))
                                ToastUtils.showShort(message)
                            }

                            selectedList.forEach {
                                if (!it.isDownload()) {
                                    it.setDownloadStatus(DownloadProgress.Status.DOWNLOADING)
                                    it.setDownloadPress(0)
                                    // Each file lands under filesDir/Download with a name
                                    // generated from the image URL, while the resolved address is
                                    // passed to the downloader as the source.
                                    val directory = File(filesDir, "Download")
                                    val imageUrl = it.getImageUrl()
                                    val fileName = ImageUrls.resolveUrl(imageUrl)
                                    if (fileName != null) {
                                        val file = File(directory, ImageDownloader.getInstance().generateFileName(imageUrl))
                                        val call = ImageDownloader.getInstance().download(file, fileName, downloadLiveData)
                                        downloadCallList.add(call)
                                        downloadMap.put(call, it)
                                    } else {
                                        // An image whose URL cannot be resolved fails at once
                                        // without a call, so no event will ever arrive for it.
                                        failCount++
                                        it.setDownloadStatus(DownloadProgress.Status.DOWNLOAD_FAIL)
                                        it.setChecked(false)
                                    }
                                }
                            }
                            // When every pick failed resolution, no call exists and the observer
                            // never fires, so this block performs the batch-end reset itself; if
                            // some calls did start, the observer's final toast already includes
                            // these early failures through failCount.
                            if (failCount > 0 && downloadCallList.size == 0) {
                                selectedList.clear()
                                downloadMap.clear()
                                ToastUtils.showLong(getString(R.string.gkd_download_pic_fail, failCount))
                                tv_select_all.text = getString(R.string.big_image_title_download_select_all)
                                allSelected = false
                                refreshUserSession()
                            }
                            imageAdapter.notifyDataSetChanged()
                        } else {
                            ToastUtils.showLong(getString(R.string.gkd_permission_storage_denied_download_failed))
                        }
                    })
            }
            else -> {
                // Do nothing
            }
        }
    }

    companion object {
        /**
         * The caller's context must be an Activity and dataAll an ArrayList, or the casts throw;
         * the extra keys must match those read in initialize().
         */
        fun start(context: Context, requestCode: Int, dataAll: List<HomeImageBean>, content: RecommendBean.ListBean) {
            val intent = Intent(context, BigImageDownloadActivity::class.java)
            intent.putExtra("data", dataAll as ArrayList<HomeImageBean>)
            intent.putExtra("data_orther", content)
            (context as Activity).startActivityForResult(intent, requestCode)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_download
    }

    /**
     * imageList has to be read before setupRecyclerView(), which casts it and loads it into the
     * adapter; refreshUserSession() runs first to set the button for an empty selection.
     */
    override fun initialize() {
        // 得到传入的数据
        imageList = intent.getSerializableExtra("data") as ArrayList<HomeImageBean>
        recommendItem = intent.getSerializableExtra("data_orther") as RecommendBean.ListBean

        refreshUserSession()
        setupRecyclerView()
    }
}
