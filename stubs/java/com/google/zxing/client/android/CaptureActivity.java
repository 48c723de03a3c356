// Stand-in for com.google.zxing.client.android.CaptureActivity of the in-house scanner module (no artifact serves
// it): the base of the app's scan screen. The camera is a device this build has no driver for, so frames come from
// images: the image named by the intent extra EXTRA_IMAGE (a file path or content Uri), one picked with
// pickImage(), or one handed to scanImage(Uri) / decodeFrame(Bitmap). Each frame is decoded by the served zxing
// core (MultiFormatReader over an RGBLuminanceSource of the bitmap's pixels). While scanning is on, a decoded frame
// stops scanning and goes to handleDecodeData(result, handler, bitmap); restartPreviewAfterDelay(ms) turns scanning
// on again after the delay, for the next frame. The frame is shown in the layout's preview_view when that is an
// ImageView. The layout and the presenter come from the subclass (getLayoutId, the type argument).
package com.google.zxing.client.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.example.baselibrary.base.BaseActivity;
import com.example.baselibrary.base.BasePresenter2;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

public abstract class CaptureActivity<P extends BasePresenter2> extends BaseActivity {
    /** Intent extra: path or content Uri of the image to scan as the camera frame. */
    public static final String EXTRA_IMAGE = "com.google.zxing.client.android.EXTRA_IMAGE";
    private static final int REQUEST_PICK_IMAGE = 0x2c41;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable restartScanning = () -> scanning = true;
    private boolean scanning = true;
    private boolean intentFrameTaken;

    @SuppressWarnings("unchecked")
    @Override
    public P getPresenter() {
        return (P) super.getPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentFrameTaken = savedInstanceState != null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!intentFrameTaken) {
            intentFrameTaken = true;
            String image = getIntent() != null ? getIntent().getStringExtra(EXTRA_IMAGE) : null;
            if (!TextUtils.isEmpty(image)) {
                Uri uri = Uri.parse(image);
                scanImage(uri.getScheme() == null ? Uri.fromFile(new java.io.File(image)) : uri);
            }
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(restartScanning);
        super.onDestroy();
    }

    /** Lets the user pick an image to scan, in place of pointing the camera at a code. */
    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            scanImage(data.getData());
        }
    }

    /** Loads the image as one camera frame and scans it; false if it cannot be read or holds no code. */
    public boolean scanImage(Uri uri) {
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = in != null ? BitmapFactory.decodeStream(in) : null;
        } catch (IOException | SecurityException e) {
            bitmap = null;
        }
        return bitmap != null && decodeFrame(bitmap);
    }

    /** Scans one camera frame; while scanning is on, a code found goes to handleDecodeData. */
    public boolean decodeFrame(Bitmap frame) {
        View preview = findViewById(R.id.preview_view);
        if (preview instanceof ImageView) {
            ((ImageView) preview).setImageBitmap(frame);
        }
        if (!scanning) {
            return false;
        }
        Result result = decode(frame);
        if (result == null) {
            return false;
        }
        scanning = false;
        handleDecodeData(result, new ResultHandler(result), frame);
        return true;
    }

    private static Result decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /** A code was found in a frame; scanning stays off until restartPreviewAfterDelay. */
    public void handleDecodeData(Result result, ResultHandler resultHandler, Bitmap barcode) {
        View preview = findViewById(R.id.preview_view);
        if (preview instanceof ImageView && barcode != null) {
            ((ImageView) preview).setImageBitmap(barcode);
        }
    }

    /** Turns scanning on again after delayMs, so the next frame is decoded. */
    public void restartPreviewAfterDelay(long delayMs) {
        handler.removeCallbacks(restartScanning);
        handler.postDelayed(restartScanning, delayMs);
    }
}
