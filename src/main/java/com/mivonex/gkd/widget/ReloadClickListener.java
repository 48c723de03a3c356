package com.mivonex.gkd.widget;

import android.view.View;
import android.widget.ImageView;

import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.NineImgBean;

/**
 * Reload action for type 1 cells. The url is fixed at bind time, while width and height are read
 * from the bean on each click.
 */
final class ReloadClickListener implements View.OnClickListener {
    final NineImgBean $bean;
    final String $url;
    final CustomPictureView this$0;
    final int type;

    ReloadClickListener(String str, CustomPictureView customPictureView, int i2, NineImgBean nineImgBean) {
        this.$url = str;
        this.this$0 = customPictureView;
        this.type = i2;
        this.$bean = nineImgBean;
    }

    /**
     * Shows progress on the overlay before the new request starts. The failure image size then
     * depends on the captured type.
     */
    @Override
    public final void onClick(View view) {
        ((LoadPictureLayout) this.this$0._$_findCachedViewById(R.id.load_picture_layout)).showLoading();
        CustomPictureView customPictureView = this.this$0;
        ImageView iv_picture = CustomPictureView.access$getIv_picture$p(customPictureView);
        String url = this.$url;
        int width = this.$bean.getWidth();
        int height = this.$bean.getHeight();
        CustomPictureView.access$loadImage(customPictureView, this.type, iv_picture, url, width, height);
    }
}
