/*
 * Shows one cell of an image grid: a picture, a lock icon, a view-more label and a
 * load_picture_layout overlay that shows loading or failure. bindData uses spanCount, chargeType,
 * payIndex and position to choose, per cell, between running the Glide load in loadImage and
 * setting the picture through ImageUtil with the lock shown. loadImage keeps the overlay in step
 * with the Glide target callbacks, and the reload click listeners call it again through the static
 * bridges. Child views are inflated in the constructor and then found lazily or through an id
 * cache, and both rely on that inflation having happened first.
 */
package com.mivonex.gkd.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.example.baselibrary.utils.ImageUrls;
import com.quatanix.basic.utils.ScreenKt;
import com.mivonex.bigimageviewpager.GlideHelper;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.NineImgBean;
import com.mivonex.gkd.utils.ImageUtil;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.HashMap;

public final class CustomPictureView extends FrameLayout {
    /**
     * Property references in the order iv_lock, tv_view_more, iv_picture; each getter reads its
     * entry by index 0, 1 or 2 but returns only the lazy value.
     */
    static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CustomPictureView.class), "iv_lock", "getIv_lock()Landroid/widget/ImageView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CustomPictureView.class), "tv_view_more", "getTv_view_more()Landroid/widget/TextView;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CustomPictureView.class), "iv_picture", "getIv_picture()Landroid/widget/ImageView;"))};
    /**
     * Maps view id to view for _$_findCachedViewById; stays null until the first lookup.
     */
    private HashMap _$_findViewCache;
    /**
     * Each delegate runs its finder's findViewById once, on the first getter call, and returns
     * that same view afterwards.
     */
    private final Lazy lockView$delegate = LazyKt.lazy(new lockFinder(this));
    private final Lazy viewMoreView$delegate = LazyKt.lazy(new viewMoreFinder(this));
    private final Lazy pictureView$delegate = LazyKt.lazy(new pictureFinder(this));

    static {
        // Builds a Companion instance at class load and keeps no reference to it.
        new Companion((DefaultConstructorMarker) null);
    }

    /**
     * Companion has no members; its public constructor only calls the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * The other two constructors reach this one with null attributes and style 0. Inflating the
     * layout into this view here is what makes iv_picture, iv_lock, tv_view_more and
     * load_picture_layout findable by the getters.
     */
    public CustomPictureView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        View.inflate(context, getContentLayoutId(), this);
    }

    /**
     * Private getter; code outside this class uses the static bridge below instead.
     */
    private final ImageView getIv_picture() {
        Lazy lazy = this.pictureView$delegate;
        KProperty kProperty = $$delegatedProperties[2];
        return (ImageView) lazy.getValue();
    }

    // Bridges used by the reload click listeners
    public static final ImageView getIv_picture(CustomPictureView customPictureView) {
        return customPictureView.getIv_picture();
    }

    public static final void loadImage(CustomPictureView customPictureView, int type, ImageView imageView, String url, int width, int height) {
        customPictureView.loadImage(type, imageView, url, width, height);
    }

    /**
     * Loads url, sized by width and height, into imageView and drives the load_picture_layout
     * overlay from the Glide callbacks. type comes from bindData's spanCount and only changes the failure
     * image size.
     */
    private final void loadImage(final int type, ImageView imageView, String url, int width, int height) {
        // The URL is the thumbnail form from ImageUrls for the given width and height. The decrypt
        // options from ImageUtil are merged after the placeholder, RGB_565 format and error color,
        // so any of those they also set are replaced, while dontAnimate and the ALL disk cache
        // strategy come last and hold.
        GlideHelper.with(imageView.getContext()).load(ImageUrls.Companion.getThumbnailUrl(url, width, height))
                .apply(((RequestOptions) ((RequestOptions) RequestOptions.placeholderOf(R.color.color_ffe3b2)
                        .format(DecodeFormat.PREFER_RGB_565).error(R.color.color_ffe3b2))
                        .apply(ImageUtil.instance.getNeedDecryptRequestOptions()).dontAnimate())
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .error(R.color.color_ffe3b2).into(new RequestClearingImageTarget(imageView) {
                    // On success the spinner stops and the overlay is removed so the picture
                    // shows.
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        ((LoadPictureLayout) CustomPictureView.this._$_findCachedViewById(R.id.load_picture_layout)).hideLoading();
                        LoadPictureLayout loadPictureLayout = (LoadPictureLayout) CustomPictureView.this._$_findCachedViewById(R.id.load_picture_layout);
                        // Setting GONE after hideLoading takes the whole overlay out of layout,
                        // not just its spinner.
                        loadPictureLayout.setVisibility(View.GONE);
                    }

                    // On failure the overlay is made visible and put into the failure state
                    // through showFeedFailure with null, null and false. For spanCount 3 the
                    // failure image is then set to 79 by 59 dp; for spanCount 1 it is left as it
                    // is.
                    @Override
                    public void onLoadFailed(Drawable drawable) {
                        super.onLoadFailed(drawable);
                        ((LoadPictureLayout) CustomPictureView.this._$_findCachedViewById(R.id.load_picture_layout)).hideLoading();
                        LoadPictureLayout loadPictureLayout = (LoadPictureLayout) CustomPictureView.this._$_findCachedViewById(R.id.load_picture_layout);
                        // VISIBLE is set again because a bind or an earlier success may have left
                        // the overlay GONE.
                        loadPictureLayout.setVisibility(View.VISIBLE);
                        ((LoadPictureLayout) CustomPictureView.this._$_findCachedViewById(R.id.load_picture_layout)).showFeedFailure(null, null, false);
                        // Smaller failure image for every layout type except 1, 2 and 4
                        if (type != 1 && type != 2 && type != 4) {
                            LoadPictureLayout failedLayout = (LoadPictureLayout) CustomPictureView.this._$_findCachedViewById(R.id.load_picture_layout);
                            if (failedLayout != null) {
                                failedLayout.setFeedImageSize(ScreenKt.dpToPx(79.0F), ScreenKt.dpToPx(59.0F));
                            }
                        }
                    }

                    // Glide calls this when the request begins, so a cell whose overlay was hidden
                    // by an earlier bind shows it again with the spinner.
                    @Override
                    public void onLoadStarted(Drawable drawable) {
                        super.onLoadStarted(drawable);
                        LoadPictureLayout loadPictureLayout = (LoadPictureLayout) CustomPictureView.this._$_findCachedViewById(R.id.load_picture_layout);
                        loadPictureLayout.setVisibility(View.VISIBLE);
                        ((LoadPictureLayout) CustomPictureView.this._$_findCachedViewById(R.id.load_picture_layout)).showLoading();
                    }
                });
    }

    /**
     * Looks a child up once per id and serves later calls from the map. A missing id stores null,
     * and since get then returns null the lookup repeats on every call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    /**
     * position is compared with payIndex and with 8, while spanCount is compared with 1 and 9 and
     * is passed on as the load type. Type 1 always loads and returns early. Otherwise chargeType 100 loads
     * unlocked, and every other case is locked by payIndex.
     */
    public final void bindData(NineImgBean nineImgBean, int position, int spanCount) {
        // spanCount 1 skips the lock, overlay spinner and label handling entirely; a null bean or
        // null url returns with the cell unchanged.
        if (spanCount == 1) {
            String url = nineImgBean != null ? nineImgBean.getUrl() : null;
            if (url != null) {
                // The ReloadClickListener made here holds the same url, spanCount and bean, so a
                // retry repeats this request.
                loadImage(spanCount, getIv_picture(), url, nineImgBean.getWidth(), nineImgBean.getHeight());
                ((LoadPictureLayout) _$_findCachedViewById(R.id.load_picture_layout)).setReLoadClickListener(new ReloadClickListener(url, this, spanCount, nineImgBean));
            }
            return;
        } else if (nineImgBean != null && nineImgBean.getChargeType() != null && nineImgBean.getChargeType().intValue() == 100) {
            ((LoadPictureLayout) _$_findCachedViewById(R.id.load_picture_layout)).showLoading();
            // For chargeType 100 every position loads regardless of payIndex, after the spinner
            // was shown above.
            String url2 = nineImgBean.getUrl();
            if (url2 != null) {
                loadImage(spanCount, getIv_picture(), url2, nineImgBean.getWidth(), nineImgBean.getHeight());
                ((LoadPictureLayout) _$_findCachedViewById(R.id.load_picture_layout)).setReLoadClickListener(new ChargeReloadClickListener(url2, this, spanCount, nineImgBean));
            }
            // The lock is hidden even when the url is null and nothing was loaded.
            ImageView iv_lock = getIv_lock();
            // checkExpressionValueIsNotNull throws IllegalStateException if the layout has no
            // iv_lock view.
            Intrinsics.checkExpressionValueIsNotNull(iv_lock, "iv_lock");
            iv_lock.setVisibility(View.GONE);
        } else {
            // A null bean reaches this branch whenever spanCount is not 1, and a null bean or null
            // payIndex ends in the NullPointerException thrown below.
            Integer payIndex = nineImgBean != null ? nineImgBean.getPayIndex() : null;
            if (payIndex != null) {
                // A payIndex at or below 1 is raised to 1, so the first cell always loads. With
                // payIndex 3, cells with position 0 to 2 load and cells from 3 on are locked.
                int intValue = payIndex.intValue() <= 1 ? 1 : nineImgBean.getPayIndex().intValue();
                if (position < intValue) {
                    ((LoadPictureLayout) _$_findCachedViewById(R.id.load_picture_layout)).showLoading();
                    String url3 = nineImgBean.getUrl();
                    if (url3 != null) {
                        loadImage(spanCount, getIv_picture(), url3, nineImgBean.getWidth(), nineImgBean.getHeight());
                        ((LoadPictureLayout) _$_findCachedViewById(R.id.load_picture_layout)).setReLoadClickListener(new PayReloadClickListener(url3, this, spanCount, nineImgBean));
                    }
                    ImageView iv_lock2 = getIv_lock();
                    Intrinsics.checkExpressionValueIsNotNull(iv_lock2, "iv_lock");
                    iv_lock2.setVisibility(View.GONE);
                } else {
                    ((LoadPictureLayout) _$_findCachedViewById(R.id.load_picture_layout)).hideLoading();
                    // Locked cells get no request from loadImage: the overlay is hidden, ImageUtil
                    // draws the picture as a center-cropped background and the lock shows. No
                    // reload listener is set here.
                    LoadPictureLayout loadPictureLayout = (LoadPictureLayout) _$_findCachedViewById(R.id.load_picture_layout);
                    Intrinsics.checkExpressionValueIsNotNull(loadPictureLayout, "load_picture_layout");
                    loadPictureLayout.setVisibility(View.GONE);
                    ImageUtil.loadCenterCropBackground(getContext(), getIv_picture(), nineImgBean.getUrl(), nineImgBean.getWidth(), nineImgBean.getHeight());
                    ImageView iv_lock3 = getIv_lock();
                    Intrinsics.checkExpressionValueIsNotNull(iv_lock3, "iv_lock");
                    iv_lock3.setVisibility(View.VISIBLE);
                }
            } else {
                // Kotlin's throwNpe always throws, so the throw null after it is never reached.
                Intrinsics.throwNpe();
                throw null;
            }
        }
        // Only position 8 with spanCount above 9 shows the label, for example position 8 and
        // spanCount 12. Every other case hides the label and stops here.
        if (position != 8 || spanCount <= 9) {
            TextView tv_view_more = getTv_view_more();
            Intrinsics.checkExpressionValueIsNotNull(tv_view_more, "tv_view_more");
            tv_view_more.setVisibility(View.GONE);
            return;
        }
        // The label case overrides what the branch above set: lock and overlay are hidden and the
        // picture is set through ImageUtil again, whatever the cell's lock state was.
        TextView tv_view_more2 = getTv_view_more();
        Intrinsics.checkExpressionValueIsNotNull(tv_view_more2, "tv_view_more");
        tv_view_more2.setVisibility(View.VISIBLE);
        ImageView iv_lock4 = getIv_lock();
        Intrinsics.checkExpressionValueIsNotNull(iv_lock4, "iv_lock");
        iv_lock4.setVisibility(View.GONE);
        ((LoadPictureLayout) _$_findCachedViewById(R.id.load_picture_layout)).hideLoading();
        LoadPictureLayout loadPictureLayout2 = (LoadPictureLayout) _$_findCachedViewById(R.id.load_picture_layout);
        Intrinsics.checkExpressionValueIsNotNull(loadPictureLayout2, "load_picture_layout");
        loadPictureLayout2.setVisibility(View.GONE);
        // nineImgBean is non-null here, since a null bean either returned at spanCount 1 or threw
        // in the payIndex branch.
        ImageUtil.loadCenterCropBackground(getContext(), getIv_picture(), nineImgBean.getUrl(), nineImgBean.getWidth(), nineImgBean.getHeight());
        // chargeType 1 gives the label the color_b3333333 background; null or any other value,
        // such as 100, gives color_00000000.
        Integer chargeType = nineImgBean.getChargeType();
        if (chargeType == null || chargeType.intValue() != 1) {
            getTv_view_more().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_00000000));
        } else {
            getTv_view_more().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_b3333333));
        }
    }

    private final int getContentLayoutId() {
        return R.layout.gkd_layout_custom_picture;
    }

    /**
     * Lazy getter backed by lockFinder; public, unlike the picture getter.
     */
    public final ImageView getIv_lock() {
        Lazy lazy = this.lockView$delegate;
        KProperty kProperty = $$delegatedProperties[0];
        return (ImageView) lazy.getValue();
    }

    public final TextView getTv_view_more() {
        Lazy lazy = this.viewMoreView$delegate;
        KProperty kProperty = $$delegatedProperties[1];
        return (TextView) lazy.getValue();
    }

    public CustomPictureView(Context context) {
        this(context, (AttributeSet) null);
    }

    public CustomPictureView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Each finder is the initializer handed to LazyKt.lazy: invoke looks up one child id in this
     * view, and the delegate caches the result.
     */
    static final class pictureFinder extends Lambda<ImageView> implements Function0<ImageView> {
        final CustomPictureView pictureView;

        pictureFinder(CustomPictureView customPictureView) {
            super(0);
            this.pictureView = customPictureView;
        }

        @Override
        public final ImageView invoke() {
            return (ImageView) this.pictureView.findViewById(R.id.iv_picture);
        }
    }

    static final class viewMoreFinder extends Lambda<TextView> implements Function0<TextView> {
        final CustomPictureView pictureView;

        viewMoreFinder(CustomPictureView customPictureView) {
            super(0);
            this.pictureView = customPictureView;
        }

        @Override
        public final TextView invoke() {
            return (TextView) this.pictureView.findViewById(R.id.tv_view_more);
        }
    }

    static final class lockFinder extends Lambda<ImageView> implements Function0<ImageView> {
        final CustomPictureView pictureView;

        lockFinder(CustomPictureView customPictureView) {
            super(0);
            this.pictureView = customPictureView;
        }

        @Override
        public final ImageView invoke() {
            return (ImageView) this.pictureView.findViewById(R.id.iv_lock);
        }
    }
}
