/*
 * Lets the user pick at most one video, either from a grid of device videos read from MediaStore
 * or by recording one with the camera app, and hands the choice to the host activity. loadVideos
 * fills allMedia with a capture tile followed by the qualifying videos, newest first. The grid
 * adapter shows allMedia in pages, and the scroll listener appends more when the scroll view
 * reaches its bottom. Grid taps, camera results and preview-strip taps all rewrite the shared
 * selectedMedia list and the grid rows' selection flags, then push the list and a select type to
 * the activity before updateSelectLayout shows or hides the preview strip. initialize must run
 * first, because it creates the adapters and animations that the other methods use.
 */
package com.mivonex.gkd.release

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bigkoo.pickerview.utils.PickerViewAnimateUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.baselibrary.base.BaseFragment
import com.example.baselibrary.base.BasePresenter
import com.example.baselibrary.utils.ToastUtils
import com.google.zxing.client.android.utils.DisplayUtil
import com.mivonex.gkd.R
import com.mivonex.gkd.release.adapter.MediaGridAdapter
import com.mivonex.gkd.release.adapter.MediaPreviewAdapter
import com.mivonex.gkd.widget.GridOffsetItemDecoration

import kotlinx.android.synthetic.main.constellation_activity_fragment_release_dynamic_select.*

import java.io.File

class ReleaseDynamicSelectVideoFragment : BaseFragment<BasePresenter>() {
    private var showAnimation: Animation? = null
    private var hideAnimation: Animation? = null
    private var mediaAdapter: MediaGridAdapter? = null
    private var selectAdapter: MediaPreviewAdapter? = null
    private var selectActivity: ReleaseDynamicSelectActivity? = null
    /**
     * Pages actually hold 20 rows, not 18: each paging loop breaks only after adding the item
     * whose index is more than pageSize past its start, so it adds start through start+19.
     */
    private var pageSize = 18
    /**
     * Every video row that passed the checks; index 0 is always the capture tile added by
     * loadVideos, so real videos start at 1.
     */
    private val allMedia = ArrayList<MediaEntity>()
    /**
     * True only until the first grid selection, which fills the preview adapter with setList;
     * later selections use setNewInstance plus notifyDataSetChanged.
     */
    private var replaceSelected = true
    /**
     * Holds zero or one entity, because every path that adds to it clears it first.
     */
    private var selectedMedia = ArrayList<MediaEntity>()
    /**
     * Must match the check in onActivityResult, or recorded videos are ignored.
     */
    private var videoRequestCode = 20000
    private var selectType = "all"

    override fun getLayoutId(): Int {
        return R.layout.constellation_activity_fragment_release_dynamic_select
    }

    override fun initialize() {
        // Assumes the fragment is hosted by ReleaseDynamicSelectActivity; any other host makes
        // this cast throw.
        selectActivity = activity as ReleaseDynamicSelectActivity
        showAnimation = createShowAnimation()
        hideAnimation = createHideAnimation()
        (mRecyclerView.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        mRecyclerView.addItemDecoration(
            GridOffsetItemDecoration(
                3,
                DisplayUtil.dip2px(getContext(), 3f),
                false
            )
        )
        mediaAdapter = MediaGridAdapter()
        // Applies a type stored by an earlier setSelectType call, made while mediaAdapter was
        // still null, before any rows are bound.
        mediaAdapter?.setFilter(selectType)
        mRecyclerView.adapter = mediaAdapter
        (rv_select_list.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        selectAdapter = MediaPreviewAdapter()
        rv_select_list.adapter = selectAdapter
        setupMediaClickListener()
        setupSelectClickListener()
        setupHideAnimationListener()
        // Loads the first page before the scroll listener exists, so paging always continues from
        // a non-empty grid.
        loadVideos()
        mNestedScrollView.setOnScrollChangeListener(object :
            NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                val scrollViewHeight = v?.getChildAt(0)?.measuredHeight
                // The scroll offset at which the bottom of the content meets the bottom of the
                // viewport.
                val scrollDifference =  scrollViewHeight!! - v!!.measuredHeight
                // 下滑到底部时，视为滑到底部
                if (scrollY == scrollDifference) {
                    val imageList = ArrayList<MediaEntity>()
                    // Paging continues from the grid's current size. For example, with 50 videos
                    // allMedia holds 51 rows: the first page shows 0..19, one bottom reach adds
                    // 20..39, and the next adds 40..50, where the while condition ends the loop.
                    if (mediaAdapter != null && mediaAdapter!!.data.size < allMedia.size) {
                        var index = mediaAdapter!!.data.size
                        while (index < allMedia.size) {
                            imageList.add(allMedia[index])

                            if (index > mediaAdapter!!.data.size + pageSize) {
                                break
                            }

                            index++
                        }
                        mediaAdapter?.addData(imageList)
                    }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles only the video-capture request started from the capture tile, and only when the
        // recording was kept.
        if (requestCode == videoRequestCode && resultCode == Activity.RESULT_OK) {
            var cursor: Cursor? = null
            val uri = data?.data
            if (uri != null) {
                cursor = activity?.contentResolver?.query(uri, null, null, null, null)
                // Reads only the first row for the returned URI; if there is no row, nothing is
                // added.
                if (cursor != null && cursor.moveToNext()) {
                    val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                    val display = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME))
                    // DURATION is in milliseconds, so the checks below divide by 1000 using
                    // integer division.
                    val duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)).toLong()
                    // 文件有效性校验
                    if (isValidFile(path) && !TextUtils.isEmpty(display)) {
                        // 时长校验
                        var bothCondition = true
                        // Truncation decides the edges: 4999 ms becomes 4 and is rejected, while
                        // 3600999 ms becomes 3600 and is accepted.
                        if (duration / 1000 < 5) {
                            ToastUtils.showShort(getString(R.string.gkd_video_must_be_greater_than_5_seconds))
                            bothCondition = false
                        } else if (duration / 1000 > 3600) {
                            ToastUtils.showShort(getString(R.string.gkd_the_must_be_less_than_duration))
                            bothCondition = false
                        }

                        if (bothCondition) {
                            val entity =
                                MediaEntity(
                                    path,
                                    duration,
                                    3,
                                    bothCondition,
                                    1
                                )
                            //更新媒体列表页
                            allMedia.add(1, entity)
                            // Inserted at position 1 so the new recording sits right after the
                            // capture tile in both allMedia and the grid, which keeps the two
                            // lists aligned index for index.
                            mediaAdapter?.addData(1, entity)

                            // Clears every other selected row so that only the new recording stays
                            // selected; the identity check skips the entity just created.
                            for (index in 0 until (mediaAdapter?.data?.size ?: 0)) {
                                val item = mediaAdapter?.getItem(index)
                                if (item != null && item !== entity && item.isSelect) {
                                    item.isSelect = false
                                    mediaAdapter?.notifyItemChanged(index)
                                }
                            }
                            // Replaces any earlier pick, because only one video may be selected.
                            selectedMedia.clear()
                            if (bothCondition) {
                                selectedMedia.add(entity)
                                selectActivity?.dispatchSelectType("video", "ReleaseDynamicSelectVideoFragment")
                            } else {
                                selectActivity?.dispatchSelectType("all", "ReleaseDynamicSelectVideoFragment")
                            }
                            //设置选中的媒体显示页列表
                            selectAdapter?.setNewInstance(selectedMedia)
                            selectAdapter?.notifyDataSetChanged()
                            //设置最终发布的选中列表数据
                            selectActivity?.setSelectedList(selectedMedia)
                            //更新UI
                            updateSelectLayout()

                            //广播刷新相册
                            selectActivity?.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(path))))
                        }
                    }
                }
                // Runs only when a URI came back; without one, no cursor was opened.
                cursor?.close()
            }
        }
    }

    private fun loadVideos() {
        val projections = arrayOf(
            MediaStore.Video.VideoColumns.DATA,
            MediaStore.Video.VideoColumns.DISPLAY_NAME,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Video.VideoColumns.SIZE
        )
        // These MIME types become the nine arguments bound to the nine placeholders built below.
        val filterMimeTypes = arrayOf(
            "video/mp4",
            "video/3gpp",
            "video/x-msvideo",
            "video/rmvb",
            "video/vob",
            "video/x-flv",
            "video/x-matroska",
            "video/quicktime",
            "video/mpeg"
        )
        // Builds "mime_type=? or mime_type=? ...", one clause per MIME type, so the arguments line
        // up by position.
        val selection = StringBuilder()
        for (i in filterMimeTypes.indices) {
            if (i != 0) {
                selection.append(" or ")
            }
            selection.append(MediaStore.Video.Media.MIME_TYPE + "=?")
        }
        // Sorted by date_added descending, so the newest videos come first.
        val cursor: Cursor = context?.contentResolver?.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projections, selection.toString(), filterMimeTypes, "date_added DESC ") as Cursor

        try {
            // The capture tile; its type 6 is what the click listener treats as "start a
            // recording".
            allMedia.add(MediaEntity("", 0, 6, false, 0))

            // Counts only rows that pass the checks, so the first kept video gets 1, matching its
            // grid position behind the tile.
            var index = 0
            while (cursor.moveToNext()) {
                val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                val display = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME))
                val duration =cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)).toLong()

                // 文件有效性校验
                if (isValidFile(path) && !TextUtils.isEmpty(display)) {
                    // Rows whose file is missing or whose display name is empty are skipped and do
                    // not advance the counter.
                    index++
                    allMedia.add(MediaEntity(path, duration, 3, false, index))
                }
            }

            // The first page takes indices 0 through 19, the capture tile plus up to 19 videos,
            // because the break comes after the item with i = 19 is added.
            val imageList = ArrayList<MediaEntity>()
            for (i in 0 until allMedia.size) {
                imageList.add(allMedia[i])
                if (i > pageSize) {
                    break
                }
            }
            mediaAdapter?.setList(imageList)
        } catch (e: Exception) {
            // On any exception the rows read so far stay in allMedia, but setList is skipped, so
            // the grid stays empty.
            e.printStackTrace()
        } finally {
            // Closes the cursor whether or not reading succeeded.
            cursor.close()
        }
    }

    /**
     * 显示动画
     */
    private fun createShowAnimation(): Animation? {
        // Bottom-gravity enter animation from the picker library, used when the preview strip
        // appears.
        return AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true))
    }

    /**
     * 隐藏动画
     */
    private fun createHideAnimation(): Animation? {
        return AnimationUtils.loadAnimation(context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false))
    }

    /**
     * 媒体点击监听
     */
    private fun setupMediaClickListener() {
        // Taps are handled only when the grid filter is "all" or "video"; under any other filter
        // they do nothing.
        mediaAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val entity: MediaEntity? = mediaAdapter?.getItem(position)
                val mediaType: Int? = entity?.type

                when (mediaType) {
                    6 -> {
                        // 拍摄
                        if (mediaAdapter?.getFilter() == "all" ||
                            mediaAdapter?.getFilter() == "video") {
                            // 打开视频录制
                            val videoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                            // Quality 1 requests the high-quality setting, and the 3600 s limit
                            // matches the upper duration check applied to picked videos.
                            videoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
                            videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60 * 60)
                            startActivityForResult(videoIntent, videoRequestCode)
                        }
                    }
                    3 -> {
                        if (mediaAdapter?.getFilter() == "all" ||
                            mediaAdapter?.getFilter() == "video") {
                            // 文件存在性校验
                            val path = entity!!.path
                            val file = File(path)
                            if (!file.exists()) {
                                ToastUtils.showShort(getString(
                                    R.string.tc_picture_choose_activity_the_selected_file_does_not_exist))
                                return
                            }

                            // The toggled value is captured now because the loop below resets this
                            // entity's flag to false too.
                            val isSelected = entity.isSelect.not()

                            // The same 5 s to 3600 s window as for recordings; out-of-range videos
                            // leave the selection unchanged.
                            if (entity.duration / 1000 < 5) {
                                ToastUtils.showShort(getString(R.string.gkd_video_must_be_greater_than_5_seconds))
                                return
                            }
                            if (entity.duration / 1000 > 3600) {
                                ToastUtils.showShort(getString(R.string.gkd_the_must_be_less_than_duration))
                                return
                            }
                            // 更新媒体列表
                            for (index in 0..mediaAdapter!!.data.size - 1) {
                                // Clears the flag on every selected row, including the tapped one,
                                // so at most one row ends up selected.
                                val entity = mediaAdapter?.getItem(index)
                                if (entity?.isSelect == true) {
                                    val entity = mediaAdapter?.getItem(index)
                                    entity?.isSelect = false
                                    mediaAdapter?.notifyItemChanged(index)
                                }
                            }
                            entity.isSelect = isSelected

                            selectedMedia.clear()
                            if (isSelected) {
                                // This is the tapped entity itself, so selectedMedia and the grid
                                // share the same object, which the preview-strip listener relies
                                // on when it matches by identity.
                                selectedMedia.add(mediaAdapter!!.data[position])
                                selectActivity?.dispatchSelectType("video", "ReleaseDynamicSelectVideoFragment")
                            } else {
                                selectActivity?.dispatchSelectType("all", "ReleaseDynamicSelectVideoFragment")
                            }

                            // 更新UI
                            mediaAdapter?.notifyItemChanged(position)
                            // Only the very first selection goes through setList; after that the
                            // adapter is given the list again and redrawn in full.
                            if (replaceSelected) {
                                replaceSelected = false
                                selectAdapter?.setList(selectedMedia)
                            } else {
                                selectAdapter?.setNewInstance(selectedMedia)
                                selectAdapter?.notifyDataSetChanged()
                            }
                            updateSelectLayout()

                            selectActivity?.setSelectedList(selectedMedia)
                        }
                    }
                }
            }
        })
    }

    /**
     * The strip animates in only when it is not already visible, and animates out only when it is
     * visible; hiding the view is left to the end of the hide animation.
     */
    private fun updateSelectLayout() {
        if (selectedMedia.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_select_title)!!.text =
                getString(R.string.select_video)

            selectActivity?.showSuccess(true)

            if (requireView().findViewById<LinearLayout>(R.id.ll_select_layout)!!.visibility != View.VISIBLE) {
                requireView().findViewById<LinearLayout>(R.id.ll_select_layout)!!.visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_select_layout)!!.startAnimation(showAnimation)
            }
        } else {
            selectActivity?.showSuccess(false)

            if (requireView().findViewById<LinearLayout>(R.id.ll_select_layout)!!.visibility == View.VISIBLE) {
                // Visibility stays VISIBLE while the animation runs; the listener on hideAnimation
                // sets GONE when it ends.
                requireView().findViewById<LinearLayout>(R.id.ll_select_layout)!!.startAnimation(hideAnimation)
            }
        }
    }

    /**
     * 隐藏动画监听
     */
    private fun setupHideAnimationListener() {
        hideAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }


            override fun onAnimationRepeat(animation: Animation?) {

            }

            // Finishes the hide begun in updateSelectLayout; without this the strip would slide
            // away but still take up space.
            override fun onAnimationEnd(animation: Animation?) {
                requireView().findViewById<LinearLayout>(R.id.ll_select_layout)!!.visibility =
                    View.GONE
            }
        })
    }

    /**
     * 选择媒体点击监听
     */
    private fun setupSelectClickListener() {
        // Tapping a preview item removes it from the selection and clears its flag in the grid.
        selectAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                //动态更新媒体列表选中标记
                val entity = selectAdapter?.getItem(position)
                for (mediaMedia in selectedMedia) {
                    // Matches by path because the preview item and the selected entry are compared
                    // as values here.
                    if (entity?.path.toString() == mediaMedia.path) {
                        // The grid index is looked up from the entity itself, since rows
                        // inserted after loading shift the stored positions.
                        val gridIndex = mediaAdapter?.data?.indexOfFirst { it === mediaMedia } ?: mediaMedia.position
                        val mediaEntity = mediaAdapter?.getItem(gridIndex)
                        mediaEntity?.isSelect = false
                        mediaAdapter?.notifyItemChanged(gridIndex)
                        selectedMedia.remove(mediaMedia)
                        selectAdapter?.notifyDataSetChanged()
                        selectActivity?.dispatchSelectType("all", "ReleaseDynamicSelectVideoFragment")
                        updateSelectLayout()

                        selectActivity?.setSelectedList(selectedMedia)
                        // Returns right after removing from selectedMedia, so the for-each loop
                        // never advances over the changed list.
                        return
                    }
                }
            }
        })
    }

    /**
     * Empty paths are rejected before touching the file system; otherwise the file must exist at
     * the time of the call.
     */
    private fun isValidFile(filePath: String): Boolean {
        return if (!TextUtils.isEmpty(filePath)) {
            File(filePath).exists()
        } else false
    }

    /**
     * Can be called before initialize; the type is stored and applied when the adapter is created,
     * and calls made later re-filter and redraw the grid at once.
     */
    fun setSelectType(selectType: String) {
        this.selectType = selectType
        mediaAdapter?.setFilter(selectType)
        mediaAdapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
