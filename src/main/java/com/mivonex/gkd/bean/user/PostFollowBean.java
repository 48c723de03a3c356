/*
 * Holds two nullable Long ids, toUserId and topicId, with no checks on either. The no-argument
 * constructor goes through the mask constructor, which replaces both values with null before
 * calling the two-argument constructor.
 */
package com.mivonex.gkd.bean.user;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class PostFollowBean {
    private Long toUserId;
    private Long topicId;

    public PostFollowBean(Long toUserId, Long topicId) {
        this.toUserId = toUserId;
        this.topicId = topicId;
    }

    public PostFollowBean() {
        // Mask 3 is binary 11, so both bits are set and both ids come out null.
        this(null, null, 3, null);
    }

    public final Long getToUserId() {
        return this.toUserId;
    }

    public final Long getTopicId() {
        return this.topicId;
    }

    public final void setToUserId(Long toUserId) {
        this.toUserId = toUserId;
    }

    public final void setTopicId(Long topicId) {
        this.topicId = topicId;
    }

    // Each set bit in mask replaces the matching argument with null.
    public PostFollowBean(Long toUserId, Long topicId, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 keeps toUserId and replaces topicId with null. The marker argument
        // is never read.
        this((mask & 1) != 0 ? null : toUserId,
                (mask & 2) != 0 ? null : topicId);
    }
}
