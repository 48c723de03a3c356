/*
 * Immutable, Serializable carrier for a topic id and title, a tag list and the source that opened
 * it. All four fields are boxed, and the no-argument constructor leaves every one of them null, so
 * callers check for null before unboxing openType or topicId.
 */
package com.mivonex.gkd.bean;

import androidx.annotation.Keep;

import com.mivonex.gkd.bean.home.PostTagBean;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public final class ReleaseEntity implements Serializable {
    /**
     * The class never checks that openType holds one of these three values.
     */
    public static final int HOME = 1;
    public static final int TOPIC = 2;
    public static final int TAB = 3;

    private final Long topicId;
    private final String topicTitle;
    private final ArrayList<PostTagBean> tag;
    /**
     * 打开来源：HOME、TOPIC 或 TAB
     */
    private final Integer openType;

    public ReleaseEntity(Long topicId, String topicTitle, ArrayList<PostTagBean> tag, Integer openType) {
        this.topicId = topicId;
        this.topicTitle = topicTitle;
        this.tag = tag;
        this.openType = openType;
    }

    public ReleaseEntity() {
        this(null, null, null, null);
    }

    public final Integer getOpenType() {
        return openType;
    }

    public final ArrayList<PostTagBean> getTag() {
        return tag;
    }

    public final Long getTopicId() {
        return topicId;
    }

    public final String getTopicTitle() {
        return topicTitle;
    }
}
