/*
 * Shows one image full screen. Companion.start puts the image URL into the intent under
 * "gkd_preview_url". initialize reads it back, loads it into the preview ImageView and makes the
 * back icon close the screen. findCachedView remembers each view it finds, keyed by id, in a map
 * created on first use.
 */
package com.mivonex.gkd.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.example.baselibrary.base.BaseActivity;
import com.example.baselibrary.base.BasePresenter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.utils.ImageUtil;

import java.util.HashMap;

/**
 * 图片预览
 */
public final class SimpleImageActivity extends BaseActivity<com.example.baselibrary.base.BasePresenter> {
  public static final Companion Companion = new Companion();

  /**
   * The first lookup of an id calls findViewById and stores the result. A stored null reads back
   * as missing, so that id is searched again on the next call.
   */
  public View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View)this.viewCache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }

    return view;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_video_select;
  }

  @Override
  protected void initialize() {
    String url = getIntent().getStringExtra("gkd_preview_url");
    ImageUtil.loadImageSized((ImageView) findCachedView(R.id.iv_simple_preview), url, 0, 0);
    ((ImageView) findCachedView(R.id.iv_back)).setOnClickListener(view -> finish());
  }

  private HashMap viewCache;

  public static final class Companion {
    public final void start(Context context, String url) {
      // A null context starts nothing.
      if (context != null) {
        Intent intent = new Intent(context, com.mivonex.gkd.ui.home.activity.SimpleImageActivity.class);
        intent.putExtra("gkd_preview_url", url);
        context.startActivity(intent);
      }

    }

    private Companion() {
    }
  }
}
