/*
 * Shows the image of a JMessage file message in a zoomable PhotoView and finishes the host
 * activity when the image is tapped. The Factory puts the Message into the arguments, and
 * onLazyInitialize reads it back with getSerializable. When its content is a FileContent,
 * onLazyInitialize downloads the file and loads the result with Glide. onLazyLoad does nothing,
 * and child views come from a per-fragment cache that is cleared in onDestroyView.
 */
package com.mivonex.gkd.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.os.BundleKt;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.MediaContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.model.Message;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.baselibrary.base.BasePresenter;
import com.github.chrisbanes.photoview.PhotoView;
import com.mivonex.bigimageviewpager.GlideHelper;
import com.mivonex.bigimageviewpager.GlideRequests;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseAppFragment;
import com.mivonex.gkd.utils.ImageUtil;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

import kotlin.TuplesKt;

public final class BrowImageFragment extends BaseAppFragment<BasePresenter> {

    private Message message;
    private HashMap viewCache;

    @Override
    protected void onLazyInitialize() {
        ((PhotoView) findChildView(R.id.photo_view)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Activity activity = BrowImageFragment.this.getActivity();
                if (activity != null) {
                    activity.finish();
                }

            }
        }));
        PhotoView photoView = (PhotoView) this.findChildView(R.id.photo_view);
        // Allows zooming up to nine times the fitted size.
        photoView.setMaximumScale(9.0F);
        Bundle arguments = this.getArguments();

        Serializable serializable;
        if (arguments != null) {
            serializable = arguments.getSerializable("browMessage");
        } else {
            serializable = null;
        }
        // Missing arguments or a stored value that is not a Message leave message null, so nothing
        // is downloaded or shown.
        this.message = serializable instanceof Message ? (Message) serializable : null;

        Message message = this.message;
        MessageContent content;
        if (message != null) {
            content = message.getContent();
        } else {
            content = null;
        }

        // Content that is not a FileContent, such as text, skips the download and leaves the
        // PhotoView empty.
        FileContent fileContent = content instanceof FileContent ? (FileContent) content : null;
        if (fileContent != null) {
            fileContent.downloadFile(this.message, new DownloadCompletionCallback() {
                @Override
                public void onComplete(int status, String desc, File file) {

                    Context context = BrowImageFragment.this.getContext();
                    // The download can finish after the fragment has been detached, and with no
                    // context there is nothing to load into.
                    if (context == null) return;
                    GlideRequests glide = GlideHelper.with(context);
                    // Use the downloaded file on success, otherwise fall back to the local path
                    String path = null;
                    if (status == 0) {
                        if (file != null) {
                            path = file.getAbsolutePath();
                        }
                    } else {
                        // On failure the content's local path is tried instead; when the status is
                        // 0 but no file is given, path stays null.
                        MediaContent mediaContent = fileContent;
                        if (mediaContent != null) {
                            path = mediaContent.getLocalPath();
                        }
                    }
                    // Stops before loading if the fragment's view is gone, since the Glide target
                    // would be missing.
                    if (BrowImageFragment.this.findChildView(R.id.photo_view) == null) return;
                    // Uses a transparent colour for both the placeholder and the error image, and
                    // RGB_565 at two bytes per pixel instead of ARGB_8888's four. It merges in
                    // ImageUtil's getAesDecryptRequestOptions and caches both the source and the
                    // transformed result on disk.
                    glide.load(path).apply(RequestOptions.placeholderOf(R.color.color_00000000).format(DecodeFormat.PREFER_RGB_565).apply(ImageUtil.instance.getAesDecryptRequestOptions()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)).error(R.color.color_00000000).into((PhotoView) BrowImageFragment.this.findChildView(R.id.photo_view));
                }
            });
        }
    }

    @Override
    protected void onLazyLoad() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_brow_image;
    }

    /**
     * Same caching lookup as elsewhere: null before the view exists, one findViewById per id
     * afterwards.
     */
    public View findChildView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);

        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    public static final Factory factory = new Factory();

    public static final class Factory {

        /**
         * The Message is stored under browMessage and read back with getSerializable in
         * onLazyInitialize, so it must survive being put into the bundle.
         */
        public final BrowImageFragment newInstance(Message message) {
            BrowImageFragment fragment = new BrowImageFragment();
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("browMessage", message)));
            return fragment;
        }

        private Factory(){}
    }

}
