/*
 * Holds the data of a post to be published: title, charge flag and fee, content type, topic and
 * tag ids, text, intro, an image list or a video address with cover, and two Boolean flags. @Keep
 * stops code shrinking from removing or renaming the fields. Only type has a getter and setter;
 * every other field is set once through the constructor.
 */
package com.mivonex.gkd.release;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * @function: 发布文章信息
 */
@Keep
public final class ReleasePostBean {
    private String title;//标题
    private Integer feeAmount;//付费价格
    private Integer chargeType;//是否付费
    private Integer type;//文章 视频
    private Integer imagesPayOrder;

    private Long topicId;//话题
    private ArrayList<Long> tagIds;//话题标签

    private Integer origin;
    private String content;
    private String intro;

    //=====    文章=====
    private List<String> addrImages;    //文章图片
    //视频=====
    private String addrVideo;
    private String videoCoverImg;

    private Boolean isDynamic;
    private Boolean isFeed;

    public final Integer getType() {
        return type;
    }

    public final void setType(Integer type) {
        this.type = type;
    }

    /**
     * title must be non-null or the parameter check throws; topicId is a primitive long, so it is
     * always present, while every other argument may be null.
     */
    public ReleasePostBean(String title, long topicId, ArrayList<Long> tagIds, Integer chargeType,
                           Integer feeAmount, Integer type, Integer origin, String content, String intro, List<String> addrImages, Integer imagesPayOrder, String addrVideo, String videoCoverImg, Boolean isDynamic, Boolean isFeed) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        this.title = title;
        this.topicId = topicId;
        this.tagIds = tagIds;
        this.chargeType = chargeType;
        this.feeAmount = feeAmount;
        this.type = type;
        this.origin = origin;
        this.content = content;
        this.intro = intro;
        this.addrImages = addrImages;
        this.imagesPayOrder = imagesPayOrder;
        this.addrVideo = addrVideo;
        this.videoCoverImg = videoCoverImg;
        this.isDynamic = isDynamic;
        this.isFeed = isFeed;
    }

    /**
     * Equals 3600; the class itself never reads it.
     */
    public static final int VIDEO_LESS_THAN_DURATION = 60 * 60;
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

    }
}
