/*
 * Binds each XBanner page to its entity: loadBanner takes the image of the entity at the page
 * position in the list and loads it into the page's imageView, passing 0 for both size arguments.
 */
package com.mivonex.gkd.ui.search

import android.view.View
import android.widget.ImageView

import com.stx.xhb.xbanner.XBanner
import com.mivonex.gkd.R
import com.mivonex.gkd.bean.BannerEntity
import com.mivonex.gkd.utils.ImageUtil

import java.util.ArrayList

class BannerImageLoader(private val list: ArrayList<BannerEntity>): XBanner.XBannerAdapter {
  override fun loadBanner(banner: XBanner?, model: Any?, view: View?, position: Int) {
    ImageUtil.loadImageSized(view!!.findViewById<ImageView>(R.id.imageView),
      list[position].image,0,0)
  }

}
