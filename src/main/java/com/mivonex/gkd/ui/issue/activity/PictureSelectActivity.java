/*
 * Lets the user choose a JPEG or PNG from the device gallery, or take a new photo, and crops the
 * chosen image square before returning its path. loadData starts the image loader, whose callbacks
 * query MediaStore newest first, keep rows whose file still exists and fill the grid with position
 * 0 reserved for the camera. A tap at 0 calls takePhoto and any other tap calls cropImage;
 * onActivityResult sends a camera result on to cropImage and ends the activity with the crop path.
 * cropImage writes into the file initialize creates, so initialize has to have run before any crop
 * starts.
 */
package com.mivonex.gkd.ui.issue.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.baselibrary.base.BasePresenter2;
import com.example.baselibrary.utils.DateUtils;
import com.example.baselibrary.utils.LogUtils;
import com.example.baselibrary.widget.GridSpacingItemDecoration;
import com.quatanix.basic.utils.ScreenKt;
import com.mivonex.gkd.R;
import com.mivonex.gkd.media.MediaAdapter;
import com.mivonex.gkd.base.refresh.RefreshActivityV2;
import com.mivonex.gkd.bean.issue.MediaBean;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择图片
 */
public final class PictureSelectActivity extends RefreshActivityV2<BasePresenter2> {
    /**
     * 按路径查询图片的Loader
     */
    private final int videoLoaderId = 1;
    /**
     * 获取图片Loader
     */
    private int imageLoaderId = 0;
    /**
     * 请求相机
     */
    private final int cameraRequestCode = 1;
    /**
     * 裁切图片
     */
    private final int cropRequestCode = 3;


    /**
     * Created in initialize; the loader callbacks skip filling it, and the click handler finds no
     * item, while it is null.
     */
    private MediaAdapter adapter;
    /**
     * A file Uri below API 24 and a FileProvider content Uri from 24 on; null if cameraFile is
     * null.
     */
    private Uri cameraUri;
    private File cameraFile;
    /**
     * The crop activity writes its output here; its path equals imagePath.
     */
    private File cropFile;
    /**
     * Built as the cache dir plus "/" plus a timestamped .jpg name, the same path cropFile points
     * to, and returned as the "result" extra.
     */
    private String imagePath;

    public final void click(View view) {
        // Only the back button is handled; every other view is ignored.
        if (view != null && view.getId() == R.id.iv_back) {
            finish();
        }
    }

    private final void takePhoto() {
        // createFile deletes any earlier output_image.jpg, so each capture starts from a fresh
        // empty file.
        this.cameraFile = createFile(new File(getStoragePath(this)), "output_image.jpg");
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        Uri uri = null;
        // From API 24 the platform refuses file Uris handed to other apps, so newer devices get a
        // FileProvider Uri plus a read grant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(this.cameraFile);
        } else {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            File file = this.cameraFile;
            if (file != null) {
                // The authority string has to match the provider declared for the app, or
                // getUriForFile throws.
                uri = FileProvider.getUriForFile(this, "com.mivonex.gkd.FileProvider", file);
            }
        }
        this.cameraUri = uri;
        // "output" is the extra the camera reads to know where to write the full-size image.
        intent.putExtra("output", this.cameraUri);
        startActivityForResult(intent, this.cameraRequestCode);
    }

    private final LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        // Column order matters: index 0 is the file path, 1 the display name, 2 the date added, 3
        // the MIME type and 4 the size.
        private final String[] projection = {"_data", "_display_name", "date_added", "mime_type", "_size", "_id"};

        private boolean isExistingFile(String path) {

            File file;
            // Null or empty paths count as missing without touching the file system.
            if (!TextUtils.isEmpty(path)) {
                file = new File(path);
            } else {
                file = null;
            }
            return file != null && file.exists();
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
            CursorLoader cursorLoader = null;

            if (id == imageLoaderId) {
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] columns = this.projection;
                // Builds "_size>0 AND (mime_type=? OR mime_type=?) " so only non-empty JPEG and
                // PNG rows match.
                String selection = this.projection[4] + ">0 AND (" + this.projection[3] + "=? OR " + this.projection[3] + "=?) ";
                String[] selectionArgs = {"image/jpeg", "image/png"};
                String sortOrder = this.projection[2] + " DESC";
                cursorLoader = new CursorLoader(PictureSelectActivity.this, uri, columns, selection, selectionArgs, sortOrder);

            } else if (id == videoLoaderId) {
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String[] columns = this.projection;
                // The path loader needs a bundle; without one it throws.
                if (bundle == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // 路径作为查询参数传入，避免拼接进 SQL
                String selection = this.projection[4] + ">0 AND " + this.projection[0] + " like ?";
                // The path is wrapped as %path%, so a bundle path of DCIM matches any row whose
                // _data contains DCIM.
                String[] selectionArgs = {"%" + bundle.getString("path") + "%"};
                String sortOrder = this.projection[2] + " DESC";
                cursorLoader = new CursorLoader(PictureSelectActivity.this, uri, columns, selection, selectionArgs, sortOrder);

            }
            LogUtils.logError("VIDEO_PROJECTION", "000000 onCreateLoader " + " id==" + id + " cursor==" + (cursorLoader == null));
            // An id that is neither loader id leaves the loader null and throws here.
            if (cursorLoader == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            return cursorLoader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            Intrinsics.checkParameterIsNotNull(loader, "loader");
            // A null or empty cursor leaves the grid as it was.
            if (cursor != null && cursor.getCount() > 0) {
                ArrayList<MediaBean> arrayList = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(this.projection[0]));
                    String displayName = cursor.getString(cursor.getColumnIndexOrThrow(this.projection[1]));
                    long dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(this.projection[2]));
                    Intrinsics.checkExpressionValueIsNotNull(path, "path");
                    // Rows whose file has been deleted, or that lack a display name, are skipped.
                    if (isExistingFile(path) && !TextUtils.isEmpty(displayName)) {
                        arrayList.add(new MediaBean(path, dateAdded));
                    }
                } while (cursor.moveToNext());
                if (arrayList.isEmpty()) {
                    return;
                }
                // Position 0 is the camera tile, so the newest image is copied in front of itself;
                // for [a, b] the list becomes [a, a, b] and a still shows at position 1.
                arrayList.add(0, arrayList.get(0));
                MediaAdapter mediaAdapter = PictureSelectActivity.this.adapter;
                if (mediaAdapter != null) {
                    // Replaces the adapter's whole list rather than appending to it.
                    mediaAdapter.setNewInstance(arrayList);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            Intrinsics.checkParameterIsNotNull(loader, "loader");
        }
    };

    @Override
    protected void initialize() {
        StringBuilder sb = new StringBuilder();
        // The current time, in the given pattern, becomes the crop file name.
        sb.append(DateUtils.getCurrentTime("yyyyMMddhhmmss").toString());
        sb.append(".jpg");
        String fileName = sb.toString();
        this.imagePath = getStoragePath(this) + "/" + fileName;
        // Creates the empty crop target now so the crop activity has a file to write to.
        this.cropFile = createFile(new File(getStoragePath(this)), fileName);
        startLoading();
        ((RecyclerView) getCachedView(R.id.mRecyclerView)).addItemDecoration(new GridSpacingItemDecoration(ScreenKt.dpToPx(2.0f), 0));
        this.adapter = new MediaAdapter();
        RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.mRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "mRecyclerView");
        recyclerView.setAdapter(this.adapter);
        MediaAdapter mediaAdapter = this.adapter;
        if (mediaAdapter != null) {
            mediaAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                    String path;
                    Intrinsics.checkParameterIsNotNull(baseQuickAdapter, "<anonymous parameter 0>");
                    Intrinsics.checkParameterIsNotNull(view, "<anonymous parameter 1>");
                    // Position 0 opens the camera instead of selecting an image.
                    if (position == 0) {
                        PictureSelectActivity.this.takePhoto();
                    } else {
                        MediaAdapter mediaAdapter = PictureSelectActivity.this.adapter;
                        MediaBean mediaBean;
                        if (mediaAdapter == null || (mediaBean = (MediaBean) mediaAdapter.getItemOrNull(position)) == null) {
                            path = null;
                        } else {
                            path = mediaBean.getPath();
                        }
                        File file = new File(path);
                        // The file may have been deleted since the list was loaded; then an error
                        // dialog is shown and no crop starts.
                        if (!file.exists()) {
                            PictureSelectActivity pictureSelectActivity = PictureSelectActivity.this;
                            String string = pictureSelectActivity.getResources().getString(R.string.tc_picture_choose_activity_the_selected_file_does_not_exist);
                            Intrinsics.checkExpressionValueIsNotNull(string, "resources.getString(R.st…cted_file_does_not_exist)");
                            pictureSelectActivity.showErrorMessage(string);
                            return;
                        }
                        try {
                            PictureSelectActivity.this.cropImage(file, 350);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

    }

    @Override
    @SuppressLint({"CheckResult"})
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        File file;
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or crop leaves the picker open.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if (requestCode == this.cameraRequestCode) {
            // A successful capture goes straight into cropping the photo that was written to
            // cameraFile.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    File photoFile = this.cameraFile;
                    if (photoFile != null) {
                        cropImage(photoFile, 350);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == this.cropRequestCode && resultCode == Activity.RESULT_OK) {
            try {
                // The error shows only when cropFile is set but missing; a null cropFile falls
                // through to returning the path.
                if (!(this.cropFile == null || (file = this.cropFile) == null || file.exists())) {
                    String string = getResources().getString(R.string.tc_picture_choose_activity_the_selected_file_does_not_exist);
                    Intrinsics.checkExpressionValueIsNotNull(string, "resources.getString(R.st…cted_file_does_not_exist)");
                    showErrorMessage(string);
                    return;
                }
                Intent result = new Intent();
                result.putExtra("result", this.imagePath);
                LogUtils.logError("jdoe", this.imagePath);
                // Result code 4 and the "result" extra carry imagePath, which is the file the crop
                // wrote.
                setResult(4, result);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取本地图片
     */
    @Override
    public void loadData() {
        // initLoader reuses an existing loader with this id instead of restarting it, and passes
        // no bundle since the image query needs none.
        LoaderManager.getInstance(this).initLoader(imageLoaderId, null, this.loaderCallbacks);
    }

    private final void showErrorMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ConfirmDialogStyle);
        builder.setMessage(message);
        // Not cancelable, so the user has to press the single button to dismiss it.
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.tc_picture_choose_activity_got_it), null);
        builder.show();
    }

    private final void cropImage(File file, int i) {
        try {
            // Asks for a 1:1 crop scaled to 180 by 180 pixels and saved as JPEG into cropFile;
            // return-data is false, so the image comes back as that file and not inside the result
            // intent.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(getImageContentUri(this, file), "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 180);
            intent.putExtra("outputY", 180);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("output", Uri.fromFile(this.cropFile));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, this.cropRequestCode);
        } catch (ActivityNotFoundException unused) {
            Toast.makeText(this, "Your device doesn't support the crop action!", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final Uri getImageContentUri(Context context, File file) {
        Uri uri;
        Uri uri2;
        String absolutePath = file.getAbsolutePath();
        // Looks up the MediaStore row whose _data equals the file's absolute path.
        Cursor query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        // With no matching row, the file is inserted into MediaStore if it exists and its new Uri
        // is returned; a missing file gives null.
        if (query == null || !query.moveToFirst()) {
            if (query != null) {
                query.close();
            }
            uri = null;
            if (file.exists()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_data", absolutePath);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
        } else {
            int id = query.getInt(query.getColumnIndex("_id"));
            query.close();
            uri2 = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), String.valueOf(id));
            return uri2;
        }
        uri2 = uri;
        return uri2;
    }

    private final File createFile(File dir, String name) {
        File file = new File(dir, name);
        // Deleting first makes createNewFile produce an empty file even when one of the same name
        // existed.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            // A failed create is only logged; the File object is returned anyway.
            e.printStackTrace();
        }
        return file;
    }

    private final String getStoragePath(Context context) {
        File file;
        String path;
        // Uses the external cache when external storage is mounted or built in, and the internal
        // cache otherwise; "mounted" is the value of Environment.MEDIA_MOUNTED.
        if (Intrinsics.areEqual("mounted", Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            file = context.getExternalCacheDir();
        } else {
            file = context.getCacheDir();
        }
        if (file != null) {
            path = file.getPath();
        } else {
            // getExternalCacheDir can return null, and then the returned path is null too.
            path = null;
        }
        return path;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bottom_comment_dialog;
    }
    private HashMap viewCache;

    /**
     * 按 id 缓存查找到的 View
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            // Looks up from the activity's content view; null results are stored but looked up
            // again next time, since get returns null for them.
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
