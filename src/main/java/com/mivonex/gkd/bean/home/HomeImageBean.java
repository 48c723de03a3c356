/*
 * State of one image in a home image viewer: its URL and size, whether it is free or locked behind
 * a coin fee, which image was tapped, and its download progress. The class has no no-argument
 * constructor, so code builds it with the thirteen-argument one and then changes it through
 * setters. type is meant to hold the IMAGE_CONTENT_TYPE_* codes and imageShowState the
 * IMAGE_SHOW_STATE_* codes.
 */
package com.mivonex.gkd.bean.home;

import androidx.annotation.Keep;

import com.mivonex.gkd.download.DownloadProgress;

import java.io.Serializable;

@Keep
public final class HomeImageBean implements Serializable {
    /**
     * type and imageShowState are plain ints, and no setter checks them against these constants.
     */
    public static final int IMAGE_CONTENT_TYPE_FREE = 1;            // 图片免费
    public static final int IMAGE_CONTENT_TYPE_UNFREE = 2;          // 图片不免费
    public static final int IMAGE_SHOW_STATE_NORMAL = 0;            // 正常显示
    public static final int IMAGE_SHOW_STATE_LOCKED = 1;            // 被锁定

    /**
     * The arguments come in a different order from the field declarations: imageShowState comes
     * before freeWatchTimes, clickPosition before feeAmount, and the download arguments come last
     * as status, progress and then the started flag. Most of them are int, so passing one in the
     * wrong slot still compiles.
     */
    public HomeImageBean(String imageUrl, int type, boolean isChecked, int imageShowState, long freeWatchTimes, int clickPosition, int feeAmount, int indexNeedToPay, int width, int height, DownloadProgress.Status downloadStatus, int downloadPress, boolean isDownload) {
        this.imageUrl = imageUrl;
        this.type = type;
        this.isChecked = isChecked;
        this.imageShowState = imageShowState;
        this.freeWatchTimes = freeWatchTimes;
        this.clickPosition = clickPosition;
        this.feeAmount = feeAmount;
        this.indexNeedToPay = indexNeedToPay;
        this.width = width;
        this.height = height;
        this.downloadStatus = downloadStatus;
        this.downloadPress = downloadPress;
        this.isDownload = isDownload;
    }

    private String imageUrl;        // 图片Url
    private int type;               // 内容类型
    private boolean isChecked;
    private long freeWatchTimes;        // 免费看的次数
    private int feeAmount;          // 付费的金币数
    private int clickPosition;      // 点击的图片的下标
    private int imageShowState;     // 图片显示状态 0 正常显示  1被锁住
    /**
     * Nothing here relates indexNeedToPay, clickPosition and imageShowState to one another, so
     * callers must keep them consistent.
     */
    private int indexNeedToPay;     // 需要付费的最小下标
    private int width;
    private int height;


    /**
     * The three download fields are set independently, so setting the status leaves the progress
     * and the started flag unchanged.
     */
    private int downloadPress;      // 下载进度
    private boolean isDownload;     // 是否开始下载
    /**
     * downloadStatus may be null. Java serialization of this bean needs a non-null status to be
     * Serializable as well.
     */
    private DownloadProgress.Status downloadStatus;     // 下载状态

    public final int getClickPosition() {
        return this.clickPosition;
    }

    public final int getDownloadPress() {
        return this.downloadPress;
    }

    public final DownloadProgress.Status getDownloadStatus() {
        return this.downloadStatus;
    }

    public final int getFeeAmount() {
        return this.feeAmount;
    }

    public final long getFreeWatchTimes() {
        return this.freeWatchTimes;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getImageShowState() {
        return this.imageShowState;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final int getIndexNeedToPay() {
        return this.indexNeedToPay;
    }

    public final int getType() {
        return this.type;
    }

    public final int getWidth() {
        return this.width;
    }

    public final boolean isChecked() {
        return this.isChecked;
    }

    public final boolean isDownload() {
        return this.isDownload;
    }

    public final void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public final void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    public final void setDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public final void setDownloadPress(int downloadPress) {
        this.downloadPress = downloadPress;
    }

    public final void setDownloadStatus(DownloadProgress.Status status) {
        this.downloadStatus = status;
    }

    public final void setFeeAmount(int feeAmount) {
        this.feeAmount = feeAmount;
    }

    public final void setFreeWatchTimes(long freeWatchTimes) {
        this.freeWatchTimes = freeWatchTimes;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setImageShowState(int imageShowState) {
        this.imageShowState = imageShowState;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setIndexNeedToPay(int indexNeedToPay) {
        this.indexNeedToPay = indexNeedToPay;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setWidth(int width) {
        this.width = width;
    }
}
