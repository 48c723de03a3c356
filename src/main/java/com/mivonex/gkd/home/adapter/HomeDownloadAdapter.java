/*
 * Binds HomeImageBean rows in the image download list. convert looks up the row's views and sizes
 * the card from the image's own dimensions. It then loads a thumbnail into a DownloadImageTarget
 * and installs a DownloadReloadClickListener that repeats that load from the failure overlay. It
 * also loads the cover background and sets visibility in three passes: show state, checkmark and
 * download status. Each later pass can override what an earlier one set. The listener reaches the
 * private loadImage through the static reloadImage.
 */
package com.mivonex.gkd.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.ImageUrls;
import com.mivonex.bigimageviewpager.GlideHelper;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.HomeImageBean;
import com.mivonex.gkd.download.DownloadProgress;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.widget.LoadPictureLayout;

import kotlin.jvm.internal.Ref;

public final class HomeDownloadAdapter extends FragmentRecyclerAdapter<HomeImageBean> {

    public HomeDownloadAdapter() {
        super(R.layout.home_big_image_download_item);
        // Registers the normal layout and the check view for child clicks, so the base adapter can
        // route taps on them.
        addChildClickViewIds(R.id.normalLayout, R.id.normalLayout, R.id.checkView);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void convert(BaseRVHolder helper, final HomeImageBean item) {
        // Views start as null and are filled only when a holder exists, so each later step
        // null-checks the view it touches.
        LoadPictureLayout pictureLayout = null;
        RelativeLayout normalLayout = null;
        RelativeLayout downloadLayout = null;
        ImageView imageView = null;
        ImageView coverImageView = null;
        TextView checkView = null;
        TextView tvProgress = null;
        TextView tvFail = null;
        RelativeLayout failLayout = null;

        if (helper != null) {
            pictureLayout = (LoadPictureLayout) helper.getView(R.id.pictureLayout);
        }
        if (helper != null) {
            normalLayout = (RelativeLayout) helper.getView(R.id.normalLayout);
        }
        if (helper != null) {
            downloadLayout = (RelativeLayout) helper.getView(R.id.downloadLayout);
        }
        if (helper != null) {
            imageView = (ImageView) helper.getView(R.id.imageHolder);
        }
        if (helper != null) {
            coverImageView = (ImageView) helper.getView(R.id.styleBg);
        }
        if (helper != null) {
            checkView = (TextView) helper.getView(R.id.checkView);
        }
        if (helper != null) {
            tvProgress = (TextView) helper.getView(R.id.btn_progress);
        }
        if (helper != null) {
            tvFail = (TextView) helper.getView(R.id.progress_btn_fail);
        }
        if (helper != null) {
            failLayout = (RelativeLayout) helper.getView(R.id.progress_layout);
        }

        // A null item returns after the lookups without changing any view, so the row keeps
        // whatever it showed before.
        if (item == null) {
            return;
        }

        // The sizes are held in Ref.IntRef objects so the same holders can be handed to the reload
        // listener. Both stay 0 unless the item's width and height are both positive.
        Ref.IntRef actualCardWidth = new Ref.IntRef();
        actualCardWidth.element = 0;
        Ref.IntRef actualCardHeight = new Ref.IntRef();
        actualCardHeight.element = 0;
        if (item.getWidth() > 0 && item.getHeight() > 0) {
            // Strictly wider images take the full width, and all others take the card width. For
            // example, 1200x800 uses getFullWidth, while 800x1200 and a square 1000x1000 use
            // getCardWidth. The height comes from scaleHeight on the chosen width and the image's
            // dimensions.
            if (item.getWidth() > item.getHeight()) {
                actualCardWidth.element = ImageUrls.Companion.getFullWidth();
                actualCardHeight.element = ImageUrls.Companion.scaleHeight(ImageUrls.Companion.getFullWidth(), item.getWidth(), item.getHeight());
            } else {
                actualCardWidth.element = ImageUrls.Companion.getCardWidth();
                actualCardHeight.element = ImageUrls.Companion.scaleHeight(ImageUrls.Companion.getCardWidth(), item.getWidth(), item.getHeight());
            }
        }

        // Resets the item's show state to 0, which the visibility switch below then reads.
        item.setImageShowState(0);

        // The thumbnail load and the reload listener get the same URL string and size.
        // String.valueOf turns a null URL into the text "null".
        loadImage(pictureLayout, imageView, String.valueOf(item.getImageUrl()), actualCardWidth.element, actualCardHeight.element);
        if (pictureLayout != null) {
            pictureLayout.setReLoadClickListener(new DownloadReloadClickListener(item, actualCardWidth, actualCardHeight,
                    this, pictureLayout, imageView, helper, coverImageView, normalLayout, downloadLayout, failLayout,
                    checkView, tvProgress, tvFail));
        }
        // The cover view behind the thumbnail is given the URL unconverted, at the same size.
        ImageUtil.loadCenterCropBackground(getContext(), coverImageView, item.getImageUrl(), actualCardWidth.element, actualCardHeight.element);

        // Show state 1 shows the download layout and hides the normal layout, the check view and
        // the status views. State 0 and any other value show the normal layout and the check view
        // instead.
        switch (item.getImageShowState()) {
            case 1:
                if (normalLayout != null) {
                    normalLayout.setVisibility(View.GONE);
                }
                if (downloadLayout != null) {
                    downloadLayout.setVisibility(View.VISIBLE);
                }

                if (failLayout != null) {
                    failLayout.setVisibility(View.GONE);
                }
                if (failLayout != null) {
                    failLayout.setVisibility(View.GONE);
                }
                if (checkView != null) {
                    checkView.setVisibility(View.GONE);
                }
                if (tvProgress != null) {
                    tvProgress.setVisibility(View.GONE);
                }
                if (tvFail != null) {
                    tvFail.setVisibility(View.GONE);
                }
                break;
            case 0:
            default:
                if (normalLayout != null) {
                    normalLayout.setVisibility(View.VISIBLE);
                }
                if (downloadLayout != null) {
                    downloadLayout.setVisibility(View.GONE);
                }

                if (failLayout != null) {
                    failLayout.setVisibility(View.GONE);
                }
                if (failLayout != null) {
                    failLayout.setVisibility(View.GONE);
                }
                if (checkView != null) {
                    checkView.setVisibility(View.VISIBLE);
                }
                if (tvProgress != null) {
                    tvProgress.setVisibility(View.GONE);
                }
                if (tvFail != null) {
                    tvFail.setVisibility(View.GONE);
                }
                break;
        }

        // 勾选状态
        if (item.isDownload()) {
            // An item already downloaded has its check view hidden through the holder. Otherwise
            // the check view is shown, with the checked or unchecked background chosen by
            // isChecked.
            if (helper != null) {
                helper.setGone(R.id.checkView, true);
            }
        } else {
            if (helper != null) {
                helper.setGone(R.id.checkView, false);
            }
            if (item.isChecked()) {
                if (helper != null) {
                    helper.setBackgroundResource(R.id.checkView, R.drawable.release_2_0icon_pic_gouxuan);
                }
            } else {
                if (helper != null) {
                    helper.setBackgroundResource(R.id.checkView, R.drawable.release_2_0icon_weigouxuan);
                }
            }
        }

        // 下载进度逻辑
        DownloadProgress.Status downloadStatus = item.getDownloadStatus();
        // Download status runs last, so it decides the final visibility of the check view and the
        // status views. For example, an item that is not yet downloaded but is DOWNLOADING first
        // gets a visible check view above; this switch then hides it and shows the progress
        // layout. NONE shows only the check view, and DOWNLOAD_SUCCESS hides all four views.
        switch (downloadStatus) {
            case NONE:
                if (failLayout != null) {
                    failLayout.setVisibility(View.GONE);
                }
                if (checkView != null) {
                    checkView.setVisibility(View.VISIBLE);
                }
                if (tvProgress != null) {
                    tvProgress.setVisibility(View.GONE);
                }
                if (tvFail != null) {
                    tvFail.setVisibility(View.GONE);
                }
                break;
            case DOWNLOAD_SUCCESS:
                if (failLayout != null) {
                    failLayout.setVisibility(View.GONE);
                }
                if (checkView != null) {
                    checkView.setVisibility(View.GONE);
                }
                if (tvProgress != null) {
                    tvProgress.setVisibility(View.GONE);
                }
                if (tvFail != null) {
                    tvFail.setVisibility(View.GONE);
                }
                break;
            case DOWNLOADING:
                if (failLayout != null) {
                    failLayout.setVisibility(View.VISIBLE);
                }
                if (checkView != null) {
                    checkView.setVisibility(View.GONE);
                }
                if (tvProgress != null) {
                    tvProgress.setVisibility(View.VISIBLE);
                }
                if (tvFail != null) {
                    tvFail.setVisibility(View.GONE);
                }
                if (tvProgress != null) {
                    // Fills the progress string resource with getDownloadPress as its format
                    // argument.
                    tvProgress.setText(getContext().getString(R.string.big_image_download_progress, item.getDownloadPress()));
                }
                break;
            case DOWNLOAD_FAIL:
                // A failed download shows the same status layout, with the failure text in place
                // of the progress text.
                if (failLayout != null) {
                    failLayout.setVisibility(View.VISIBLE);
                }
                if (checkView != null) {
                    checkView.setVisibility(View.GONE);
                }
                if (tvProgress != null) {
                    tvProgress.setVisibility(View.GONE);
                }
                if (tvFail != null) {
                    tvFail.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Builds a thumbnail URL sized to reqWidth by reqHeight and loads it into a new
     * DownloadImageTarget for this row. It does nothing when the image view or its context is
     * null.
     */
    private void loadImage(LoadPictureLayout pictureLayout, ImageView imageView, String url, int reqWidth, int reqHeight) {

        if (imageView == null) {
            return;
        }

        Context context = imageView.getContext();

        if (context == null) {
            return;
        }

        // Uses a fixed colour as both placeholder and error image and decodes in RGB_565, which
        // takes two bytes per pixel. It also applies ImageUtil's decrypt request options, skips
        // the transition animation and caches both source and transformed data on disk.
        GlideHelper.with(context)
                .load(ImageUrls.Companion.getThumbnailUrl(url, reqWidth, reqHeight))
                .apply(RequestOptions.placeholderOf(R.color.color_ffe3b2)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .error(R.color.color_ffe3b2)
                        .apply(ImageUtil.instance.getNeedDecryptRequestOptions())
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .error(R.color.color_ffe3b2)
                .into(new DownloadImageTarget(pictureLayout, imageView, imageView));
    }

    /**
     * Static entry point that lets DownloadReloadClickListener call the private loadImage on a
     * given adapter.
     */
    public static final void reloadImage(HomeDownloadAdapter adapter, LoadPictureLayout pictureLayout, ImageView imageView, String url, int reqWidth, int reqHeight) {
        adapter.loadImage(pictureLayout, imageView, url, reqWidth, reqHeight);
    }
}
