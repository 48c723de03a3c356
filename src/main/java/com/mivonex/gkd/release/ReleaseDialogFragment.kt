/*
 * Shows a bottom-anchored sheet for picking what kind of post to make. It opens the dynamic,
 * video, image or text screen and passes along the ReleaseEntity it was given. newInstance stores
 * that entity in the arguments under "bean", and initViews reads it back. The three media options
 * first request permissions and only open their picker and close the sheet when the result is
 * true. Otherwise they show a refusal toast.
 */
package com.mivonex.gkd.release

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.os.bundleOf
import com.example.baselibrary.utils.PermissionUtils
import com.example.baselibrary.utils.ToastUtils
import com.mivonex.gkd.R
import com.mivonex.gkd.base.BaseMVVMDialogFragment
import com.mivonex.gkd.bean.ReleaseEntity
import com.mivonex.gkd.helper.isNoMoreClick
import com.mivonex.gkd.release.MediaEntity.Companion.Txt
import kotlinx.android.synthetic.main.fragment_release_dialog.*

class ReleaseDialogFragment : BaseMVVMDialogFragment(), View.OnClickListener {

  private var releaseEntity: ReleaseEntity? = null

  override fun initViews() {
    ll_release_dynamic.setOnClickListener(this)
    ll_release_video.setOnClickListener(this)
    ll_release_img.setOnClickListener(this)
    ll_release_txt.setOnClickListener(this)
    tv_release_cancel.setOnClickListener(this)


    val arguments = arguments
    // The cast requires a "bean" argument, which newInstance always sets; a fragment built without
    // it would fail here.
    releaseEntity = arguments?.getSerializable("bean") as ReleaseEntity
  }


  override fun onClick(v: View?) {

    // The click is handled only when the view is null or isNoMoreClick returns true. A null view
    // then matches no branch, because v?.id is null.
    if (v == null || v.isNoMoreClick()) {

      when (v?.id) {

        R.id.ll_release_dynamic -> {

          // The picker opens and the sheet dismisses inside the subscription, so nothing happens
          // until the permission result arrives; a false result keeps the sheet open and shows a
          // toast.
          PermissionUtils.requestPermissions(requireActivity(), *PermissionUtils.allPermissions).subscribe { it ->
            if (it) {

              ReleaseDynamicSelectActivity.start(requireContext(), 1, arrayListOf(), releaseEntity)
              // 跳转
              dismiss()
            } else {
              ToastUtils.showShort(getString(R.string.gkd_permissions_dynamic_refuse))
            }
          }


        }

        R.id.ll_release_video -> {

          PermissionUtils.requestPermissions(requireActivity(), *PermissionUtils.allPermissions).subscribe { it ->

            if (it) {

              ReleaseVideoSelectActivity.start(requireContext(), 1,  releaseEntity)


              dismiss()
            } else {
              ToastUtils.showShort(getString(R.string.gkd_permissions_video_refuse))
            }
          }


        }

        R.id.ll_release_img -> {
          PermissionUtils.requestPermissions(requireActivity(), *PermissionUtils.allPermissions).subscribe { it ->

            if (it) {
              ReleaseImgSelectActivity.start(requireContext(), 1, arrayListOf(), releaseEntity)
              dismiss()
            } else {
              ToastUtils.showShort(getString(R.string.gkd_permissions_pic_refuse))
            }
          }


        }

        R.id.ll_release_txt -> {

          // The text option asks for no permission, starting ReleaseActivity with an empty list
          // and the Txt type code.
          ReleaseActivity.launcher.start(requireActivity(), arrayListOf(), Txt, releaseEntity)


          dismiss()
        }

        R.id.tv_release_cancel -> dismiss()
      }


    }


  }




  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NORMAL, R.style.TranslucentNoTitle)
  }

  // The window is pinned to the bottom and stretched to full width, so the layout shows as a sheet
  // along the screen's lower edge.
  override fun configureWindow(window: Window) {
    super.configureWindow(window)
    val wl = window.attributes
    wl.gravity = Gravity.BOTTOM
    wl.width = WindowManager.LayoutParams.MATCH_PARENT
    window.attributes = wl
  }


  override fun getLayoutResId() = R.layout.fragment_release_dialog

  override fun onDestroyView() {
    super.onDestroyView()

  }


  companion object Factory {
    fun newInstance(
      bean: ReleaseEntity
    ): ReleaseDialogFragment {

      return ReleaseDialogFragment().apply {
        arguments = bundleOf("bean" to bean)
      }

    }

  }
}
