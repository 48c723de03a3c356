/*
 * Shows a dialog that cannot be cancelled, with an auto-playing banner of three sample images
 * loaded through BannerImageLoader. Tapping the next button dismisses it.
 */
package com.mivonex.gkd.dialog

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.mivonex.gkd.R
import com.stx.xhb.xbanner.XBanner
import com.mivonex.gkd.base.BaseMVVMDialogFragment
import com.mivonex.gkd.bean.money.SampleBean

class SamplePictureDialog : BaseMVVMDialogFragment(), View.OnClickListener {

    fun showInActivity(activity: AppCompatActivity) {
        this.show(activity.supportFragmentManager, "")
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_sample_picture
    }

    override fun initViews() {
        // Blocks dismissal by back press and outside touch, which leaves the next button as the
        // dialog's own way out.
        this.isCancelable = false
        tv_next.setOnClickListener(this)
        // Each SampleBean wraps a drawable id that BannerImageLoader loads into a rounded page of
        // base_item_sample.
        val list: ArrayList<SampleBean> = arrayListOf(
            SampleBean(R.drawable.icon_wx),
            SampleBean(R.drawable.icon_zfb),
            SampleBean(R.drawable.icon_yhk),
        )
        banner.run {
            setAutoPlayAble(true)
            // 设置条目布局和数据
            setBannerData(R.layout.base_item_sample, list)
            // 设置条目图片加载
            loadImage(BannerImageLoader)
        }

    }

    /**
     * Looked up on every access, so this throws if used outside the view's lifetime.
     */
    private val tv_next: TextView
        get() = requireView().findViewById(R.id.tv_next)!!

    private val banner: XBanner
        get() = requireView().findViewById(R.id.banner)!!

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_next -> {
                dismiss()
            }
        }
    }
}
