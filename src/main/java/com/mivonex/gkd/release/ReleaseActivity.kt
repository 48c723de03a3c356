/*
 * initialize reads the launch extras, or falls back to the saved upload draft when no media came
 * in. setMedia splits the media into images and one video, and showMedia redraws the grid and the
 * cover from that state. Click handlers open the pickers, and EventBus events from those pickers
 * change images, video, currentCover or the topic and then redraw. The tag picker instead answers
 * through onActivityResult. release checks the input, builds a ReleaseErrorEntity from the same
 * state and starts the upload. currentCover sits in the companion, so it is shared by every
 * instance and is reset when an editor starts and when one is destroyed.
 */
package com.mivonex.gkd.release

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.base.BaseActivity
import com.example.baselibrary.base.BasePresenter2
import com.example.baselibrary.utils.ToastUtils
import com.mivonex.gkd.R
import com.mivonex.gkd.bean.ReleaseEntity
import com.mivonex.gkd.bean.ReleaseErrorEntity
import com.mivonex.gkd.bean.home.PostTagBean
import com.mivonex.gkd.event.ReleaseAddImgEvent
import com.mivonex.gkd.event.ReleaseReviseCoverEvent
import com.mivonex.gkd.event.ReleaseSelectVideoEvent
import com.mivonex.gkd.event.TopicEvent
import com.mivonex.gkd.manager.ReleaseUploader
import com.mivonex.gkd.release.MediaEntity.Companion.DYNAMIC
import com.mivonex.gkd.release.MediaEntity.Companion.IMG
import com.mivonex.gkd.release.MediaEntity.Companion.VIDEO
import com.mivonex.gkd.release.MediaEntity.Companion.addImg
import com.mivonex.gkd.release.adapter.AddImageAdapter
import com.mivonex.gkd.ui.issue.activity.LabelSelectActivity
import com.mivonex.gkd.ui.topic.TopicActivity
import com.mivonex.gkd.utils.AppPreferences
import com.mivonex.gkd.utils.ImageUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 发布编辑页: title and text, the chosen images or video with its cover, a topic and up to 8 tags.
 * Publishing saves the draft in AppPreferences.releaseError and hands it to ReleaseUploader, which
 * uploads in the background; the pickers return media, cover and topic through events.
 */
class ReleaseActivity : BaseActivity<BasePresenter2>(), View.OnClickListener {

    /**
     * Companion state belongs to the class, not to one editor, which lets hasCover answer without
     * holding a reference to the activity.
     */
    companion object launcher {
        private const val REQUEST_TAG = 1001

        /** Cover of the editor that is open, so the cover picker can offer to remove it. */
        private var currentCover = ""

        @JvmStatic
        fun start(context: Context, dataList: ArrayList<MediaEntity>, type: Int, bean: ReleaseEntity?) {
            // The media list and the bean travel as Serializable extras. A null bean is replaced
            // by a new ReleaseEntity in initialize, and a missing list becomes empty.
            context.startActivity(
                Intent(context, ReleaseActivity::class.java)
                    .putExtra("dataList", dataList)
                    .putExtra("type", type)
                    .putExtra("bean", bean)
            )
        }

        @JvmStatic
        fun hasCover(): Boolean {
            // True from the moment a cover arrives by event or from the draft until the
            // delete-cover button, a new initialize, or onDestroy clears it.
            return currentCover.isNotEmpty()
        }
    }

    /**
     * Txt is used when no type extra is given. With Txt, showMedia shows neither the image grid
     * nor the video layout, and release then needs only a title.
     */
    private var type = MediaEntity.Txt
    private var releaseEntity: ReleaseEntity? = null
    private val images = ArrayList<MediaEntity>()
    private var video: MediaEntity? = null
    /**
     * 0 means no topic; only a non-zero draft topic replaces the one from the bean.
     */
    private var topicId = 0L
    private var topicTitle = ""
    private var tags = ArrayList<PostTagBean>()
    /**
     * Set up in initialize only after setMedia has run. showMedia reads it, so showMedia must not
     * be called before that point.
     */
    private lateinit var imageAdapter: AddImageAdapter

    override fun getLayoutId(): Int = R.layout.activity_release

    override fun initialize() {
        EventBus.getDefault().register(this)
        type = intent.getIntExtra("type", MediaEntity.Txt)
        // After this line the entity is never null, because a missing extra becomes a fresh
        // ReleaseEntity.
        releaseEntity = intent.getSerializableExtra("bean") as ReleaseEntity? ?: ReleaseEntity()
        @Suppress("UNCHECKED_CAST")
        val dataList = intent.getSerializableExtra("dataList") as ArrayList<MediaEntity>? ?: arrayListOf()
        // Cleared before the draft may set it, so a cover left by an earlier editor does not carry
        // over.
        currentCover = ""
        releaseEntity?.let {
            topicId = it.topicId ?: 0L
            topicTitle = it.topicTitle ?: ""
            // The list is copied, so later tag changes replace the local copy and leave the bean's
            // list untouched.
            it.tag?.let { list -> tags = ArrayList(list) }
        }
        // Opened again from the failed upload bar with no media: the kept draft fills the editor.
        val draft = AppPreferences.getReleaseError()
        // The draft fills the editor only when no media was passed in. Text, media, cover and a
        // non-zero topic all come from the draft in that case.
        if (dataList.isEmpty() && draft != null) {
            findViewById<EditText>(R.id.et_release_post_title).setText(draft.title)
            findViewById<EditText>(R.id.et_release_intro).setText(draft.atContent)
            dataList.addAll(draft.imgList)
            currentCover = draft.videoCover
            if (draft.topicId != 0L) {
                topicId = draft.topicId
                topicTitle = draft.topicTitle
            }
        }
        // Only the last VIDEO item is kept; items of any type other than VIDEO or IMG are dropped.
        setMedia(dataList)

        imageAdapter = AddImageAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.rv_select_list)
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = imageAdapter
        imageAdapter.addChildClickViewIds(R.id.post_item_release_image_delete)
        imageAdapter.setOnItemClickListener { _, _, position ->
            if (imageAdapter.getItem(position).path == addImg) {
                if (type == DYNAMIC) {
                    ReleaseDynamicSelectActivity.start(this, 3, ArrayList(images), releaseEntity)
                } else {
                    ReleaseImgSelectActivity.start(this, 3, ArrayList(images), releaseEntity)
                }
            }
        }
        imageAdapter.setOnItemChildClickListener { _, _, position ->
            images.remove(imageAdapter.getItem(position))
            showMedia()
        }

        findViewById<View>(R.id.iv_back).setOnClickListener(this)
        findViewById<View>(R.id.tv_release).setOnClickListener(this)
        findViewById<View>(R.id.ll_release_topic).setOnClickListener(this)
        findViewById<View>(R.id.ll_release_tag).setOnClickListener(this)
        findViewById<View>(R.id.rl_release_video_cover_layout).setOnClickListener(this)
        findViewById<View>(R.id.iv_release_video_delete).setOnClickListener(this)
        findViewById<View>(R.id.tv_release_video_cover_up).setOnClickListener(this)
        findViewById<View>(R.id.tv_delete_select_cover).setOnClickListener(this)
        showMedia()
        showTopic()
        showTags()
    }

    /** Splits the picked media into the image list and the single video. */
    private fun setMedia(list: List<MediaEntity>) {
        images.clear()
        video = null
        for (media in list) {
            when (media.type) {
                VIDEO -> video = media
                IMG -> images.add(media)
            }
        }
    }

    private fun showMedia() {
        // Examples: IMG shows the grid; VIDEO shows the cover; DYNAMIC with a video shows the
        // cover; DYNAMIC without one shows the grid. With Txt neither flag is true.
        val showImages = type == IMG || (type == DYNAMIC && video == null)
        val showVideo = type == VIDEO || (type == DYNAMIC && video != null)
        val recyclerView = findViewById<RecyclerView>(R.id.rv_select_list)
        recyclerView.visibility = if (showImages) View.VISIBLE else View.GONE
        val list = ArrayList<MediaEntity>(images)
        // The add cell is appended while fewer than 9 images are chosen. With 8 images the grid
        // has 9 cells; with 9 images it has no add cell.
        if (images.size < 9) {
            list.add(MediaEntity(addImg, 0, IMG))
        }
        imageAdapter.setList(list)

        findViewById<View>(R.id.rl_release_video_cover_layout).visibility = if (showVideo) View.VISIBLE else View.GONE
        val coverView = findViewById<ImageView>(R.id.iv_release_video_cover)
        // A picked cover wins over the video's own path. If there is neither, the add-picture icon
        // is shown.
        val cover = if (currentCover.isNotEmpty()) currentCover else video?.path ?: ""
        if (cover.isNotEmpty()) {
            ImageUtil.loadImageNoCache(coverView, cover)
        } else {
            coverView.setImageResource(R.drawable.release_2_0icon_dabu_pic_add)
        }
        findViewById<View>(R.id.iv_release_video_delete).visibility = if (video != null) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tv_delete_select_cover).visibility = if (currentCover.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun showTopic() {
        findViewById<TextView>(R.id.tv_release_post_topic).text =
            if (topicTitle.isEmpty()) getString(R.string.release_post_topic_hint) else topicTitle
    }

    private fun showTags() {
        findViewById<TextView>(R.id.tv_release_tag).text =
            if (tags.isEmpty()) getString(R.string.release_post_tag_hint) else tags.joinToString(" ") { "#" + it.name }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.tv_release -> release()
            R.id.ll_release_topic -> TopicActivity.start(this, topicTitle)
            R.id.ll_release_tag -> LabelSelectActivity.start(this, tags, REQUEST_TAG)
            R.id.rl_release_video_cover_layout -> {
                // With a video already chosen, tapping the cover area does nothing; the cover is
                // changed through the cover-upload button instead.
                if (video == null) {
                    if (type == DYNAMIC) {
                        ReleaseDynamicSelectActivity.start(this, 2, arrayListOf(), releaseEntity)
                    } else {
                        ReleaseVideoSelectActivity.start(this, 2, releaseEntity)
                    }
                }
            }
            R.id.iv_release_video_delete -> {
                video = null
                showMedia()
            }
            // The image picker is reused in mode 2 to choose a cover, and it answers with a
            // ReleaseReviseCoverEvent.
            R.id.tv_release_video_cover_up -> ReleaseImgSelectActivity.start(this, 2, arrayListOf(), releaseEntity)
            R.id.tv_delete_select_cover -> {
                currentCover = ""
                showMedia()
            }
        }
    }

    private fun release() {
        // Both fields are trimmed, so a title made only of spaces counts as empty.
        val title = findViewById<EditText>(R.id.et_release_post_title).text.toString().trim()
        val content = findViewById<EditText>(R.id.et_release_intro).text.toString().trim()
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShort(getString(R.string.release_empty_title))
            return
        }
        val media = ArrayList<MediaEntity>()
        // Branch order matters. DYNAMIC without a video takes the first branch and sends images.
        // VIDEO, or DYNAMIC with a video, takes the second and sends just the video, even if
        // images are also held.
        when {
            type == IMG || (type == DYNAMIC && video == null) -> media.addAll(images)
            type == VIDEO || type == DYNAMIC -> video?.let { media.add(it) }
        }
        // A DYNAMIC post with neither images nor a video gets the empty-image message, not the
        // empty-video one.
        if ((type == IMG || type == DYNAMIC) && media.isEmpty()) {
            ToastUtils.showShort(getString(R.string.release_empty_img))
            return
        }
        if (type == VIDEO && media.isEmpty()) {
            ToastUtils.showShort(getString(R.string.release_empty_video))
            return
        }
        val draft = ReleaseErrorEntity()
        draft.title = title
        draft.atContent = content
        draft.type = type
        draft.imgList = media
        draft.videoCover = currentCover
        draft.topicId = topicId
        draft.topicTitle = topicTitle
        // Tag ids are sent as Longs, and the names are joined with commas, for example "a,b". The
        // display uses "#a #b" instead.
        draft.tagIds = ArrayList(tags.map { it.id.toLong() })
        draft.tagTitle = tags.joinToString(",") { it.name }
        // HOME applies when the entity's openType is null, since the entity itself is never null
        // here.
        draft.origin = releaseEntity?.openType ?: ReleaseEntity.HOME
        draft.setDynamic(type == DYNAMIC)
        draft.setFeed(false)
        // The draft is saved before startUpload runs. It stays in AppPreferences, where initialize
        // can reload it when the editor is reopened without media.
        AppPreferences.setReleaseError(draft)
        ReleaseUploader.getInstance().startUpload()
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing or null list from the tag picker clears all tags.
        if (requestCode == REQUEST_TAG && resultCode == Activity.RESULT_OK && data != null) {
            @Suppress("UNCHECKED_CAST")
            val list = data.getSerializableExtra(LabelSelectActivity.getLabelListKey()) as ArrayList<PostTagBean>?
            tags = list ?: arrayListOf()
            showTags()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddImgEvent(event: ReleaseAddImgEvent) {
        images.clear()
        // The event's list replaces the images. In DYNAMIC mode a list with no video also clears
        // the video, so the image grid comes back.
        images.addAll(event.list.filter { it.type == IMG })
        if (type == DYNAMIC) {
            video = event.list.firstOrNull { it.type == VIDEO }
        }
        showMedia()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectVideoEvent(event: ReleaseSelectVideoEvent) {
        // An event without a video keeps the old one. In DYNAMIC mode the images are always
        // replaced by the event's images, even with an empty list.
        event.list.firstOrNull { it.type == VIDEO }?.let { video = it }
        if (type == DYNAMIC) {
            images.clear()
            images.addAll(event.list.filter { it.type == IMG })
        }
        showMedia()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReviseCoverEvent(event: ReleaseReviseCoverEvent) {
        // The cover is written to the shared companion field, so hasCover turns true for the
        // pickers too.
        currentCover = event.coverUrl
        showMedia()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTopicEvent(event: TopicEvent) {
        // A non-numeric id becomes 0, which means no topic, yet the name is still stored and
        // shown.
        topicId = event.id.toLongOrNull() ?: 0L
        topicTitle = event.name
        showTopic()
    }

    override fun onDestroy() {
        // Unregistering stops picker events reaching a closed editor, and the shared cover is
        // cleared so the next editor starts without one.
        EventBus.getDefault().unregister(this)
        currentCover = ""
        super.onDestroy()
    }
}
