package com.mivonex.bigimageviewpager.util.image;

import android.graphics.BitmapFactory;

public final class ImageUtil {

    private ImageUtil() {
    }

    /**
     * The image's format from its content ("jpeg", "png", "gif", "webp"...), or the file name's
     * extension when the content can't tell; "jpeg" when neither does.
     */
    public static String getFileExtension(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String mimeType = options.outMimeType;
        if (mimeType != null && mimeType.startsWith("image/")) {
            return mimeType.substring("image/".length());
        }
        int dot = path != null ? path.lastIndexOf('.') : -1;
        if (dot >= 0 && dot < path.length() - 1 && path.indexOf('/', dot) < 0) {
            return path.substring(dot + 1).toLowerCase();
        }
        return "jpeg";
    }
}
