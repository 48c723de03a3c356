/*
 * Binds recommendation feed rows into one card layout. Each row is either a video (type 3) or a
 * picture post, and the card shows a cover, a caption, the author nickname and a corner label. For
 * video rows the label is the formatted duration and a view count is shown; for picture rows the
 * label is a "1/N" image counter and the view count is removed. convert chooses a cover URL and a
 * target size and passes them to loadCover. loadCover runs a Glide request whose callbacks move
 * the LoadPictureLayout overlay between its loading, hidden and failure states.
 */
package com.mivonex.gkd.ui.home.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.ImageUrls;
import com.google.android.material.imageview.ShapeableImageView;
import com.mivonex.gkd.R;
import com.quatanix.basic.utils.TimeFormatter;
import com.mivonex.bigimageviewpager.GlideHelper;
import com.mivonex.bigimageviewpager.GlideRequests;
import com.mivonex.gkd.bean.VideoSourceBean;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.helper2.VideoPlayerHelper;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.utils.NumberUtils;
import com.mivonex.gkd.widget.LoadPictureLayout;
import com.mivonex.gkd.widget.RequestClearingImageTarget;

import kotlin.collections.CollectionsKt;

import java.util.List;

import uk.co.senab.photoview.ImageInfo;

/**
 * One layout, item_recommend_frame, serves both video and picture rows; convert switches which
 * views are visible per item.
 */
public final class RecommendAdapter extends FragmentRecyclerAdapter<RecommendBean.ListBean> {

    public RecommendAdapter() {
        super(R.layout.item_recommend_frame);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseRVHolder helper, RecommendBean.ListBean item) {
        // Each lookup tolerates a null holder, and every later step checks its view for null, so a
        // null holder makes the bind a no-op.
        LoadPictureLayout loadingLayout = helper != null ? (LoadPictureLayout) helper.getView(R.id.loadingLayout) : null;
        ShapeableImageView imageView = helper != null ? (ShapeableImageView) helper.getView(R.id.iv_image) : null;
        TextView duration = helper != null ? (TextView) helper.getView(R.id.tv_duration) : null;
        TextView title = helper != null ? (TextView) helper.getView(R.id.tv_title) : null;
        TextView nickName = helper != null ? (TextView) helper.getView(R.id.tv_nickName) : null;
        TextView viewCount = helper != null ? (TextView) helper.getView(R.id.tv_viewCount) : null;
        // Dynamic posts show their content text as the caption, other items their title; a null
        // item sets the caption to null.
        if (item != null && item.isDynamic()) {
            if (title != null) {
                title.setText(item.getContent());
            }
        } else {
            if (title != null) {
                title.setText(item != null ? item.title : null);
            }
        }
        if(nickName != null){
            UserBean user = item != null ? item.getUser() : null;
            nickName.setText(user != null ? user.getNickName(): null);
        }
        // Type 3: the cover is sized from the item's video dimensions
        if (item != null && item.getType() == 3) {
            // Width and height stay 0 when avInfo is missing or either dimension is not positive,
            // and those zeros are passed on to buildVideoSource and the thumbnail URL.
            int width = 0;
            int height = 0;
            if (item.getAvInfo() != null && item.getAvInfo().getWidth() > 0 && item.getAvInfo().getHeight() > 0) {
                // Only strictly landscape sources get the full width, all others the card width,
                // with the height taken from scaleHeight for that width; e.g. 1920x1080 takes the
                // full-width branch, while a square 1080x1080 takes the card-width branch.
                if (item.getAvInfo().getWidth() > item.getAvInfo().getHeight()) {
                    width = ImageUrls.Companion.getFullWidth();
                    height = ImageUrls.Companion.scaleHeight(ImageUrls.Companion.getFullWidth(), item.getAvInfo().getWidth(), item.getAvInfo().getHeight());
                } else {
                    width = ImageUrls.Companion.getCardWidth();
                    height = ImageUrls.Companion.scaleHeight(ImageUrls.Companion.getCardWidth(), item.getAvInfo().getWidth(), item.getAvInfo().getHeight());
                }
            }
            if (loadingLayout != null) {
                // The overlay text is set before loadCover runs, so it is already in place when
                // onLoadStarted calls showLoading.
                loadingLayout.setLoadingToastText(String.valueOf(getContext().getString(R.string.video_loading)));
            }
            VideoSourceBean videoSourceBean = VideoPlayerHelper.buildVideoSource(item, width, height);
            // The cover is preferred; the first-frame cover is used only when the cover is null or
            // empty.
            if (!TextUtils.isEmpty(videoSourceBean.getCover())) {
                if (imageView != null) {
                    String cover = videoSourceBean.getCover();
                    if (cover != null) {
                        loadCover(imageView, cover, width, height, loadingLayout);
                    }
                }
            } else if (imageView != null) {
                String cover = videoSourceBean.getFirstFrameCover();
                if (cover != null) {
                    loadCover(imageView, cover, width, height, loadingLayout);
                }
            }
            // Long.parseLong runs only after isDigits accepts the duration, and the value is
            // multiplied by 1000 before formatting, e.g. "90" becomes 90000. INVISIBLE rather than
            // GONE keeps the label's space in the card.
            if (NumberUtils.isDigits(item.getAvInfo() != null ? item.getAvInfo().getDuration() : null)) {
                if (duration != null) {
                    duration.setVisibility(View.VISIBLE);
                }
                if (duration != null) {
                    duration.setText(item.getAvInfo() != null && item.getAvInfo().getDuration() != null ? TimeFormatter.formatDuration(Long.parseLong(item.getAvInfo().getDuration()) * 1000) : null);
                }
            } else {
                if (duration != null) {
                    duration.setVisibility(View.INVISIBLE);
                }
            }
            if (viewCount != null) {
                viewCount.setVisibility(View.VISIBLE);
            }
            if (viewCount != null) {
                // The count from formatCount is followed directly by the localized suffix, with no
                // separator added here.
                viewCount.setText(NumberUtils.formatCount(item.getWatchCount()) + getContext().getString(R.string.gkd_video_view_count));
            }
        } else {
            // Picture rows bind nothing more when imageInfo is null; otherwise the size rule is
            // the same as in the video branch.
            ImageInfo imageInfo = item != null ? item.getImageInfo() : null;
            if (imageInfo != null) {
                int width = 0;
                int height = 0;
                if (imageInfo.getWidth() > 0 && imageInfo.getHeight() > 0) {
                    if (imageInfo.getWidth() > imageInfo.getHeight()) {
                        width = ImageUrls.Companion.getFullWidth();
                        height = ImageUrls.Companion.scaleHeight(ImageUrls.Companion.getFullWidth(), imageInfo.getWidth(), imageInfo.getHeight());
                    } else {
                        width = ImageUrls.Companion.getCardWidth();
                        height = ImageUrls.Companion.scaleHeight(ImageUrls.Companion.getCardWidth(), imageInfo.getWidth(), imageInfo.getHeight());
                    }
                }

                // GONE removes the view count from the layout, since picture rows do not show one.
                if (viewCount != null) {
                    viewCount.setVisibility(View.GONE);
                }
                List<String> urls = item != null ? item.getAddrImgArr() : null;
                if (urls != null) {
                    if (duration != null) {
                        duration.setVisibility(View.VISIBLE);
                        // The counter always starts at the first image, e.g. five URLs give "1/5";
                        // an empty list gives "1/0" and loads no cover because getOrNull returns
                        // null.
                        duration.setText("1/" + urls.size());
                    }
                    if (imageView != null) {
                        if (loadingLayout != null) {
                            String string = getContext().getString(R.string.gkd_picture_loading_no_dot);
                            loadingLayout.setLoadingToastText(string);
                        }
                        String it = CollectionsKt.getOrNull(urls, 0);
                        if (it != null) {
                            loadCover(imageView, it, width, height, loadingLayout);
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads url as a thumbnail sized to width and height into imageView and keeps loadingLayout in
     * step with the request. The overlay is visible and loading while the request runs, gone on
     * success, and visible with the failure view on error. Width and height may be 0 when the
     * source size was unknown.
     */
    private void loadCover(ShapeableImageView imageView, String url, int width, int height, LoadPictureLayout loadingLayout) {
        // Prefer the fragment's Glide requests, fall back to the context's
        GlideRequests requests = null;
        Fragment baseFragment = getFragment();
        if (baseFragment != null) {
            requests = GlideHelper.with(baseFragment);
        }
        if (requests == null) {
            requests = GlideHelper.with(getContext());
        }
        // Placeholder and error share one colour fill. PREFER_RGB_565 decodes to 2 bytes per pixel
        // when the image has no alpha. ImageUtil's decrypt options are merged in, dontAnimate
        // drops the transition, and DiskCacheStrategy.ALL caches both the fetched data and the
        // decoded result.
        requests.load(ImageUrls.Companion.getThumbnailUrl(url, width, height)).apply(RequestOptions.placeholderOf(R.color.color_ffe3b2).error(R.color.color_ffe3b2).format(DecodeFormat.PREFER_RGB_565).apply(ImageUtil.instance.getNeedDecryptRequestOptions()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)).into(new RequestClearingImageTarget(imageView) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // The super call runs first so the base target handles the drawable before the
                // overlay is hidden.
                super.onResourceReady(resource, transition);
                if (loadingLayout != null) {
                    loadingLayout.hideLoading();
                }
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.GONE);
                }
                if (imageView != null) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (loadingLayout != null) {
                    loadingLayout.hideLoading();
                }
                // The overlay is shown again after hideLoading, so the failure view stays over the
                // colour fill.
                if (loadingLayout != null) {
                    loadingLayout.showFeedFailure(null, null, false);
                }
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
                if (imageView != null) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                // Every new request re-shows the overlay, which a recycled row needs after an
                // earlier successful load set it to GONE.
                super.onLoadStarted(placeholder);
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
                if (loadingLayout != null) {
                    loadingLayout.showLoading();
                }
            }
        });
    }
}
