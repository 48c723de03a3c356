/*
 * Glide target that shows drawables in an ImageView. On its destroy callback it also clears any
 * request it holds, which cancels the load and releases its resources.
 */
package com.mivonex.gkd.widget;

import kotlin.jvm.internal.Intrinsics;

import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

/**
 * Extension of {@link DrawableImageViewTarget} which clears the Glide Request on destroy.
 */
public class RequestClearingImageTarget extends DrawableImageViewTarget {

  public RequestClearingImageTarget(ImageView view) {
    super(view);
    Intrinsics.checkParameterIsNotNull(view, "imageView");
  }

  @Override public void onDestroy() {
    super.onDestroy();
    Request request = getRequest();
    if (request != null) {
      request.clear();
    }
  }
}
