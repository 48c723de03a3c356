/*
 * Click handler that retries the picture load of a cell unlocked by payIndex, that is one whose
 * position is below it. It turns the overlay back to its loading state, then calls loadImage
 * through the static bridge with the saved url and spanCount.
 */
package com.mivonex.gkd.widget;

import android.view.View;
import android.widget.ImageView;

import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.NineImgBean;

final class PayReloadClickListener implements View.OnClickListener {
    final NineImgBean bean;
    final String url;
    final CustomPictureView pictureView;
    final int type;

    PayReloadClickListener(String url, CustomPictureView pictureView, int type, NineImgBean bean) {
        this.url = url;
        this.pictureView = pictureView;
        this.type = type;
        this.bean = bean;
    }

    @Override
    public final void onClick(View view) {
        ((LoadPictureLayout) this.pictureView._$_findCachedViewById(R.id.load_picture_layout)).showLoading();
        CustomPictureView customPictureView = this.pictureView;
        ImageView iv_picture = CustomPictureView.getIv_picture(customPictureView);
        String url = this.url;
        // Width and height are fetched from the bean on each click.
        int width = this.bean.getWidth();
        int height = this.bean.getHeight();
        CustomPictureView.loadImage(customPictureView, this.type, iv_picture, url, width, height);
    }
}
