/*
 * Lets the user pick images for a post from the device's MediaStore, with a camera tile first in
 * the grid, and keeps the host ReleaseDynamicSelectActivity told of every change to the picks. A
 * CursorLoader query fills allList with the matching images. The grid adapter gets allList in
 * pages: the first in onLoadFinished, the rest each time the scroll view reaches its bottom, so
 * the adapter's data stays a leading slice of allList. selectedList is the shared selection: grid
 * clicks, preview clicks and camera results all change it. Each then refreshes the preview strip,
 * sends the list to the activity and calls updateSelectLayout to show or hide the selection bar.
 */
package com.mivonex.gkd.release

import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.example.baselibrary.base.BaseFragment
import com.example.baselibrary.base.BasePresenter
import com.example.baselibrary.base.BasePresenter2
import com.example.baselibrary.utils.LogUtils
import com.example.baselibrary.utils.StorageUtils
import com.example.baselibrary.utils.ToastUtils
import com.google.zxing.client.android.utils.DisplayUtil
import com.mivonex.gkd.R
import com.mivonex.gkd.release.adapter.MediaGridAdapter
import com.mivonex.gkd.release.adapter.MediaPreviewAdapter
import com.mivonex.gkd.widget.GridOffsetItemDecoration
import com.mivonex.gkd.widget.InnerRecyclerView
import java.io.File

/**
 * The host activity is taken by a soft cast, so it is null under any other activity and every call
 * made through selectActivity then does nothing.
 */
class ReleaseDynamicSelectImgFragment : BaseFragment<BasePresenter2>(), View.OnClickListener {

    /**
     * Horizontal strip previewing selectedList; clicking an item there deselects it.
     */
    private var selectedAdapter: MediaPreviewAdapter? = null
    /**
     * Three-column grid over a leading slice of allList; its positions line up with allList
     * indices.
     */
    private var imgAdapter: MediaGridAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_release_dynamic_select_img
    }

    /**
     * The names are crossed: showAnim receives the animation built with false and is played when
     * the selection bar leaves, and its end listener sets the bar to GONE.
     */
    private var showAnim: Animation? = null
    /**
     * hideAnim receives the animation built with true and is played when the selection bar becomes
     * visible.
     */
    private var hideAnim: Animation? = null
    /**
     * Every call through this reference is null-checked, so with no matching host the activity is
     * simply not updated.
     */
    private var selectActivity: ReleaseDynamicSelectActivity? = null
    /**
     * Id of the full image query; folderLoaderId is the other id that onCreateLoader accepts.
     */
    private var imageLoaderId = 0
    /**
     * Set by the camera tile click and read again in onActivityResult to build the media scan
     * broadcast.
     */
    private var cameraFile: File? = null

    /**
     * 是否是页面第一次加载
     * */
    private var firstLoad = true

    /**
     * 每页加载18张图
     * */
    private var pageSize = 18

    companion object {
        /**
         * Packs the earlier selection under "selectList"; initialize reads it back under the same
         * key.
         */
        fun newInstance(selectList: ArrayList<MediaEntity>) =
            ReleaseDynamicSelectImgFragment().apply {
                arguments = bundleOf(Pair("selectList", selectList))
            }
    }


    override fun initialize() {
        selectActivity = activity as? ReleaseDynamicSelectActivity
        // The earlier selection; onLoadFinished marks grid items selected by comparing their paths
        // with these entries.
        selectedList = arguments?.getStringArrayList("selectList") as ArrayList<MediaEntity>
        requireView().findViewById<TextView>(R.id.tv_delete_select_cover)!!.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_release_next)!!.setOnClickListener(this)
        hideAnim = showAnimation()
        showAnim = hideAnimation()
        requireView().findViewById<RelativeLayout>(R.id.ll_select_cover_layout)!!.visibility =
            View.GONE
        val rv_select_list = requireView().findViewById<InnerRecyclerView>(R.id.rv_select_list)!!
        (rv_select_list.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        selectedAdapter = MediaPreviewAdapter()
        requireView().findViewById<InnerRecyclerView>(R.id.rv_select_list)!!.adapter = selectedAdapter
        // 已选图片预览列表项点击事件
        bindSelectedItemClick()
        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)!!
        (mRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Spaces the grid as three columns with a 3dp gap.
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView)!!.addItemDecoration(
            GridOffsetItemDecoration(
                3,
                DisplayUtil.dip2px(context, 3F),
                false
            )
        )
        imgAdapter = MediaGridAdapter()
        // Applies a selectType that setSelectType may have stored before the adapter existed.
        imgAdapter?.setFilter(selectType)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView)!!.adapter = imgAdapter
        bindImgItemClick()
        bindAnimationListener()
        // Starts the full image query once both adapters exist; its rows arrive in onLoadFinished.
        LoaderManager.getInstance(this).initLoader(imageLoaderId, null, loaderCallbacks)
//滑动到底
        requireView().findViewById<NestedScrollView>(R.id.mNestedScrollView)!!
            .setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
                override fun onScrollChange(
                    v: NestedScrollView?,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    // The single child holds all the content, so its height minus the viewport
                    // height is the largest possible scrollY.
                    val view = v!!.getChildAt(0)
                    val diff: Int = view.measuredHeight - v.measuredHeight

                    // Equality means the bottom was reached: a 3000px child in a 1200px viewport
                    // gives diff 1800, so only scrollY 1800 loads more.
                    if (scrollY == diff) {
                        val dataList: ArrayList<MediaEntity> = ArrayList()
                        // Nothing is added once the adapter already holds every allList entry.
                        if (imgAdapter != null && imgAdapter!!.data.size < allList.size) {
                            for (i in imgAdapter?.data!!.size until allList.size) {
                                dataList.add(allList[i])
                                // The break comes after the add, so a page holds pageSize+2 items:
                                // with 20 in the adapter, indices 20 through 39 are added.
                                if (i > imgAdapter?.data!!.size+pageSize) {
                                    break
                                }
                            }
                            imgAdapter?.addData(dataList)
                            imgAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            })
    }

    /**
     * Identifies the camera capture request when the result comes back in onActivityResult.
     */
    private var requestCode = 10000

    private fun showAnimation(): Animation? {
        return AnimationUtils.loadAnimation(
            context,
            com.bigkoo.pickerview.utils.PickerViewAnimateUtil.getAnimationResource(80, true)
        )
    }

    private fun hideAnimation(): Animation? {
        return AnimationUtils.loadAnimation(
            context,
            com.bigkoo.pickerview.utils.PickerViewAnimateUtil.getAnimationResource(80, false)
        )
    }

    // 当前选中的tab: video/img/all
    private var selectType = "all"

    /**
     * Turns the MediaStore cursor into allList and the first grid page, then restores the earlier
     * selection.
     */
    private val loaderCallbacks: LoaderManager.LoaderCallbacks<Cursor> =
        object : LoaderManager.LoaderCallbacks<Cursor> {
            // The queries below use these by index: 0 is the file path, 2 the date added, 3 the
            // MIME type and 4 the size.
            private val projection = arrayOf(
                MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns._ID
            )

            override fun onCreateLoader(id: Int, bundle: Bundle?): Loader<Cursor> {
                var loader: CursorLoader? = null
                // Keeps only non-empty JPEG and PNG images, newest first.
                if (id == imageLoaderId) {
                    // 查询所有图片
                    loader = CursorLoader(
                        requireActivity(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        projection[4] + ">0 AND (" + projection[3] + "=? OR " + projection[3] + "=?) ",
                        arrayOf(
                            "image/jpeg",
                            "image/png"
                        ),
                        projection[2] + " DESC"
                    )
                } else if (id == folderLoaderId) {//根据父路径名称查询该路径下的图片
                    // Matches any image whose path contains the "path" string from the bundle; a
                    // missing bundle throws at the !!.
                    loader = CursorLoader(
                        requireActivity(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        projection[4] + ">0 AND " + projection[0] + " like ?",
                        arrayOf("%" + bundle!!.getString("path") + "%"),
                        projection[2] + " DESC"
                    )
                }
                LogUtils.logError(
                    "VIDEO_PROJECTION",
                    "000000 onCreateLoader  id==$id cursor==" + (loader == null)
                )
                // Any id other than the two handled leaves loader null, and the !! then throws.
                return loader!!
            }

            override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor?) {
                try {
                    // Each delivery rebuilds allList from scratch, starting with the camera tile
                    // (type 5) at index 0.
                    allList.clear()
                    allList.add(MediaEntity("", 0, 5, false, 0))//添加自定义“拍照”
                    if (cursor != null) {
                        var imageIndex = 0
                        // Rewinds the cursor so that a cursor delivered a second time is still
                        // read from its first row.
                        cursor.moveToPosition(-1)
                        while (cursor.moveToNext()) {
                            val path = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]))
                            val date_added =
                                cursor.getLong(cursor.getColumnIndexOrThrow(projection[2]))
                            // Rows without a path are dropped and don't advance imageIndex, so the
                            // kept images are numbered 1, 2, 3 and so on.
                            if (!TextUtils.isEmpty(path)) {
                                imageIndex++
                                val isSelected = selectedList.any { it.path == path }
                                val itemFile =
                                    MediaEntity(path, date_added, 2, isSelected, imageIndex)
                                allList.add(itemFile)
                            }
                        }
                        val dataList = ArrayList<MediaEntity>()
                        for ((index, fileItem) in allList.withIndex()){
                            dataList.add(fileItem)
                            // The first page stops after index 19, so it holds 20 entries
                            // including the camera tile.
                            if (index >pageSize){ // 封装第一页数据
                                break
                            }
                        }
                        imgAdapter?.setList(dataList)
                        // With no earlier selection, neither the activity nor the preview strip is
                        // touched here.
                        if (selectedList.isNotEmpty()) {
                            selectActivity?.dispatchSelectType(
                                "img",
                                "ReleaseDynamicSelectImgFragment"
                            )
                            // firstLoad is shared with the grid click handler; whichever fills the
                            // preview first uses setList, and all later fills replace the list and
                            // redraw.
                            if (firstLoad){
                                firstLoad =false
                                selectedAdapter?.setList(selectedList)
                            }else{
                                selectedAdapter?.setNewInstance(selectedList)
                                selectedAdapter?.notifyDataSetChanged()
                            }
                            selectActivity?.setSelectedList(selectedList)
                            updateSelectLayout()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onLoaderReset(loader: Loader<Cursor>) {}
        }

    private fun bindImgItemClick() {
        // Dispatches on the entity type: 5 opens the camera, 2 toggles an image, and any other
        // type is ignored.
        imgAdapter?.setOnItemClickListener { _, _, position: Int ->
            val entity: MediaEntity? = imgAdapter?.getItem(position) as MediaEntity?
            when (entity?.type) {
                5 -> {//相机
                    // The camera tile responds only while the filter is "all" or "img".
                    if (imgAdapter?.getFilter() != "all" && imgAdapter?.getFilter() != "img") return@setOnItemClickListener
                    val cameraPath: String = StorageUtils.getAppDirectory()?.absolutePath
                        ?: return@setOnItemClickListener
                    // The capture needs an existing app directory; without one the click does
                    // nothing.
                    if (!File(cameraPath).exists() || !File(cameraPath).isDirectory) return@setOnItemClickListener
                    // The file is named after the current time in milliseconds, which keeps
                    // captures from sharing a name.
                    cameraFile = File(cameraPath, "${System.currentTimeMillis()}.jpg")
                    try {
                        if (cameraFile!!.exists()) {
                            cameraFile!!.delete()
                        }
                        // An empty file is created for the camera app to write into. cameraFilePath
                        // is updated only when this succeeds.
                        cameraFile!!.createNewFile()
                        cameraFilePath = cameraFile!!.absolutePath
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return@setOnItemClickListener
                    }
                    var imageUri: Uri? = null
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(requireContext(), "com.mivonex.gkd.FileProvider", cameraFile!!)
                    } else {
                        imageUri = Uri.fromFile(cameraFile)
                    }
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                    // The camera writes into imageUri; the result is handled in onActivityResult
                    // under requestCode.
                    startActivityForResult(intent, requestCode)
                }
                2 -> {
                    //不是改点击事件的帖子类型 不响应
                    if (imgAdapter?.getFilter() != "all" && imgAdapter?.getFilter() != "img") return@setOnItemClickListener
                    val path = entity.path
                    // An image deleted since the query is refused with a toast, and the selection
                    // is left as it was.
                    if (!File(path).exists()) {
                        ToastUtils.showShort(
                            getString(R.string.tc_picture_choose_activity_the_selected_file_does_not_exist)
                        )
                        return@setOnItemClickListener
                    }
                    // The click flips the current state: a selected image is removed from
                    // selectedList and an unselected one is added.
                    val isChecked = !entity.isSelect
                    if (isChecked) {
                        // The grid's own entity object is what goes into selectedList.
                        selectedList.add(imgAdapter!!.data[position])
                    } else {
                        selectedList.remove(imgAdapter!!.data[position])
                    }
                    val itemFile = imgAdapter?.getItem(position) as MediaEntity?
                    itemFile?.isSelect = isChecked
                    imgAdapter?.notifyItemChanged(position)
                    // The activity is told "img" while anything is selected and "all" once the
                    // selection is empty.
                    if (selectedList.size == 0) {
                        selectActivity?.dispatchSelectType("all", "ReleaseDynamicSelectImgFragment")
                    } else {
                        selectActivity?.dispatchSelectType("img", "ReleaseDynamicSelectImgFragment")
                    }
                    if (firstLoad){
                        firstLoad =false
                        selectedAdapter?.setList(selectedList)
                    }else{
                        selectedAdapter?.setNewInstance(selectedList)
                        selectedAdapter?.notifyDataSetChanged()
                    }
                    updateSelectLayout()
                    selectActivity?.setSelectedList(selectedList)
                }
                else -> {

                }
            }

        }
    }

    /**
     * Syncs the selection bar with selectedList: it shows the count and slides the bar in when
     * something is picked, and slides it out and resets the activity when nothing is.
     */
    private fun updateSelectLayout() {
        // 是否有选择项 图片浏览页显示与否
        val isEmptySelected: Boolean = selectedList.isEmpty()
        if (!isEmptySelected) {
            requireView().findViewById<TextView>(R.id.tv_select_title)!!.text =
                getString(R.string.select_count,selectedList.size.toString())
            // The success flag follows the selection: true while selectedList has items, false
            // once it is empty.
            selectActivity?.showSuccess(true)
            val rl: LinearLayout = requireView().findViewById(R.id.ll_select_layout)!!
            // Only a bar that is not yet visible is shown and animated, so repeated calls don't
            // restart the animation.
            if (rl.visibility != View.VISIBLE) {
                rl.visibility = View.VISIBLE
                rl.startAnimation(hideAnim)
            }
        } else {
            selectActivity?.dispatchSelectType("all", "ReleaseDynamicSelectImgFragment")
            selectActivity?.showSuccess(false)
            val rl: LinearLayout = requireView().findViewById(R.id.ll_select_layout)!!
            if (rl.visibility == View.VISIBLE) {
                // This only starts the exit animation; the bar becomes GONE in the listener set up
                // by bindAnimationListener.
                rl.startAnimation(showAnim)
            }
        }
    }

    private fun bindAnimationListener() {
        // Hides the bar only when the exit animation ends, so it stays visible while sliding out.
        showAnim?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                requireView().findViewById<LinearLayout>(R.id.ll_select_layout)!!.visibility =
                    View.GONE
            }
        })
    }

    /**
     * 封面图片选择清除按钮
     */
    private fun bindSelectedItemClick() {
        // Looks up the clicked preview entity in allList by path. The matching index is reused in
        // the grid adapter because the adapter's data is a leading slice of allList.
        selectedAdapter?.setOnItemClickListener { _, _, position ->
            val selectedMediaEntity = selectedAdapter?.getItem(position) as MediaEntity?
            for (index in 0 until allList.size) {
                val entity: MediaEntity? = allList[index]
                if (selectedMediaEntity?.path.toString() == entity?.path) {
                    // 取消图片列表中的选中状态，并从已选列表selectedList中移除
                    entity?.isSelect = false
                    // getOrNull covers a match on a page not loaded yet; only allList's entry is
                    // cleared in that case.
                    val media = imgAdapter?.data?.getOrNull(index)
                    if (media != null) {
                        media.isSelect = false
                        imgAdapter?.notifyItemChanged(index)
                    }

                    selectedList.remove(selectedMediaEntity)//移除选中列表数据
                    selectedAdapter?.notifyDataSetChanged()
                    selectActivity?.setSelectedList(selectedList)
                    updateSelectLayout()

                    // Only the first entry with a matching path is handled.
                    break
                }
            }
        }
    }

    override fun onActivityResult(reqCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful capture matching requestCode is handled; cancelled captures leave the
        // empty file and the selection untouched.
        if (reqCode == requestCode && resultCode == android.app.Activity.RESULT_OK) {
            // cameraFilePath holds the file created before the capture. The new entry starts selected
            // and has index 0.
            val cameraMedia = MediaEntity(this.cameraFilePath, 0, 2, true, 0)
            // Inserting at 1 keeps the camera tile at 0, and inserting at the same index in the
            // adapter keeps grid positions in line with allList.
            allList.add(1, cameraMedia)//最新加入的放最前面
            selectedList.add(cameraMedia)
            imgAdapter?.addData(1, cameraMedia)
            imgAdapter?.notifyDataSetChanged()
            if (selectedList.size == 0) {
                selectActivity?.dispatchSelectType("all", "ReleaseDynamicSelectImgFragment")
            } else {
                selectActivity?.dispatchSelectType("img", "ReleaseDynamicSelectImgFragment")
            }
            // The preview is always rebuilt here, whatever the firstLoad flag says.
            selectedAdapter?.setNewInstance(selectedList)
            selectedAdapter?.notifyDataSetChanged()
            selectActivity?.setSelectedList(selectedList)

            updateSelectLayout()

            // Asks the media scanner to index the new photo so later MediaStore queries return it.
            selectActivity?.sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(cameraFile)
                )
            )
            return
        }
    }

    /**
     * 外界传进来的选择类型: video/img/all
     */
    fun setSelectType(selectType: String) {
        // Stored even when the adapter doesn't exist yet, so initialize can apply it later; the
        // grid is redrawn to apply the new filter.
        this.selectType = selectType
        imgAdapter.let {
            it?.setFilter(selectType)
            it?.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_delete_select_cover -> {
            }
        }
    }

    /**
     * Second loader id; onCreateLoader answers it with the path-substring query.
     */
    private val folderLoaderId = 1//根据父路径名称查询该路径下的图片
    /**
     * Replaced in initialize by the list passed to newInstance; every selection path changes this
     * same list.
     */
    private var selectedList: ArrayList<MediaEntity> = ArrayList()
    /**
     * Every queried image plus the camera tile at index 0; the grid adapter shows a leading slice
     * of it.
     */
    private val allList: ArrayList<MediaEntity> = ArrayList()
    /**
     * 拍照保存的图片路径
     * */
    private var cameraFilePath = ""

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
