/*
 * Binds one image id or URL per grid cell. Each cell loads a square thumbnail through Glide into
 * mIv, and ThumbnailTarget shows the mRlImage layout while loading or on failure and hides it once
 * the image arrives. The cell at layout position 3 also shows a mask, a count and a text view when
 * extraCount is positive. The owner must call setExtraCount before the list is bound, as
 * FeedbackAdapter does before setList. Taps on root_view go to the item-child click listener,
 * which FeedbackAdapter uses to open the photo preview.
 */
package com.mivonex.gkd.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.ImageUrls;
import com.mivonex.gkd.R;
import com.mivonex.bigimageviewpager.GlideHelper;
import com.mivonex.bigimageviewpager.GlideRequests;
import com.mivonex.gkd.utils.ImageUtil;

public final class ImageGridAdapter extends FragmentRecyclerAdapter<String> {

    /**
     * The number of images beyond the fourth; at 0, the default, no "+N" overlay is shown on any
     * cell.
     */
    private int extraCount;

    public ImageGridAdapter() {
        super(R.layout.item_image);
        // Registering root_view lets the owner's item-child click listener receive the tapped
        // cell's position.
        addChildClickViewIds(new int[]{R.id.root_view});
    }

    public final void setExtraCount(int extraCount) {
        this.extraCount = extraCount;
    }

    /**
     * Switches the mask and both text views together to VISIBLE or GONE, skipping any that are
     * null.
     */
    private final void setViewsVisible(ImageView imageView, TextView textView, TextView textView2,
        boolean visible) {
        if (visible) {
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }
            if (textView2 != null) {
                textView2.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
        if (textView2 != null) {
            textView2.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n") @Override
    protected void convert(BaseRVHolder baseRVHolder, String url) {
        ImageView imageView;
        ImageView imageView2;
        TextView textView;
        TextView textView2;
        RelativeLayout relativeLayout;
        GlideRequests glideRequests;
        // The cast runs before the instanceof test, so the test only ever filters out a null
        // lookup; the same holds for the four lookups below.
        ImageView imageView4 = baseRVHolder != null ? (ImageView) baseRVHolder.getViewOrNull(R.id.mIv) : null;
        if (imageView4 instanceof ImageView) {
            imageView = imageView4;
        } else {
            imageView = null;
        }
        ImageView imageView5 = baseRVHolder != null ? (ImageView) baseRVHolder.getViewOrNull(R.id.mIvMask) : null;
        if (imageView5 instanceof ImageView) {
            imageView2 = imageView5;
        } else {
            imageView2 = null;
        }
        TextView textView3 = baseRVHolder != null ? (TextView) baseRVHolder.getViewOrNull(R.id.mTvCount) : null;
        if (textView3 instanceof TextView) {
            textView = textView3;
        } else {
            textView = null;
        }
        TextView textView4 = baseRVHolder != null ? (TextView) baseRVHolder.getViewOrNull(R.id.mTvText) : null;
        if (textView4 instanceof TextView) {
            textView2 = textView4;
        } else {
            textView2 = null;
        }
        RelativeLayout relativeLayout3 = baseRVHolder != null ? (RelativeLayout) baseRVHolder.getViewOrNull(R.id.mRlImage) : null;
        if (relativeLayout3 instanceof RelativeLayout) {
            relativeLayout = relativeLayout3;
        } else {
            relativeLayout = null;
        }
        // Nothing is loaded when the URL or the target image view is missing, so such a cell keeps
        // whatever image it held before.
        if (url != null && imageView != null) {
            // Prefer the fragment's lifecycle for Glide, fall back to the context.
            Fragment fragment = getFragment();
            // Glide requests are tied to the fragment when one is available and GlideHelper
            // returns a request manager for it; otherwise the adapter context is used.
            if (fragment == null || (glideRequests = GlideHelper.with(fragment)) == null) {
                glideRequests = GlideHelper.with(getContext());
            }
            ImageUrls.Companion companion = ImageUrls.Companion;
            // The thumbnail URL asks for the cover width in both dimensions, giving a square. The
            // request uses a placeholder colour, an error drawable, RGB_565 decoding, the options
            // from ImageUtil.getNeedDecryptRequestOptions, no animation and full disk caching.
            // ThumbnailTarget passes only its third argument on to its superclass.
            glideRequests.load(companion.getThumbnailUrl(url, companion.getCoverWidth(), companion.getCoverWidth()))
                    .apply(((RequestOptions) ((RequestOptions) RequestOptions.placeholderOf(R.color.color_ffe3b2).error(R.drawable.other_icon_default).format(DecodeFormat.PREFER_RGB_565)).apply(ImageUtil.instance.getNeedDecryptRequestOptions()).dontAnimate()).diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(new ThumbnailTarget(relativeLayout, imageView, imageView));
        }
        // Only the item at position 3 shows the mask with the "+N" count of further images.
        if (baseRVHolder != null && baseRVHolder.getLayoutPosition() == 3) {
            if (this.extraCount > 0) {
                if (textView != null) {
                    // For example, with extraCount 2 the count view reads "+2".
                    textView.setText("+" + this.extraCount);
                }
                setViewsVisible(imageView2, textView, textView2, true);
                return;
            }
            // At position 3 with no extra images the overlay is hidden again, which matters when
            // the cell is reused.
            setViewsVisible(imageView2, textView, textView2, false);
            return;
        }
        // All other positions hide the overlay so a recycled cell from position 3 does not keep
        // it.
        setViewsVisible(imageView2, textView, textView2, false);
    }
}
