/*
 * Static helpers that load remote and resource images into ImageViews through GlideHelper, and
 * that save bitmaps to the app's storage directory. Most loaders first turn the url into a sized
 * thumbnail or a resolved url via ImageUrls.Companion. They then build a Glide request with a
 * placeholder, an error image, a decode format and one of the shared decrypt RequestOptions.
 * Saving runs as a chain. saveBitmapWithPermission asks for storage permissions and
 * PermissionSaveAction reacts to the answer. SaveBitmapObservable then calls saveBitmapToDirectory
 * on an io thread, and the success or error consumer toasts on the main thread.
 */
package com.mivonex.gkd.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.example.baselibrary.utils.ImageUrls;
import com.example.baselibrary.utils.PermissionUtils;
import com.mivonex.bigimageviewpager.GlideHelper;
import com.mivonex.bigimageviewpager.decrypt.AesDecryptOptions;
import com.mivonex.bigimageviewpager.decrypt.DecryptOptions;
import com.mivonex.gkd.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public final class ImageUtil extends ImageUrls {

    /**
     * Carries DecryptOptions.skipDecryptOptions at its default value and is built once for all
     * requests. Only loadImageNoCache and loadImageOverride apply it, and both load the url
     * exactly as passed in.
     */
    private static final RequestOptions skipDecryptRequestOptions =
            ((RequestOptions) new RequestOptions().set(DecryptOptions.skipDecryptOptions, DecryptOptions.skipDecryptOptions.getDefaultValue()));

    /**
     * Carries DecryptOptions.needDecryptOptions at its default value. Most url loaders and both
     * resource loaders apply it. The six-argument loadImageWithResources is the one loader that
     * applies none of the three shared options.
     */
    private static final RequestOptions needDecryptRequestOptions =
            ((RequestOptions) new RequestOptions().set(DecryptOptions.needDecryptOptions, DecryptOptions.needDecryptOptions.getDefaultValue()));

    /**
     * Built from AesDecryptOptions rather than DecryptOptions. No loader in this class applies it;
     * other code reaches it through getAesDecryptRequestOptions.
     */
    private static final RequestOptions aesDecryptRequestOptions =
            ((RequestOptions) new RequestOptions().set(AesDecryptOptions.needDecryptOptions, AesDecryptOptions.needDecryptOptions.getDefaultValue()));

    /**
     * Exists so callers can reach the two instance getters at the end, while every loader is
     * static; the private constructor below prevents any other instance.
     */
    public static final ImageUtil instance = new ImageUtil();

    private ImageUtil() {

    }

    /**
     * Hands the granted flag to a PermissionSaveAction that keeps all four arguments for the later
     * steps. The returned Disposable is discarded, which is what the CheckResult suppression
     * covers. Passing silent as true suppresses both result toasts.
     */
    @SuppressLint("CheckResult")
    public static final void saveBitmapWithPermission(Activity context, Bitmap imageUrl, String saveName, boolean silent) {
        // Arrays.copyOf gives the request its own array instead of the shared static one.
        String[] permissions = PermissionUtils.storagePermissions;
        PermissionUtils.requestPermissions(context, Arrays.copyOf(permissions, permissions.length))
            .subscribe(new PermissionSaveAction(context, imageUrl, saveName, silent));
    }

    public static final void saveBitmap(Activity activity, final Bitmap bitmap) {
        if(bitmap == null)
            return;
        // The file name comes from bitmap.hashCode(), so a hash of 12345 gives "12345.jpeg". A
        // null bitmap returns before any permission prompt. silent is false, so the user always
        // gets a result toast.
        saveBitmapWithPermission(activity, bitmap, String.valueOf(bitmap.hashCode()) + ".jpeg", false);
    }

    /**
     * Writes directory/fileName as a quality-100 JPEG and then broadcasts a media-scan intent for
     * it. A missing or non-directory target throws RuntimeException, which reaches
     * SaveErrorConsumer when called from SaveBitmapObservable. Exceptions while writing are only
     * printed, so the broadcast and the success path still run.
     */
    public static final void saveBitmapToDirectory(Context context, Bitmap bitmap, File directory, String fileName) {
        if(directory != null && directory.exists() && directory.isDirectory()) {
            File file = new File(directory, fileName);
            // Drawing onto a fresh ARGB_8888 bitmap of the same size leaves the caller's bitmap
            // untouched and gives a surface that can be pre-filled before encoding.
            Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            // 白色底，避免透明区域保存为 JPEG 后变黑
            canvas.drawColor(-1);
            // Drawing at 0,0 with a default Paint composites the source over the fill at full
            // size.
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, new Paint());

            // try-with-resources closes the buffered stream first and the file stream second,
            // after flush has pushed out the buffered bytes.
            try (FileOutputStream fos = new FileOutputStream(file);
                 BufferedOutputStream bos = new BufferedOutputStream(fos)) {
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Sent even when compression failed, because the catch above does not leave the
            // method.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } else {
            throw new RuntimeException("the file is not exists or it is not directory !");
        }
    }

    /**
     * Loads the VIP icon url stored in AppPreferences after resolveUrl. On failure the error
     * drawable replaces the colour placeholder. DiskCacheStrategy.ALL keeps both the fetched data
     * and the decoded result on disk.
     */
    public static final void loadVipIcon(ImageView image) {
        if (image == null) {
            return;
        }
        GlideHelper.with(image.getContext()).load(ImageUrls.Companion.resolveUrl(AppPreferences.getVipIcon()))
            .apply(RequestOptions.placeholderOf(R.color.color_ffe3b2)
                .format(DecodeFormat.PREFER_RGB_565)
                .apply(needDecryptRequestOptions)
                .dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL))
            .error(R.drawable.mine_2_0icon_personal_vip).into(image);
    }

    /**
     * Same request as loadVipIcon, but for the AppPreferences up icon and with its own error
     * drawable.
     */
    public static final void loadCertificationIcon(ImageView image) {
        if (image == null) {
            return;
        }
        GlideHelper.with(image.getContext()).load(ImageUrls.Companion.resolveUrl(AppPreferences.getUpIcon()))
            .apply(RequestOptions.placeholderOf(R.color.color_ffe3b2)
                .format(DecodeFormat.PREFER_RGB_565)
                .apply(needDecryptRequestOptions)
                .dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL))
            .error(R.drawable.mine_2_0icon_personal_renzhengup).into(image);
    }

    /* 加载指定宽高的缩略图 */
    public static final void loadImageSized(final ImageView image, String url, int width, int height) {

        if (image == null)
            return;

        // getThumbnailUrl derives a url sized for width and height. The light colour serves as
        // placeholder and as error image, and the error is set both inside the options and on the
        // builder.
        String imageUrl = ImageUrls.Companion.getThumbnailUrl(url, width, height);

        GlideHelper.with(image.getContext())
            .load(imageUrl)
            .apply(RequestOptions.placeholderOf(R.color.color_ffe3b2).format(DecodeFormat.PREFER_RGB_565)
                    .error(R.color.color_ffe3b2)
                    .apply(needDecryptRequestOptions)
                    .dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)).error(R.color.color_ffe3b2)
            .into(image);
    }

    /* 掩码中对应位被置上时，宽高取默认值 0 */
    public static void loadImageSized(ImageView image, String url, int width, int height, int mask, Object marker) {
        // Bit 4 clears width and bit 8 clears height before delegating. Mask 12 sends 0,0, and
        // mask 4 with 300,200 sends 0,200. Other bits and marker are ignored.
        if((mask & 4) != 0) {
            width = 0;
        }

        if((mask & 8) != 0) {
            height = 0;
        }
        loadImageSized(image, url, width, height);
    }

    /**
     * @param context 强制要求
     * @param imageView  强制要求
     * @des 模糊图片
     * */
    public static final void loadBlackPlaceholderImage(Context context, ImageView imageView,
                                                       String url, int width, int height) {
        // Sets a 240x240 target with override and blurs the result with a BlurTransformation built
        // from the context and the thumbnail url. Decoding uses ARGB_8888, not the RGB_565 of the
        // plain loaders. The placeholder is black and no error image is set.
        if (context == null || imageView == null) {
            return;
        }

        String imageUrl = ImageUrls.Companion.getThumbnailUrl(url, width, height);
        BlurTransformation blurTransformation = new BlurTransformation(context, imageUrl);
        GlideHelper.with(context).load(imageUrl)
                .placeholder(R.color.color_000000)
                .override(240, 240)
                .apply(needDecryptRequestOptions)
                .apply(RequestOptions.bitmapTransform(blurTransformation).format(DecodeFormat.PREFER_ARGB_8888))
                .into(imageView);
    }

    /**
     * @param context 强制要求
     * @param imageView  强制要求
     * @des 模糊图片
     * */
    public static final void loadCenterCropBackground(Context context, ImageView imageView,
                                                      String url, int width, int height) {
        // Same blurred 240x240 request as loadBlackPlaceholderImage; only the placeholder differs,
        // a drawable instead of a colour.
        if (context == null || imageView == null) {
            return;
        }

        String imageUrl = ImageUrls.Companion.getThumbnailUrl(url, width, height);
        BlurTransformation blurTransformation = new BlurTransformation(context, imageUrl);
        GlideHelper.with(context).load(imageUrl)
                .placeholder(R.drawable.bg_discover_pager)
                .override(240, 240)
                .apply(needDecryptRequestOptions)
                .apply(RequestOptions.bitmapTransform(blurTransformation).format(DecodeFormat.PREFER_ARGB_8888))
                .into(imageView);
    }

    /**
     * @param context 强制要求
     * @param imageView  强制要求
     * @des 模糊图片
     * */
    public static final void loadCroppedImage(Context context, ImageView imageView,
                                              String url, int width, int height) {
        // Same blurred request again, with one dark colour as both placeholder and error image. No
        // CenterCrop is added; blurring is the only transformation.
        if (context == null || imageView == null) {
            return;
        }


        String imageUrl = ImageUrls.Companion.getThumbnailUrl(url, width, height);
        BlurTransformation blurTransformation = new BlurTransformation(context, imageUrl);
        GlideHelper.with(context).load(imageUrl)
                .placeholder(R.color.color_373232)
                .error(R.color.color_373232)
                .override(240, 240)
                .apply(needDecryptRequestOptions)
                .apply(RequestOptions.bitmapTransform(blurTransformation).format(DecodeFormat.PREFER_ARGB_8888))
                .into(imageView);

    }

    public static final void loadImageWithPlaceholder(Context context, ImageView imageView,
                                                      String url, int width, int height) {
        // Unblurred request with the same dark colour for placeholder and error, RGB_565 decoding,
        // no animation and full disk caching.
        if (context == null || imageView == null) return;


        GlideHelper.with(context)
                .load(ImageUrls.Companion.getThumbnailUrl(url, width, height))
                .apply(RequestOptions.placeholderOf(R.color.color_373232).error(R.color.color_373232).format(DecodeFormat.PREFER_RGB_565)
                        .apply(needDecryptRequestOptions).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);

    }

    public static final void loadImageWithError(final ImageView image, String url,
                                                  int errorPict, int width, int height) {
        // The caller supplies the error drawable id; the placeholder stays the fixed light colour.
        if (image == null)
            return;
        GlideHelper.with(image.getContext()).load(ImageUrls.Companion.getThumbnailUrl(url, width, height))
            .apply(RequestOptions.placeholderOf(R.color.color_ffe3b2)
                .format(DecodeFormat.PREFER_RGB_565).apply(needDecryptRequestOptions)
                .dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL))
            .error(errorPict).into(image);
    }

    public static void loadImageWithResources(final ImageView image,
                                              String url, int placeholder,
                                              int errorPict, int width, int height) {
        if (image == null)
            return;

        // The caller supplies both the placeholder and the error ids. Unlike the other url
        // loaders, no decrypt option is applied here.
        String imageUrl = ImageUrls.Companion.getThumbnailUrl(url, width, height);

        GlideHelper.with(image.getContext()).load(imageUrl)
            .apply(RequestOptions.placeholderOf(placeholder)
                .format(DecodeFormat.PREFER_RGB_565).dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL))
            .error(errorPict).into(image);
    }

    /* 掩码中对应位被置上时，宽高取默认值 0 */
    public static void loadImageWithResources(ImageView image, String url, int placeholder,
                                              int errorPict, int width, int height, int mask,
                                              Object marker) {
        // Bits 16 and 32 clear width and height here, not the bits 4 and 8 of loadImageSized. Mask
        // 48 sends 0,0, and mask 16 with 300,200 sends 0,200. marker is ignored.
        if ((mask & 16) != 0) {
            width = 0;
        }

        if ((mask & 32) != 0) {
            height = 0;
        }
        loadImageWithResources(image, url, placeholder, errorPict, width, height);
    }


    public static final void loadRoundedImage(final ImageView view, final String imageUrl,
                                                final int radius, final RoundedCornersTransformation.CornerType type) {
        if (view == null)
            return;
        // MultiTransformation applies its steps in order. CenterCrop fills the target bounds
        // first, then the cropped bitmap is rounded with the given radius, margin 0 and corner
        // type.
        MultiTransformation<Bitmap> multiTransformation =
                new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(radius, 0, type));
        // The url is only resolved and not turned into a sized thumbnail.
        String url = ImageUrls.Companion.resolveUrl(imageUrl);
        GlideHelper.with(view.getContext()).load(url)
            .apply(needDecryptRequestOptions)
            .format(DecodeFormat.PREFER_RGB_565).transform(multiTransformation).error(R.color.color_ffe3b2).into(view);
    }

    public static final void loadAvatar(ImageView image, String url) {
        if (image == null)
            return;
        // getThumbWidth is passed for both sides, so avatars always request a square thumbnail.
        String thumbnailUrl = ImageUrls.Companion
            .getThumbnailUrl(url,
                ImageUrls.Companion.getThumbWidth(),
                ImageUrls.Companion.getThumbWidth());
        GlideHelper.with(image.getContext()).load(thumbnailUrl)
            .apply(RequestOptions.placeholderOf(R.drawable.placeholder_icon_touxiang)
                .error(R.drawable.placeholder_icon_touxiang)
                .format(DecodeFormat.PREFER_RGB_565).dontAnimate()
                .apply(needDecryptRequestOptions).diskCacheStrategy(DiskCacheStrategy.ALL))
            .into(image);
    }

    public static final void loadAvatarAnimated(ImageView image, String url) {
        if (image != null) {
            String thumbnailUrl = ImageUrls.Companion
                .getThumbnailUrl(url,
                    ImageUrls.Companion.getThumbWidth(),
                    ImageUrls.Companion.getThumbWidth());
            // Unlike loadAvatar, this sets no dontAnimate and no disk cache strategy, so Glide's
            // default transition and cache strategy apply.
            GlideHelper.with(image.getContext()).load(thumbnailUrl)
                .apply(needDecryptRequestOptions)
                .placeholder(R.drawable.placeholder_icon_touxiang).error(R.drawable.placeholder_icon_touxiang)
                .format(DecodeFormat.PREFER_RGB_565).into(image);
        }
    }

    public static final void loadTopicAvatar(Context context, ImageView view,
                                             String url)     {
        if(context == null || view == null)
            return;
        // Requests a square thumbnail as loadAvatar does, but loads with the supplied context and
        // uses the topic drawable as placeholder and error image.
        String thumbnailUrl = ImageUrls.Companion.getThumbnailUrl(url,
            ImageUrls.Companion.getThumbWidth(), ImageUrls.Companion.getThumbWidth());

        GlideHelper.with(context).load(thumbnailUrl)
            .apply(RequestOptions.placeholderOf(R.drawable.topic_2_0icon_huati_touxiang)
                .error(R.drawable.topic_2_0icon_huati_touxiang)
                .format(DecodeFormat.PREFER_RGB_565).dontAnimate()
                .apply(needDecryptRequestOptions).diskCacheStrategy(DiskCacheStrategy.ALL))
            .into(view);
    }

    public static final void loadImageNoCache(final ImageView imageView, String url) {
        // Uses the url as given, with no thumbnail sizing, skips decryption and writes nothing to
        // the disk cache. imageView must not be null, because its context is read first.
        GlideHelper.with(imageView.getContext()).load(url)
            .apply(RequestOptions.placeholderOf(R.color.color_ffe3b2)
                .format(DecodeFormat.PREFER_RGB_565)
                .apply(ImageUtil.skipDecryptRequestOptions)
                .error(R.color.color_ffe3b2)
                .dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE))
            .into(imageView);
    }

    public static final void loadImageDataCache(final ImageView image, String url) {
        if (image == null)
            return;
        // DiskCacheStrategy.DATA caches only the fetched source bytes, so each display decodes
        // them again instead of reusing a cached decoded result.
        GlideHelper.with(image.getContext())
            .load(ImageUrls.Companion.resolveUrl(url))
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .apply(needDecryptRequestOptions).into(image);
    }

    public static final void loadImageOverride(final ImageView imageView, String url,
                                                   int overrideSize) {
        // override gives a square target of overrideSize, so 100 decodes to fit 100x100. The url
        // is used as given and decryption is skipped. imageView must not be null.
        GlideHelper.with(imageView.getContext()).load(url)
            .apply(RequestOptions.placeholderOf(R.color.color_ffe3b2)
                .error(R.color.color_ffe3b2)
                .override(overrideSize, overrideSize)
                .apply(ImageUtil.skipDecryptRequestOptions)
                .format(DecodeFormat.PREFER_RGB_565)
                .dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL))
            .into(imageView);
    }

    public static final void loadRoundedResource(final ImageView view, final int resourceId,
                                         final int radius, final RoundedCornersTransformation.CornerType type) {
        if (view == null)
            return;
        // Rounds the whole resource bitmap without cropping it first; loadRoundedResourceCrop
        // differs only by putting CenterCrop ahead of the rounding.
        MultiTransformation<Bitmap> multiTransformation =
                new MultiTransformation<>(new RoundedCornersTransformation(radius, 0, type));

        GlideHelper.with(view.getContext()).load(resourceId)
            .apply(ImageUtil.needDecryptRequestOptions)
            .format(DecodeFormat.PREFER_RGB_565).error(R.color.color_ffe3b2)
            .transform(multiTransformation).into(view);
    }

    public static final void loadRoundedResourceCrop(final ImageView view, final int resourceId,
                                         final int radius, final RoundedCornersTransformation.CornerType type) {
        if (view == null) return;

        MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(new CenterCrop(),
                new RoundedCornersTransformation(radius, 0, type));
        GlideHelper.with(view.getContext()).load(resourceId)
            .apply(ImageUtil.needDecryptRequestOptions)
            .format(DecodeFormat.PREFER_RGB_565).error(R.color.color_ffe3b2)
            .transform(multiTransformation).into(view);
    }

    /**
     * Lets code outside this class apply the same shared decrypt option through
     * ImageUtil.instance.
     */
    public final RequestOptions getNeedDecryptRequestOptions() {
        return needDecryptRequestOptions;
    }

    public final RequestOptions getAesDecryptRequestOptions() {
        return aesDecryptRequestOptions;
    }
}
