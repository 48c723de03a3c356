/*
 * Mutable description of one stored image: its key, format, height, width and file size. It is
 * built with all five values and can be changed afterwards through the setters.
 */
package com.mivonex.gkd.bean.home;

import androidx.annotation.Keep;

@Keep
public final class ImageInfoVOListBean {
    /**
     * fileSize is an int, so it cannot hold a value above Integer.MAX_VALUE (2147483647).
     */
    private int fileSize;
    private String format;
    private int height;
    private String key;
    private int width;

    /**
     * Height comes before width. Example: an image 1080 wide and 1920 tall is built as new
     * ImageInfoVOListBean(key, format, 1920, 1080, size).
     */
    public ImageInfoVOListBean(String key, String format, int height, int width, int fileSize) {
        this.key = key;
        this.format = format;
        this.height = height;
        this.width = width;
        this.fileSize = fileSize;
    }

    public final int getFileSize() {
        return this.fileSize;
    }

    public final String getFormat() {
        return this.format;
    }

    public final int getHeight() {
        return this.height;
    }

    public final String getKey() {
        return this.key;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public final void setFormat(String format) {
        this.format = format;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final void setWidth(int width) {
        this.width = width;
    }
}
