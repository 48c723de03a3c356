/*
 * Reads the image addresses from the launch intent once in initialize and pages through them with
 * a ViewPager whose pages are PhotoViews made on demand. Launcher.start writes the extras under
 * the same keys that initialize reads back. A tap on any page closes the viewer.
 */
package com.mivonex.gkd.ui.photo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.example.baselibrary.base.BasePresenter2
import com.github.chrisbanes.photoview.PhotoView
import com.mivonex.gkd.R
import com.mivonex.gkd.base.ToolbarActivity
import com.mivonex.gkd.dataGather.event.GatherEventBean
import com.mivonex.gkd.utils.ImageUtil
import kotlinx.android.synthetic.main.activity_picbrowse.*
import uk.co.senab.photoview.ImageInfo

/**
 * Full-screen viewer of a post's images, opened from the image grid of the post detail. The HD
 * addresses are shown when the post has them, the plain addresses otherwise. The caller's page name
 * and gather event are not used by the viewer.
 */
class PhotoViewActivity : ToolbarActivity<BasePresenter2>() {

    private var imageList = arrayListOf<String>()

    override fun getLayoutId(): Int = R.layout.activity_picbrowse

    override fun initialize() {
        val hdList = intent.getSerializableExtra(Launcher.HD_LIST) as? ArrayList<ImageInfo?>
        // Null entries and entries with no url are dropped. If nothing is left, the plain list is
        // used, and if that extra is also missing the pager is empty; for example, an HD list of
        // [null, an entry with a null url] falls back to allList.
        imageList = hdList?.mapNotNullTo(arrayListOf()) { it?.url }?.takeIf { it.isNotEmpty() }
            ?: intent.getStringArrayListExtra(Launcher.ALL_LIST) ?: arrayListOf()
        browse_list.adapter = PhotoPagerAdapter()
        browse_list.currentItem = intent.getIntExtra(Launcher.CURRENT_ITEM, 0)
    }

    inner class PhotoPagerAdapter : PagerAdapter() {

        /**
         * The page object is the PhotoView itself, which is what isViewFromObject compares and
         * what is removed here.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)

        override fun isViewFromObject(view: View, obj: Any) = view == obj

        override fun getCount() = imageList.size

        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val photoView = PhotoView(this@PhotoViewActivity)
            photoView.setOnClickListener { finish() }
            ImageUtil.loadImageDataCache(photoView, imageList[position])
            container.addView(photoView)
            return photoView
        }
    }

    companion object Launcher {
        private const val CURRENT_ITEM = "currentItem"
        private const val ALL_LIST = "allList"
        private const val HD_LIST = "hdList"

        fun start(
            context: Activity,
            currentItem: Int,
            allList: List<String>?,
            hdList: ArrayList<ImageInfo?>?,
            from: String?,
            gatherEvent: GatherEventBean?
        ) {
            val intent = Intent(context, PhotoViewActivity::class.java).apply {
                putExtra(CURRENT_ITEM, currentItem)
                // A null allList leaves the extra out, so initialize reads it back as null. hdList
                // is put even when it is null.
                allList?.let { putStringArrayListExtra(ALL_LIST, ArrayList(it)) }
                putExtra(HD_LIST, hdList)
            }
            context.startActivity(intent)
        }
    }
}
