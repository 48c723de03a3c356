// Stand-in for BGAPhotoPicker (cn.bingoogolapple:bga-photopicker, the app's fork), not served by any
// registry. Shows one photo or pages through several (swipe, pinch to zoom, tap closes); when a
// save folder is given, the download button copies the shown photo (local file or URL) into it.
package cn.bingoogolapple.photopicker.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.mivonex.gkd.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import cn.bingoogolapple.photopicker.util.BGAPhotoPickerUtil;

public class BGAPhotoPreviewActivity extends AppCompatActivity {
    private static final String EXTRA_SAVE_IMG_DIR = "EXTRA_SAVE_IMG_DIR";
    private static final String EXTRA_PREVIEW_PHOTOS = "EXTRA_PREVIEW_PHOTOS";
    private static final String EXTRA_PHOTO_PATH = "EXTRA_PHOTO_PATH";
    private static final String EXTRA_CURRENT_POSITION = "EXTRA_CURRENT_POSITION";

    private final ArrayList<String> photos = new ArrayList<>();
    private File saveImgDir;
    private ViewPager pager;
    private TextView titleView;
    private boolean saving;

    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, BGAPhotoPreviewActivity.class);
        }

        /** Folder the download button saves into; null hides the button. */
        public IntentBuilder saveImgDir(File saveImgDir) {
            intent.putExtra(EXTRA_SAVE_IMG_DIR, saveImgDir);
            return this;
        }

        /** Shows just this photo. */
        public IntentBuilder previewPhoto(String photoPath) {
            intent.putExtra(EXTRA_PHOTO_PATH, photoPath);
            return this;
        }

        public IntentBuilder previewPhotos(ArrayList<String> previewPhotos) {
            intent.putStringArrayListExtra(EXTRA_PREVIEW_PHOTOS, previewPhotos);
            return this;
        }

        public IntentBuilder currentPosition(int currentPosition) {
            intent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        saveImgDir = (File) intent.getSerializableExtra(EXTRA_SAVE_IMG_DIR);
        ArrayList<String> list = intent.getStringArrayListExtra(EXTRA_PREVIEW_PHOTOS);
        if (list != null) {
            photos.addAll(list);
        } else if (intent.getStringExtra(EXTRA_PHOTO_PATH) != null) {
            photos.add(intent.getStringExtra(EXTRA_PHOTO_PATH));
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        pager = new ViewPager(this);
        pager.setId(R.id.hvp_photo_preview_content);
        pager.setAdapter(new PhotoPagerAdapter(photos, v -> finish()));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                renderTitle();
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = BGAPhotoPickerUtil.dp2px(this, 12);
        bar.setPadding(pad, pad, pad, pad);
        titleView = new TextView(this);
        titleView.setId(R.id.tv_photo_preview_title);
        titleView.setTextColor(Color.WHITE);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView download = new TextView(this);
        download.setId(R.id.iv_photo_preview_download);
        download.setText(R.string.bga_pp_save);
        download.setTextColor(Color.WHITE);
        download.setVisibility(saveImgDir != null ? View.VISIBLE : View.GONE);
        download.setOnClickListener(v -> saveCurrent());
        bar.addView(download);
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        int position = intent.getIntExtra(EXTRA_CURRENT_POSITION, 0);
        if (position > 0 && position < photos.size()) {
            pager.setCurrentItem(position, false);
        }
        renderTitle();
    }

    private void renderTitle() {
        titleView.setText(photos.size() > 1 ? (pager.getCurrentItem() + 1) + "/" + photos.size() : "");
    }

    /** Copies the shown photo into the save folder, off the main thread, and says how it went. */
    private void saveCurrent() {
        if (saving || photos.isEmpty()) {
            return;
        }
        saving = true;
        String photo = photos.get(pager.getCurrentItem());
        Context app = getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File saved = null;
            try {
                File source = photo.startsWith("/") ? new File(photo)
                    : Glide.with(app).asFile().load(photo).submit().get();
                if (!saveImgDir.exists() && !saveImgDir.mkdirs()) {
                    throw new IOException("cannot create " + saveImgDir);
                }
                String name = photo.substring(photo.lastIndexOf('/') + 1);
                int query = name.indexOf('?');
                if (query >= 0) {
                    name = name.substring(0, query);
                }
                if (name.isEmpty()) {
                    name = "IMG_" + System.currentTimeMillis() + ".jpg";
                }
                File target = new File(saveImgDir, name);
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                saved = target;
            } catch (Exception e) {
                saved = null;
            }
            File result = saved;
            main.post(() -> {
                saving = false;
                if (result != null) {
                    Toast.makeText(app, getString(R.string.bga_pp_save_img_success_folder, result.getParent()), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(app, R.string.bga_pp_save_img_failure, Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }
}
