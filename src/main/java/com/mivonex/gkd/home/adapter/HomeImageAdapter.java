/*
 * Binds HomeImageBean rows in the home image list. convert sizes the card from the image's
 * dimensions, then acts on the item's show state. For that state it loads the thumbnail into a
 * HomeImageTarget, installs a click handler on the failure overlay, loads the cover background and
 * toggles the normal and download layouts. Both click handlers reach the private loadImage through
 * the static reloadImage, using the size holders built here.
 */
package com.mivonex.gkd.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.ImageUrls;
import com.mivonex.bigimageviewpager.GlideHelper;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.HomeImageBean;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.widget.LoadPictureLayout;

import kotlin.jvm.internal.Ref;

/**
 * 首页图片列表适配器
 */
public final class HomeImageAdapter extends FragmentRecyclerAdapter<HomeImageBean> {

    public HomeImageAdapter() {
        super(R.layout.home_big_image_item);
    }

    @Override
    protected void convert(BaseRVHolder helper, final HomeImageBean item) {
        // Only the overlay is fetched before the null-item check; each other view is looked up
        // from the holder in the step that uses it.
        LoadPictureLayout pictureLayout = null;

        if (helper != null) {
            pictureLayout = (LoadPictureLayout) helper.getView(R.id.pictureLayout);
        }

        if (item == null) {
            return;
        }

        // Sizing matches the download list. Both sizes stay 0 unless both dimensions are positive.
        // A strictly wider image gets the full width and any other image gets the card width, with
        // the height taken from scaleHeight.
        Ref.IntRef actualCardWidth = new Ref.IntRef();
        actualCardWidth.element = 0;
        Ref.IntRef actualCardHeight = new Ref.IntRef();
        actualCardHeight.element = 0;
        if (item.getWidth() > 0 && item.getHeight() > 0) {
            if (item.getWidth() > item.getHeight()) {
                actualCardWidth.element = ImageUrls.Companion.getFullWidth();
                actualCardHeight.element = ImageUrls.Companion.scaleHeight(ImageUrls.Companion.getFullWidth(), item.getWidth(), item.getHeight());
            } else {
                actualCardWidth.element = ImageUrls.Companion.getCardWidth();
                actualCardHeight.element = ImageUrls.Companion.scaleHeight(ImageUrls.Companion.getCardWidth(), item.getWidth(), item.getHeight());
            }
        }

        int i = item.getImageShowState();
        // Only states 1 and 0 are handled; any other value leaves the image, the listener and both
        // layouts untouched.
        switch (i) {
            // State 1 installs a RetryClickListener and shows the download layout in place of the
            // normal one.
            case 1:
                // A null holder passes a null image view, which makes loadImage return without
                // loading.
                loadImage(pictureLayout, helper == null ? null : (ImageView) helper.getView(R.id.imageHolder),
                        String.valueOf(item.getImageUrl()), actualCardWidth.element, actualCardHeight.element);
                if (pictureLayout != null) {
                    pictureLayout.setReLoadClickListener(new RetryClickListener(item, actualCardWidth, actualCardHeight,
                            this, item, pictureLayout, helper));
                }

                // The cover image gets the URL unconverted, whereas loadImage gets the
                // String.valueOf form.
                ImageUtil.loadCenterCropBackground(getContext(), helper == null ? null : (ImageView) helper.getView(R.id.styleBg),
                        item.getImageUrl(), actualCardWidth.element, actualCardHeight.element);

                if (helper != null) {
                    RelativeLayout normalLayout = (RelativeLayout) helper.getView(R.id.normalLayout);
                    if (normalLayout != null) {
                        normalLayout.setVisibility(View.GONE);
                    }
                }
                if (helper != null) {
                    RelativeLayout downloadLayout = (RelativeLayout) helper.getView(R.id.downloadLayout);
                    if (downloadLayout != null) {
                        downloadLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // State 0 installs a ReloadClickListener, shows the normal layout and hides the
            // download layout.
            case 0:
                loadImage(pictureLayout, helper == null ? null : (ImageView) helper.getView(R.id.imageHolder),
                        String.valueOf(item.getImageUrl()), actualCardWidth.element, actualCardHeight.element);
                if (pictureLayout != null) {
                    pictureLayout.setReLoadClickListener(new ReloadClickListener(item, actualCardWidth, actualCardHeight,
                            this, item, pictureLayout, helper));
                }

                ImageUtil.loadCenterCropBackground(getContext(), helper == null ? null : (ImageView) helper.getView(R.id.styleBg),
                        item.getImageUrl(), actualCardWidth.element, actualCardHeight.element);

                if (helper != null) {
                    RelativeLayout normalLayout = (RelativeLayout) helper.getView(R.id.normalLayout);
                    if (normalLayout != null) {
                        normalLayout.setVisibility(View.VISIBLE);
                    }
                }
                if (helper != null) {
                    RelativeLayout downloadLayout = (RelativeLayout) helper.getView(R.id.downloadLayout);
                    if (downloadLayout != null) {
                        downloadLayout.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Returns without loading when the image view or its context is null. Otherwise it requests
     * the sized thumbnail URL with the same options as the download list and sends the load events
     * to a HomeImageTarget.
     */
    private void loadImage(LoadPictureLayout pictureLayout, ImageView imageView, String url, int reqWidth, int reqHeight) {

        if (imageView == null) {
            return;
        }

        Context context = imageView.getContext();

        if (context == null) {
            return;
        }

        GlideHelper.with(context)
                .load(ImageUrls.Companion.getThumbnailUrl(url, reqWidth, reqHeight))
                .apply(RequestOptions.placeholderOf(R.color.color_ffe3b2)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .error(R.color.color_ffe3b2)
                        .apply(ImageUtil.instance.getNeedDecryptRequestOptions())
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .error(R.color.color_ffe3b2)
                .into(new HomeImageTarget(pictureLayout, imageView, imageView));
    }

    /**
     * Static bridge that both click listeners use to call the private loadImage on the adapter
     * that created them.
     */
    public static final void reloadImage(HomeImageAdapter adapter, LoadPictureLayout pictureLayout, ImageView imageView, String url, int reqWidth, int reqHeight) {
        adapter.loadImage(pictureLayout, imageView, url, reqWidth, reqHeight);
    }
}
