/*
 * Loads one remote image into imageView with Glide, skipping both the memory cache and the disk
 * cache, so every call fetches the image again from the network.
 */
package com.mivonex.gkd.ui.main.activity;

import com.mivonex.gkd.R;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.baselibrary.base.BaseActivity;
import com.quatanix.basic.utils.ScreenKt;
import com.mivonex.gkd.presenter.AccountPresenter;

public class TestActivity extends BaseActivity<AccountPresenter> {
   ImageView imageView;

   protected int getLayoutId() {
      return R.layout.activity_test;
   }

   protected void initialize() {
      ScreenKt.dpToPx(200.0F);
      // Both listener callbacks return false, so Glide itself still puts the loaded drawable, or
      // the failure result, into the target view.
      Glide.with(this).load("http://images.example/e1248fe6d38000").skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).listener(new RequestListener<Drawable>() {
         public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            String message = "onLoadFailed: " + e;
            return false;
         }

         public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            return false;
         }
      }).into(this.imageView);
   }

   public TestActivity() {
   }
}
