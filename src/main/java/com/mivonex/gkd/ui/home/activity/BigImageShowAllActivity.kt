/*
 * Shows every image of a recommended item in a three-column grid and returns the image the user
 * picks. launch starts it for a result, with the image list under "data" and the item under
 * "data_orther". initialize reads the list back, fills the adapter and, on a tap, returns the
 * position under "data" and that image under "data_orther", then finishes.
 */
package com.mivonex.gkd.ui.home.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.example.baselibrary.base.BaseActivity
import com.quatanix.basic.utils.ScreenKt.dpToPx
import com.mivonex.gkd.R
import com.mivonex.gkd.bean.home.HomeImageBean
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.home.adapter.HomeImageAdapter
import com.mivonex.gkd.presenter.PictureContentPresenter
import com.mivonex.gkd.widget.GridSpacingItemDecoration

class BigImageShowAllActivity : BaseActivity<PictureContentPresenter?>() {
    private lateinit var imageAdapter: HomeImageAdapter
    private var images: List<HomeImageBean>? = null
    /**
     * Back finishes without setting a result, so the caller receives RESULT_CANCELED.
     */
    fun click(view: View?) {
        when (view?.id) {
            R.id.iv_back -> finish()
        }
    }

    override fun initialize() {
        // Throws if the extra is missing or is not an ArrayList of HomeImageBean.
        images = intent.getSerializableExtra("data") as ArrayList<HomeImageBean>
        val image = intent.getSerializableExtra("data_orther") as RecommendBean.ListBean
        // Three columns with 3dp spacing between cells.
        findViewById<RecyclerView>(R.id.rv_show).addItemDecoration(GridSpacingItemDecoration(3, dpToPx(3f), false))
        imageAdapter = HomeImageAdapter()
        findViewById<RecyclerView>(R.id.rv_show).adapter = imageAdapter
        imageAdapter.addData(images as ArrayList<HomeImageBean>)
        imageAdapter.notifyDataSetChanged()
        imageAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val intent = Intent()
                // The result reuses the request keys with other types: "data" now holds an Int
                // position, not the list.
                intent.putExtra("data", position)
                intent.putExtra("data_orther", images!![position])
                setResult(RESULT_OK, intent)
                finish()
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.gkd_activity_large_show_all
    }

    companion object {
        /**
         * The context must be an Activity, and dataAll must really be an ArrayList, or the casts
         * throw ClassCastException.
         */
        fun launch(context: Context, requestcode: Int, dataAll: List<HomeImageBean>, content: RecommendBean.ListBean) {
            val intent = Intent(context, BigImageShowAllActivity::class.java)
            intent.putExtra("data", dataAll as ArrayList<HomeImageBean>)
            intent.putExtra("data_orther", content)
            (context as Activity).startActivityForResult(intent, requestcode)
        }
    }
}
