/*
 * Lets the user pick images from the device's external MediaStore for a release, either as a
 * single cover to crop or as a multi-selection to add images. The launch mode is read from the
 * intent in initialize and decides which panels are shown and how a tap on a grid item changes the
 * shared selectedMedia list. A cursor loader fills mediaList, and the grid adapter shows it in
 * pages that grow when the scroll view reaches its bottom. The bottom preview list, the count
 * label and the action buttons are kept in step with selectedMedia through refreshSelectStatus.
 * Results leave through EventBus events, by starting ReleaseActivity, or through a crop intent
 * whose output file comes back in onActivityResult.
 */
package com.mivonex.gkd.release

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.core.widget.NestedScrollView
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.recyclerview.widget.SimpleItemAnimator

import com.example.baselibrary.base.BaseActivity
import com.example.baselibrary.base.BasePresenter2
import com.example.baselibrary.utils.DateUtils
import com.example.baselibrary.utils.LogUtils
import com.example.baselibrary.utils.StorageUtils
import com.example.baselibrary.utils.ToastUtils
import com.mivonex.gkd.R
import com.google.zxing.client.android.utils.DisplayUtil
import com.mivonex.gkd.R.id
import com.mivonex.gkd.bean.ReleaseEntity
import com.mivonex.gkd.event.ReleaseAddImgEvent
import com.mivonex.gkd.event.ReleaseReviseCoverEvent
import com.mivonex.gkd.release.adapter.MediaGridAdapter
import com.mivonex.gkd.release.adapter.MediaPreviewAdapter
import com.mivonex.gkd.widget.GridOffsetItemDecoration

import kotlinx.android.synthetic.main.activity_select_images.*

import org.greenrobot.eventbus.EventBus

import java.io.File
import java.io.IOException

class ReleaseImgSelectActivity : BaseActivity<BasePresenter2>() {
    override fun getLayoutId(): Int {
        return com.mivonex.gkd.R.layout.activity_select_images
    }

    /**
     * Reads the launch extras, sets up the panels for the mode, attaches both adapters and starts
     * the image loader. The extra keys must match those written by start in the companion object.
     * If openType is missing it becomes 0, which matches no branch of the when, so neither panel
     * is set up by it.
     */
    override fun initialize() {
        setSwipeBackEnable(false)
        showAnimation = createShowAnimation()
        hideAnimation = createHideAnimation()
        openType = intent.getIntExtra("openType", 0)
        selectedMedia = intent.getStringArrayListExtra("dataList") as ArrayList<MediaEntity>
        releaseEntity = intent.getSerializableExtra("bean") as ReleaseEntity?

        when (openType) {
            TYPE_SELECT_COVER -> {
                tv_release_title.visibility = View.VISIBLE
                ll_select_cover_layout.visibility = View.VISIBLE
            }
            // Only the multi-select modes create selectAdapter, so it stays null in cover mode and
            // every later selectAdapter?. call does nothing there.
            TYPE_ADD_IMAGE, TYPE_MULTI_SCREENING -> {
                ll_select_cover_layout.visibility = View.GONE
                val recyclerAnimator = rv_select_list.itemAnimator as SimpleItemAnimator
                recyclerAnimator.supportsChangeAnimations = false
                selectAdapter = MediaPreviewAdapter()
                rv_select_list.adapter = selectAdapter
                setSelectAdapterClickListener()
            }
        }


        val recyclerAnimator = mRecyclerView.itemAnimator as SimpleItemAnimator
        recyclerAnimator.supportsChangeAnimations = false
        // Three columns with a 3dp gap, matching the 6 * 3 page size.
        mRecyclerView.addItemDecoration(GridOffsetItemDecoration(3, DisplayUtil.dip2px(this, 3f), false))
        mAdapter = MediaGridAdapter()
        mRecyclerView.adapter = mAdapter
        setAdapterClickListener()
        setHideAnimationListener()


        // Starts with imageLoaderId, so the first load is the jpeg/png query, not the folder
        // query.
        LoaderManager.getInstance(this).initLoader(
                imageLoaderId,
                null,
                loaderCallbacks
        )

        mNestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val mInnerHeight = v?.getChildAt(0)?.measuredHeight!!
            // True only when the view has scrolled exactly to its bottom: the content height minus
            // the viewport height.
            if (scrollY == mInnerHeight - v.measuredHeight) {
                val newMediaList = ArrayList<MediaEntity>()
                if (mAdapter.data.size < mediaList.size) {
                    // Appends the next page of mediaList after what the adapter already holds.
                    // With 20 items shown and pageSize 18, i runs from 20 and the loop breaks
                    // after adding 39 (39 > 38), so 20 more items are added. data.size does not
                    // change until addData runs after the loop.
                    for (i in mAdapter.data.size until mediaList.size) {
                        newMediaList.add(mediaList[i])
                        if (i > mAdapter.data.size + pageSize) break
                    }
                    mAdapter.addData(newMediaList)
                }
            }
        })
    }

    /**
     * show animation
     */
    private fun createShowAnimation(): Animation {
        return AnimationUtils.loadAnimation(this, com.bigkoo.pickerview.utils.PickerViewAnimateUtil.getAnimationResource(80, true))
    }

    /**
     * hide animation
     */
    private fun createHideAnimation(): Animation {
        return AnimationUtils.loadAnimation(this, com.bigkoo.pickerview.utils.PickerViewAnimateUtil.getAnimationResource(80, false))
    }

    /**
     * Toggles one grid item and keeps selectedMedia, the item flags and the preview list in step.
     * A file that no longer exists on disk only shows a dialog and changes nothing.
     */
    private fun setAdapterClickListener() {
        mAdapter.setOnItemClickListener { _, _, position ->
            val entity = mAdapter.getItem(position)
            val path = entity?.path.toString()
            if (!File(path).exists()) {
                val string = resources.getString(R.string.tc_picture_choose_activity_the_selected_file_does_not_exist)
                showMessageDialog(string)
                return@setOnItemClickListener

            }
            var isSelected = entity?.isSelect!!
            isSelected = !isSelected
            // Cover mode is single-select: every flagged item is cleared and the list emptied,
            // then the tapped item is added back only if it was being turned on. Tapping the
            // selected cover again therefore leaves nothing selected.
            if (openType == TYPE_SELECT_COVER) {
                for (i in 0 until mAdapter.data.size) {
                    val e = mAdapter.getItem(i)!!
                    if (e.isSelect) {
                        mAdapter.getItem(i)?.isSelect = false
                        mAdapter.notifyItemChanged(i)
                    }
                }
                selectedMedia.clear()
                if (isSelected) {
                    selectedMedia.add(mAdapter.data[position])
                }
            } else if (openType == TYPE_ADD_IMAGE || openType == TYPE_MULTI_SCREENING) {
                if (isSelected) {
                    selectedMedia.add(mAdapter.data[position])
                } else {
                    // remove goes by equals, so it needs the same entity (or an equal one) that
                    // was added before.
                    selectedMedia.remove(mAdapter.data[position])
                }
            }

            mAdapter.getItem(position)?.isSelect = isSelected
            mAdapter.notifyItemChanged(position)
            // The first sync hands the whole list to the preview through setList. Later syncs
            // replace it through setNewInstance and redraw everything.
            if (isInitialLoad) {
                // 初次加载时部分图片已选中，这里将选中列表更新至adapter
                isInitialLoad = false
                selectAdapter?.setList(selectedMedia)
            } else {
                selectAdapter?.setNewInstance(selectedMedia)
                selectAdapter?.notifyDataSetChanged()
            }
            refreshSelectStatus()
        }

    }


    /**
     * Updates the UI to match whether anything is selected. In the multi modes the bottom panel
     * slides in only if it was hidden, so the show animation is not replayed on each tap. The hide
     * animation leaves the panel visible until its end listener sets it to GONE. In cover mode
     * only the next button's background changes.
     */
    private fun refreshSelectStatus() {
        if (selectedMedia.isNotEmpty()) {
            when (openType) {
                TYPE_ADD_IMAGE, TYPE_MULTI_SCREENING -> {
                    tv_select_title.text = getString(R.string.select_count, selectedMedia.size.toString())
                    tv_success.visibility = View.VISIBLE
                    if (ll_select_layout.visibility != View.VISIBLE) {
                        ll_select_layout.visibility = View.VISIBLE
                        ll_select_layout.startAnimation(showAnimation)
                    }
                }
                TYPE_SELECT_COVER -> {
                    tv_release_next.setBackgroundResource(R.drawable.back_fea203_5)
                }
            }

        } else {
            when (openType) {
                TYPE_ADD_IMAGE, TYPE_MULTI_SCREENING -> {
                    tv_success.visibility = View.GONE
                    if (ll_select_layout.visibility == View.VISIBLE) {
                        ll_select_layout.startAnimation(hideAnimation)
                    }
                }
                TYPE_SELECT_COVER -> {
                    tv_release_next.setBackgroundResource(R.drawable.back_dedede_5)
                }
            }

        }
    }

    /**
     * Tapping a preview item deselects it. The match is by path, and media.position is used as the
     * grid index, because each entity's position is its index in mediaList and the grid adapter
     * holds a prefix of that list.
     */
    private fun setSelectAdapterClickListener() {
        selectAdapter?.setOnItemClickListener { _, _, position ->
            val mediaBean = selectAdapter?.getItem(position)
            for (media in selectedMedia) {
                if (mediaBean?.path.toString() == media.path) {
                    mAdapter.getItem(media.position)?.isSelect = false
                    mAdapter.notifyItemChanged(media.position)
                    selectedMedia.remove(mediaBean)
                    selectAdapter?.notifyDataSetChanged()
                    refreshSelectStatus()
                    // Returning right after remove stops the for-each from moving on over the list
                    // it has just changed.
                    return@setOnItemClickListener
                }
            }

        }
    }

    /**
     * Hiding is finished here, when the slide-out ends, not when it starts.
     */
    private fun setHideAnimationListener() {
        hideAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                ll_select_layout.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
    }


    /**
     * Click handler for the screen's buttons, matched by view id.
     */
    fun click(view: View?) {
        when (view?.id) {
            id.tv_success -> {
                when (openType) {
                    // Add mode starts ReleaseActivity with the selection and the code 2.
                    // Multi-screening posts the selection back over EventBus. Both then close this
                    // screen.
                    TYPE_ADD_IMAGE -> ReleaseActivity.start(this, selectedMedia, 2, releaseEntity)
                    TYPE_MULTI_SCREENING -> EventBus.getDefault().post(ReleaseAddImgEvent(selectedMedia))
                }
                finish()
            }
            id.tv_get_cover -> {
                // Posts a cover event with an empty path, and only when ReleaseActivity already
                // reports a cover. Otherwise it shows a toast and stays open.
                if (ReleaseActivity.hasCover()) {
                    EventBus.getDefault().post(ReleaseReviseCoverEvent(""))
                    finish()
                } else {
                    ToastUtils.showShort(getString(R.string.no_select_cover))
                }
            }
            id.iv_select_back -> finish()
            // The cropper always gets the first selected entry, which in cover mode is the only
            // one.
            id.tv_release_next -> {
                if (selectedMedia.isEmpty()) {
                    ToastUtils.showShort(getString(R.string.no_select_cover))
                    return
                }
                val path = selectedMedia[0].path
                val file = File(path)
                if (!file.exists()) {
                    val string = getString(R.string.tc_picture_choose_activity_the_selected_file_does_not_exist)
                    showMessageDialog(string)
                    return
                }
                cropImage(file)
            }
        }
    }

    private var cropRequestCode = 100
    private var cameraFile: File? = null

    /**
     * Asks an external crop activity for a 16:9 crop sized 375x211 dp in pixels. The result is
     * written to cameraFile, a fresh file in the cache directory, and not returned in the intent.
     * Any exception, such as no activity handling the action, is printed and the crop never
     * starts.
     */
    private fun cropImage(file: File) {
        val intent = Intent("com.android.camera.action.CROP")
        try {
            // The crop activity is given a MediaStore content URI, not a file URI, for the source
            // image.
            intent.setDataAndType(getImageUri(this, file), "image/*")
            intent.putExtra("crop", "true")
            intent.putExtra("aspectX", 16)
            intent.putExtra("aspectY", 9)
            intent.putExtra("outputX", DisplayUtil.dip2px(this, 375f))
            intent.putExtra("outputY", DisplayUtil.dip2px(this, 211f))
            intent.putExtra("scale", true)
            intent.putExtra("return-data", false)
            val timeMillis = DateUtils.getCurrentTime("yyyyMMddhhmmss")
            val cameraImageName = timeMillis.toString() + ".jpg"
            cameraFile = createCacheFile(StorageUtils.getCacheDir(), cameraImageName)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile))
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            intent.putExtra("noFaceDetection", true) // no face detection
            startActivityForResult(intent, cropRequestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Finds the MediaStore row whose _data column equals the file's absolute path and builds a
     * content URI from its _ID. If there is no row but the file exists, a new row is inserted and
     * the URI returned by insert is used. If the file is missing it returns null.
     */
    private fun getImageUri(inContext: Context, file: File): Uri? {
        val filePath = file.absolutePath
        val cr = inContext.contentResolver
        val cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID), "_data=? ", arrayOf(filePath), null)
        return if (cursor != null && cursor.moveToFirst()) {
            val id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
            val baseUri = Uri.parse("content://media/external/images/media")
            // The cursor is closed before returning on both branches.
            cursor.close()
            Uri.withAppendedPath(baseUri, "" + id)
        } else {
            cursor?.close()
            if (file.exists()) {
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, filePath)
                inContext.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            } else {
                null
            }
        }
    }

    /**
     * Replaces any file of the same name with a new empty one. An IOException is only printed, and
     * the File object is returned anyway.
     */
    private fun createCacheFile(targetDir: File, fileName: String): File {
        val file = File(targetDir, fileName)
        if (file.exists()) {
            file.delete()
        }
        try {
            file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return file
    }


    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for this crop request is handled, and cancelling does nothing. The
        // cropped file's absolute path is posted as the new cover before the screen closes.
        if (requestCode == cropRequestCode && resultCode == Activity.RESULT_OK) {
            if (!cameraFile?.exists()!!) {
                val string = getString(R.string.tc_picture_choose_activity_the_selected_file_does_not_exist)
                showMessageDialog(string)

                return
            }
            EventBus.getDefault().post(ReleaseReviseCoverEvent(cameraFile?.absolutePath.toString()))
            finish()
        }
    }


    /**
     * Loader id for a folder query whose path comes from the "path" argument. Only imageLoaderId
     * is started in this class.
     */
    private val videoLoaderId = 1
    private lateinit var mAdapter: MediaGridAdapter
    private var selectAdapter: MediaPreviewAdapter? = null
    private var hideAnimation: Animation? = null
    private var showAnimation: Animation? = null
    /**
     * Overwritten in initialize from the intent, with 0 when the extra is missing.
     */
    private var openType: Int = 1
    private var releaseEntity: ReleaseEntity? = null
    /**
     * Shared selection used by the grid clicks, the preview list, the loader callback and the
     * result buttons. It starts with the entries passed in the intent.
     */
    private var selectedMedia = ArrayList<MediaEntity>()
    /**
     * Set to false by the first preview sync, whether that comes from the loader or from a click.
     */
    private var isInitialLoad = true
    /**
     * Page size for the grid, 18. The break tests use i > pageSize, so each page actually holds
     * pageSize + 2 items.
     */
    private var pageSize = 6 * 3

    private var imageLoaderId = 0

    /**
     * Every image row from the last load. The grid adapter only ever holds a prefix of it.
     */
    private val mediaList = ArrayList<MediaEntity>()
    private val loaderCallbacks = object : LoaderManager.LoaderCallbacks<Cursor> {
        // Both queries skip rows whose size is 0 or less and sort by date added, newest first. The
        // image query also limits the MIME type to jpeg or png.
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
            val cursorLoader: CursorLoader?
            if (id == imageLoaderId) {
                cursorLoader = CursorLoader(
                        this@ReleaseImgSelectActivity,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        VIDEO_PROJECTION,
                        VIDEO_PROJECTION[4] + ">0 AND (" + VIDEO_PROJECTION[3] + "=? OR " + VIDEO_PROJECTION[3] + "=?) ",
                        arrayOf("image/jpeg", "image/png"),
                        VIDEO_PROJECTION[2] + " DESC"
                )
            } else if (id == videoLoaderId) {
                // the folder path is passed as a selection argument, not spliced into the SQL
                cursorLoader = CursorLoader(this@ReleaseImgSelectActivity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION,
                        VIDEO_PROJECTION[4] + ">0 AND " + VIDEO_PROJECTION[0] + " like ?",
                        arrayOf("%" + args!!.getString("path") + "%"), VIDEO_PROJECTION[2] + " DESC")
            } else {
                cursorLoader = null
            }

            // Logs the id and whether a loader was built before returning it.
            LogUtils.logError("VIDEO_PROJECTION", "000000 onCreateLoader  id==$id cursor==" + (cursorLoader == null))
            return cursorLoader!!
        }

        // Rebuilds mediaList from the cursor and shows the first page. Rows with an empty path are
        // skipped, and the position counter only counts kept rows, so each entity's position
        // equals its index in mediaList. Items whose path matches an entry already in
        // selectedMedia start out selected.
        override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
            if (data != null) {
                var folderImages: ArrayList<MediaEntity>? = null
                try {
                    var position = -1
                    mediaList.clear()
                    // Rewinds to before the first row, so a cursor that is delivered again is read
                    // from the start.
                    data.moveToPosition(-1)
                    while (data.moveToNext()) {
                        val path = data.getString(data.getColumnIndexOrThrow(VIDEO_PROJECTION[0]))
                        val dateAdded = data.getLong(data.getColumnIndexOrThrow(VIDEO_PROJECTION[2]))
                        if (TextUtils.isEmpty(path)) {
                            continue
                        }
                        position++
                        var isSelect = false
                        for (mediaEntity in selectedMedia) {
                            if (mediaEntity.path == path) {
                                isSelect = true
                                break
                            }
                        }
                        val media = MediaEntity(path, dateAdded, 2, isSelect, position)
                        mediaList.add(media)
                    }
                    folderImages = ArrayList()
                    // First page: the break fires after index 19 is added (19 > 18), so 20 items
                    // are shown.
                    for (i in 0 until mediaList.size) {
                        folderImages.add(mediaList[i])
                        if (i > pageSize) {
                            break
                        }
                    }

                    mAdapter.setList(folderImages)

                    // Syncs the preview and the buttons only when something is selected, for
                    // example entries passed in at launch.
                    if (selectedMedia.isNotEmpty()) {
                        if (isInitialLoad) { // 初次加载时部分图片已选中，这里将选中列表更新至adapter
                            isInitialLoad = false
                            selectAdapter?.setList(selectedMedia)
                        } else {
                            selectAdapter?.setNewInstance(selectedMedia)
                            selectAdapter?.notifyDataSetChanged()
                        }
                        refreshSelectStatus()
                    }


                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        override fun onLoaderReset(loader: Loader<Cursor>) {}

        // Index order matters: the queries and reads use 0 for the path, 2 for the date added, 3
        // for the MIME type and 4 for the size.
        private val VIDEO_PROJECTION = arrayOf(
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media._ID)
    }

    /**
     * Shows a modal alert that cannot be cancelled with back or an outside touch. Its single
     * button has no listener, so it only closes the dialog.
     */
    private fun showMessageDialog(msg: String) {
        val confirmDialog = AlertDialog.Builder(this, R.style.ConfirmDialogStyle)
        confirmDialog.setMessage(msg)
        confirmDialog.setCancelable(false)
        val resources = resources
        confirmDialog.setPositiveButton(resources.getString(R.string.tc_picture_choose_activity_got_it), null)
        confirmDialog.show()
    }


    companion object {

        /**
         * Launch modes read from the "openType" extra. Cover mode is single-select with cropping,
         * and the other two allow multi-select with a preview list.
         */
        private const val TYPE_SELECT_COVER = 2
        private const val TYPE_ADD_IMAGE = 1
        private const val TYPE_MULTI_SCREENING = 3

        /**
         * Packs the extras under the keys that initialize reads back.
         */
        fun start(context: Context, openType: Int, dataList: ArrayList<MediaEntity>, bean: ReleaseEntity?) {
            context.startActivity(
                    Intent(context, ReleaseImgSelectActivity::class.java)
                            .putExtra("openType", openType)
                            .putExtra("dataList", dataList)
                            .putExtra("bean", bean)
            )
        }
    }


}
