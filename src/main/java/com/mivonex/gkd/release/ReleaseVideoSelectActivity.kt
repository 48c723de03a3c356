/*
 * Lets the user pick one local video from the device's media store for a release flow. initialize
 * reads the launch extras, sets up a video grid and a bottom preview strip, and loads every
 * matching video into allEntities; the grid starts with one page and grows by another page each
 * time the scroll view reaches its bottom. Tapping a grid item checks the file and its duration,
 * then sets it as the single selection, which fills selectedEntities and the preview strip that
 * slides in or out. Tapping the preview removes the selection, and tvRight hands it on according
 * to openType and then closes the screen.
 */
package com.mivonex.gkd.release

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bigkoo.pickerview.utils.PickerViewAnimateUtil
import com.example.baselibrary.base.BaseActivity
import com.example.baselibrary.base.BasePresenter2
import com.example.baselibrary.utils.ToastUtils
import com.mivonex.gkd.R
import com.google.zxing.client.android.utils.DisplayUtil
import com.mivonex.gkd.bean.ReleaseEntity
import com.mivonex.gkd.event.ReleaseSelectVideoEvent
import com.mivonex.gkd.release.adapter.MediaGridAdapter
import com.mivonex.gkd.release.adapter.MediaPreviewAdapter
import com.mivonex.gkd.widget.GridOffsetItemDecoration
import kotlinx.android.synthetic.main.m_activity_release_video_select_list.*
import org.greenrobot.eventbus.EventBus
import java.io.File

class ReleaseVideoSelectActivity : BaseActivity<BasePresenter2?>() {
    companion object Launcher {
        /**
         * Puts the two extras under the keys that initialize reads back.
         */
        fun start(context: Context, type: Int, entity: ReleaseEntity?) {
            context.startActivity(Intent(context, ReleaseVideoSelectActivity::class.java).putExtra("openType", type).putExtra("bean", entity))
        }
    }

    private var openType = -1
    private var releaseEntity: ReleaseEntity? = null

    private lateinit var videoAdapter: MediaGridAdapter
    private val allEntities = ArrayList<MediaEntity>()
    private var selectAdapter: MediaPreviewAdapter? = null
    /**
     * Holds at most one entry, because a grid click empties it before adding.
     */
    private var selectedEntities = ArrayList<MediaEntity>()
    /**
     * The first selection is handed to the preview through setList; every later one goes through
     * setNewInstance followed by notifyDataSetChanged.
     */
    private var isReplaceSelect = true
    /**
     * The paging loops break only after adding an index past the limit, so each page holds up to
     * 20 items (see below).
     */
    private var pageSize = 18
    private var showAnim: Animation? = null
    private var hideAnim: Animation? = null


    private fun loadShowAnimation(): Animation? {
        return AnimationUtils.loadAnimation(this, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)) // 从底部滑入
    }

    private fun loadHideAnimation(): Animation? {
        return AnimationUtils.loadAnimation(
            this,
            PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false)
        ) // 向底部滑出
    }

    override fun getLayoutId(): Int {
        return R.layout.m_activity_release_video_select_list
    }

    override fun initialize() {
        showAnim = loadShowAnimation()
        hideAnim = loadHideAnimation()
        // With the default 0, neither branch in click matches, so tvRight only finishes.
        openType = intent.getIntExtra("openType", 0)
        releaseEntity = intent.getSerializableExtra("bean") as ReleaseEntity?
        (mRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mRecyclerView.addItemDecoration(GridOffsetItemDecoration(3, DisplayUtil.dip2px(this, 3f), false))
        videoAdapter = MediaGridAdapter()
        mRecyclerView.adapter = videoAdapter

        (rv_select_list.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        selectAdapter = MediaPreviewAdapter()
        rv_select_list.adapter  = selectAdapter

        bindVideoItemClick()
        bindSelectItemClick()
        // The hide animation only slides the strip out; this listener sets it to GONE once the
        // slide ends.
        bindHideAnimationListener()

        // 加载本地视频目录
        loadLocalVideos()

        mNestedScrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(scrollView: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                val h = scrollView?.getChildAt(0)?.measuredHeight
                // The bottom is reached when scrollY equals the content height minus the viewport
                // height.
                if (scrollY == h!! - scrollView!!.getMeasuredHeight()) {
                    //判断滚动到底部
                    val nextMedias = ArrayList<MediaEntity>()
                    //滚动到底部时加载下一页数据
                    if (videoAdapter.data.size < allEntities.size) {
                        // Paging continues from the current grid size. For example, with 20 items
                        // shown, indexes 20 through 39 are added, since the loop breaks after
                        // index 39 exceeds 20 + 18. Fewer are added when allEntities runs out.
                        var i = videoAdapter.data.size
                        while (i < allEntities.size) {
                            nextMedias.add(allEntities[i])
                            if (i > videoAdapter.data.size + pageSize) {
                                break
                            }
                            i++
                        }
                        videoAdapter.addData(nextMedias)
                    }
                }
            }
        })
    }

    /**
     * 绑定视频项点击事件
     */
    private fun bindVideoItemClick() {
        videoAdapter.setOnItemClickListener { adapter, view, position ->
            val entity = videoAdapter.getItem(position)
            // A null path becomes the text "null", which fails the exists check and shows the
            // dialog.
            val path = entity?.path.toString()
            if (!File(path).exists()) {
                val error = resources.getString(R.string.tc_picture_choose_activity_the_selected_file_does_not_exist)
                showMessageDialog(error)
                return@setOnItemClickListener
            }
            // Duration is in milliseconds and is cut to whole seconds. 4999 ms gives 4 and is
            // rejected, while 5000 ms is accepted.
            if (entity!!.duration / 1000 < 5) {
                ToastUtils.showShort(getString(R.string.gkd_video_must_be_greater_than_5_seconds))
                return@setOnItemClickListener
            }

            // The upper limit is 3600 seconds. 3600999 ms gives 3600 and passes, while 3601000 ms
            // is rejected.
            if (entity.duration / 1000 > 60 * 60) {
                ToastUtils.showShort(getString(R.string.gkd_the_must_be_less_than_duration))
                return@setOnItemClickListener
            }

            //选择时单项
            val select = !entity.isSelect
            // Clearing every other selected cell keeps at most one item selected in the grid.
            for (i in 0 until videoAdapter.data.size) {
                val ele = videoAdapter.getItem(i)!!
                if (ele.isSelect) {
                    videoAdapter.getItem(i)?.isSelect = false
                    videoAdapter.notifyItemChanged(i)
                }
            }
            videoAdapter.getItem(position)?.isSelect = select
            videoAdapter.notifyItemChanged(position)
            // selectedEntities is rebuilt from the grid state, so it is empty after a deselect and
            // holds the tapped item otherwise.
            selectedEntities.clear()
            if (select) {
                selectedEntities.add(videoAdapter.data[position])
            }
            if (isReplaceSelect) {
                isReplaceSelect = false
                selectAdapter?.setList(selectedEntities)
            } else {
                selectAdapter?.setNewInstance(selectedEntities)
                selectAdapter?.notifyDataSetChanged()
            }
            updateSelectLayout()
        }
    }

    /**
     * 更新preview 底部布局内容
     */
    private fun updateSelectLayout() {
        // The strip slides in only when it is not already visible. When nothing is selected, the
        // slide-out starts here and the strip becomes GONE only in the hide listener.
        if (selectedEntities.isNotEmpty()) {
            tv_select_title.text = getString(R.string.select_video)
            tv_success.visibility = View.VISIBLE
            val isShow = ll_select_layout.visibility == View.VISIBLE
            if (!isShow) {
                ll_select_layout.visibility = View.VISIBLE
                ll_select_layout.startAnimation(showAnim)
            }
        } else {
            tv_success.visibility = View.GONE
            val isShow = ll_select_layout.visibility == View.VISIBLE
            if (isShow) {
                ll_select_layout.startAnimation(hideAnim)
            }
        }
    }

    /**
     * 隐藏动画监听
     */
    private fun bindHideAnimationListener() {
        if (hideAnim != null) hideAnim?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                ll_select_layout.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
    }

    /**
     * 选择栏点击事件
     */
    private fun bindSelectItemClick() {
        selectAdapter?.setOnItemClickListener { adapter, view, position ->
            val entity = selectAdapter?.getItem(position)
            // Matches by path. ele.position is the index assigned in loadLocalVideos, which equals
            // the grid index because the grid shows allEntities in the same order from the start.
            // The loop breaks right after remove, so the list is not iterated after it changes.
            for (ele in selectedEntities) {
                if (entity?.path.toString() == ele.path) {
                    videoAdapter.getItem(ele.position)?.isSelect = false
                    videoAdapter.notifyItemChanged(ele.position)
                    selectedEntities.remove(ele)
                    selectAdapter?.notifyDataSetChanged()
                    updateSelectLayout()
                    break
                }
            }
        }
    }

    /**
     * 点击事件监听
     */
    fun click(view: View?) {
        when (view?.id) {
            R.id.tvRight -> {
                // Type 1 opens ReleaseActivity with the selection, and type 2 posts the selection
                // as an event. The screen closes in either case, even when nothing is selected.
                when (openType) {
                    1 -> ReleaseActivity.launcher.start(
                        this,
                        selectedEntities,
                        3,
                        releaseEntity
                    )
                    2 -> EventBus.getDefault().post(ReleaseSelectVideoEvent(selectedEntities))
                }
                finish()
            }
            R.id.ivBack -> finish()
        }
    }

    /**
     * 获取视频数据
     */
    fun loadLocalVideos() {
        val projection = arrayOf(
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE
        )
        // The nine placeholders are filled in order by the nine MIME types in selectionArgs.
        val selection = MediaStore.Video.Media.MIME_TYPE + "=? or " +
                MediaStore.Video.Media.MIME_TYPE + "=? or " +
                MediaStore.Video.Media.MIME_TYPE + "=? or " +
                MediaStore.Video.Media.MIME_TYPE + "=? or " +
                MediaStore.Video.Media.MIME_TYPE + "=? or " +
                MediaStore.Video.Media.MIME_TYPE + "=? or " +
                MediaStore.Video.Media.MIME_TYPE + "=? or " +
                MediaStore.Video.Media.MIME_TYPE + "=? or " +
                MediaStore.Video.Media.MIME_TYPE + "=?"

        val selectionArgs = arrayOf("video/mp4",
            "video/3gpp",
            "video/x-msvideo",
            "video/rmvb",
            "video/vob",
            "video/x-flv",
            "video/x-matroska",
            "video/quicktime",
            "video/mpeg"
            )
        // Newest files come first, so the first page shows the most recently added videos.
        val sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC "
        // The cast throws if query returns null, and that happens before the try, so the exception
        // is not caught here.
        val cursor = contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            sortOrder
        ) as Cursor
        try {
            try {
                // Counts only rows that are kept, so each entity's position equals its index in
                // allEntities.
                var localSelectPosition = -1
                loop@ while (cursor.moveToNext()) {
                    val videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA))
                    val title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME))
                    val duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)).toLong()
                    //过滤掉不存在或无名称的文件
                    if (!isFileExists(videoPath)) continue@loop
                    if (TextUtils.isEmpty(title)) continue@loop
                    ++localSelectPosition
                    val entity = MediaEntity(videoPath, duration, 3, false, localSelectPosition)
                    allEntities.add(entity)
                }
                val medias = ArrayList<MediaEntity>()
                // First page: indexes 0 through 19 are added before the break at i = 19, because
                // the check is i > 18.
                for (i in 0 until allEntities.size) {
                    medias.add(allEntities[i])
                    if (i > pageSize) {
                        break
                    }
                }
                videoAdapter.setList(medias)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } finally {
            // The outer finally closes the cursor whether the inner block finishes or catches an
            // error.
            cursor.close()
        }
    }

    /**
     * 弹出提示对话框
     */
    private fun showMessageDialog(msg: String) {
        // The dialog cannot be cancelled from outside, so it closes only through its single
        // button, which has no action.
        val dialog: AlertDialog.Builder = AlertDialog.Builder(this, R.style.ConfirmDialogStyle)
        dialog.setMessage(msg)
        dialog.setCancelable(false)
        dialog.setPositiveButton(
            resources.getString(R.string.tc_picture_choose_activity_got_it),
            null
        )
        dialog.show()
    }


    /**
     * 判断文件是否存在
     */
    private fun isFileExists(path: String): Boolean {
        // An empty path counts as missing without touching the file system.
        return if (!TextUtils.isEmpty(path)) File(path).exists() else false
    }
}
