/*
 * A full-screen image browser: Launcher.start packs a list of image paths and a starting index
 * into an Intent, and initialize reads both back before building the pager. ImagePagerAdapter
 * makes one ImageView per path, loads it with Glide and uses that view as the page key. Tapping
 * any image, or calling click, closes the screen.
 */
package com.mivonex.gkd.release

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.example.baselibrary.base.BasePresenter2
import com.mivonex.gkd.R
import com.mivonex.gkd.base.ToolbarActivity
import kotlinx.android.synthetic.main.activity_picbrowse.*

class BrowseActivity : ToolbarActivity<BasePresenter2>() {

    private var imageList = arrayListOf<String>()
    private var currentItem = 0

    override fun getLayoutId(): Int = R.layout.activity_picbrowse

    override fun initialize() {

        // The cast needs the ALL_LIST extra to be present, and start always puts it; a missing
        // extra leaves null, which cannot be cast to ArrayList<String>.
        imageList = intent.getStringArrayListExtra(Launcher.ALL_LIST) as ArrayList<String>
        currentItem = intent.getIntExtra(Launcher.CURRENT_ITEM, 0)

        browse_list.adapter = ImagePagerAdapter()
        // The adapter is set first, so the pager has pages to jump to; for example, index 2 of
        // five paths opens on the third image.
        browse_list.currentItem = currentItem
        browse_list.addOnPageChangeListener(BrowsePageListener())
    }

    fun click(view: View?) = finish()

    class BrowsePageListener : ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    //大图页面的适配器；
    inner class ImagePagerAdapter : PagerAdapter() {

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)

        override fun isViewFromObject(view: View, obj: Any) = view == obj

        override fun getCount() = imageList.size

        /**
         * Returning POSITION_NONE makes the pager drop and rebuild every page whenever the adapter
         * reports a data change, rather than reusing existing views.
         */
        override fun getItemPosition(`object`: Any) = PagerAdapter.POSITION_NONE


        /**
         * The returned ImageView is both the page and its key, which is why isViewFromObject
         * compares by equality and destroyItem can cast the key straight back to a View and remove
         * it.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val imageView = ImageView(this@BrowseActivity)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER

            imageView.setOnClickListener { finish() }


            // Skipping the Glide request once the activity is finishing keeps a load from starting
            // against a closing activity.
            if (!isFinishing) {
                Glide.with(this@BrowseActivity).load(imageList[position]).into(imageView)

            }
            container.addView(imageView)
            return imageView
        }

    }

    companion object Launcher {
        private val CURRENT_ITEM = "currentItem"
        private val ALL_LIST = "allList"
        fun start(context: Activity, allList: ArrayList<String>, currentItem: Int) {

            val intent = Intent().apply {
                putExtra(ALL_LIST, allList)
                putExtra(CURRENT_ITEM, currentItem)
                setClass(context, BrowseActivity::class.java)
            }
            context.startActivity(intent)
        }
    }

}
