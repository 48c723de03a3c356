package com.mivonex.bigimageviewpager;

/**
 * Settings of the image viewer, shared app-wide. Saved images go to Pictures/folderName.
 */
public final class ImagePreview {

    private static final ImagePreview INSTANCE = new ImagePreview();

    private String folderName = "Download";

    private ImagePreview() {
    }

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public String getFolderName() {
        return folderName;
    }
}
