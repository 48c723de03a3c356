/*
 * Reads the EXIF orientation tag of an image file and turns it into the rotation in degrees, 0,
 * 90, 180 or 270, that BitmapUtils applies to show the image upright.
 */
package com.mivonex.gkd.utils;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

public final class ExifUtils {
    private ExifUtils(){}
    public static final int getExifRotation(String imageFilePath) {
        if (imageFilePath == null)
            return 0;
        ExifInterface exif = null;
        // A file that cannot be read leaves exif null, which falls through to 0 instead of
        // throwing.
        try {
            exif = new ExifInterface(imageFilePath);
        } catch (IOException e) {
            String message = "cannot read exif"+e;
        }
        int orientation;
        if (exif == null)
            return 0;
        else {
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                // We only recognize a subset of orientation tag values.
                switch (orientation) {

                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;

                    // Flip and transpose orientations land here and also give 0, so mirrored
                    // images are not corrected.
                    default:
                        break;

                }
            }
        }
        // If there is no such tag, assume the image is not rotated.
        return 0;
    }

}
