/*
 * Mutable record of a failed release: the post's content fields, the upload host, bucket and
 * access fields, the lists of items that did and did not upload, and an error type and message.
 * Each field has a getter and a setter with no checks, so callers fill it step by step and read it
 * back later. Strings start empty and lists start as empty ArrayLists, so a fresh instance returns
 * no null from them until a setter stores null. Java serialization of it succeeds only if every
 * element of imgList is Serializable too.
 */
package com.mivonex.gkd.bean;

import androidx.annotation.Keep;

import com.mivonex.gkd.release.MediaEntity;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public final class ReleaseErrorEntity implements Serializable {
    /**
     * The primitive numbers chargeType, money, origin, type, unlock and topicId all default to 0,
     * so a 0 reads the same as a value that was never set.
     */
    private int chargeType;
    /**
     * These boxed flags default to null, not false, and unboxing one without a check throws
     * NullPointerException.
     */
    private Boolean isDynamic;
    private Boolean isFeed;
    private String accessKey = "";
    private String accessSecret = "";
    private String atContent = "";
    private String bucketName = "";
    /**
     * Each list getter returns the live list, so adding to the returned list changes this object.
     * The setters replace the whole reference instead.
     */
    private ArrayList<String> dataList = new ArrayList<>();
    private ArrayList<String> failDataList = new ArrayList<>();
    private ArrayList<String> failS3DataList = new ArrayList<>();
    private ArrayList<String> fileUrlList = new ArrayList<>();
    private String host = "";
    private ArrayList<MediaEntity> imgList = new ArrayList<>();
    private int money;
    private int origin;
    private ArrayList<Long> tagIds = new ArrayList<>();
    private String tagTitle = "";
    private String title = "";
    /**
     * topicId is a primitive long, unlike the boxed one in ReleaseEntity, so a missing topic reads
     * as 0 here.
     */
    private long topicId;
    private String topicTitle = "";
    private int type;
    private int unlock;
    private String videoCover = "";

    /**
     * errorType and error change only through their setters, because no code in this class sets
     * them itself.
     */
    private String errorType = "";
    private String error = "";


    public final String getAccessKey() {
        return accessKey;
    }

    public final String getAccessSecret() {
        return accessSecret;
    }

    public final String getAtContent() {
        return atContent;
    }

    public final String getBucketName() {
        return bucketName;
    }

    public final int getChargeType() {
        return chargeType;
    }

    public final ArrayList<String> getDataList() {
        return dataList;
    }

    public final String getError() {
        return error;
    }

    public final String getErrorType() {
        return errorType;
    }

    public final ArrayList<String> getFailDataList() {
        return failDataList;
    }

    public final ArrayList<String> getFailS3DataList() {
        return failS3DataList;
    }

    public final ArrayList<String> getFileUrlList() {
        return fileUrlList;
    }

    public final String getHost() {
        return host;
    }

    public final ArrayList<MediaEntity> getImgList() {
        return imgList;
    }

    public final int getMoney() {
        return money;
    }

    public final int getOrigin() {
        return origin;
    }

    public final ArrayList<Long> getTagIds() {
        return tagIds;
    }

    public final String getTagTitle() {
        return tagTitle;
    }

    public final String getTitle() {
        return title;
    }

    public final long getTopicId() {
        return topicId;
    }

    public final String getTopicTitle() {
        return topicTitle;
    }

    public final int getType() {
        return type;
    }

    public final int getUnlock() {
        return unlock;
    }

    public final String getVideoCover() {
        return videoCover;
    }

    /**
     * The getter is named isDynamic and its setter setDynamic. It may return null.
     */
    public final Boolean isDynamic() {
        return this.isDynamic;
    }

    public final Boolean isFeed() {
        return this.isFeed;
    }

    /**
     * Setters store whatever they are given, including null, and the matching getters then return
     * that value.
     */
    public final void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public final void setAccessSecret(String accessSecret) {
        this.accessSecret = accessSecret;
    }

    public final void setAtContent(String atContent) {
        this.atContent = atContent;
    }

    public final void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public final void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public final void setDataList(ArrayList<String> dataList) {
        this.dataList = dataList;
    }

    public final void setDynamic(Boolean isDynamic) {
        this.isDynamic = isDynamic;
    }

    public final void setError(String error) {
        this.error = error;
    }

    public final void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public final void setFailDataList(ArrayList<String> failDataList) {
        this.failDataList = failDataList;
    }

    public final void setFailS3DataList(ArrayList<String> failS3DataList) {
        this.failS3DataList = failS3DataList;
    }

    public final void setFeed(Boolean isFeed) {
        this.isFeed = isFeed;
    }

    public final void setFileUrlList(ArrayList<String> fileUrlList) {
        this.fileUrlList = fileUrlList;
    }

    public final void setHost(String host) {
        this.host = host;
    }

    public final void setImgList(ArrayList<MediaEntity> imgList) {
        this.imgList = imgList;
    }

    public final void setMoney(int money) {
        this.money = money;
    }

    public final void setOrigin(int origin) {
        this.origin = origin;
    }

    public final void setTagIds(ArrayList<Long> tagIds) {
        this.tagIds = tagIds;
    }

    public final void setTagTitle(String tagTitle) {
        this.tagTitle = tagTitle;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public final void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setUnlock(int unlock) {
        this.unlock = unlock;
    }

    public final void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }
}
