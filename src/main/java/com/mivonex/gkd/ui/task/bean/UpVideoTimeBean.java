/*
 * Holds a user id, a duration as a long, and a nullable post id. equals, hashCode and toString are
 * all based on these three values. The fields can be changed through setters, so changing one
 * after the bean is put in a hash-based collection changes its hash, and lookups may then miss it.
 */
package com.mivonex.gkd.ui.task.bean;

import kotlin.jvm.internal.Intrinsics;

public final class UpVideoTimeBean {
    private String userId;
    private long calculateDuration;
    private Long postId;

    public final String getUserId() {
        return this.userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final long getCalculateDuration() {
        return this.calculateDuration;
    }

    public final void setCalculateDuration(long calculateDuration) {
        this.calculateDuration = calculateDuration;
    }

    public final Long getPostId() {
        return this.postId;
    }

    public final void setPostId(Long postId) {
        this.postId = postId;
    }

    public UpVideoTimeBean(String userId, long calculateDuration, Long postId) {
        this.userId = userId;
        this.calculateDuration = calculateDuration;
        this.postId = postId;
    }

    @Override
    public boolean equals(Object other) {
        // Returns true at once for the same instance. Otherwise a matching type and all three
        // fields equal are needed, with the two ids compared in a null-safe way.
        if (this != other) {
            if (other instanceof UpVideoTimeBean) {
                UpVideoTimeBean bean = (UpVideoTimeBean) other;
                if (Intrinsics.areEqual(this.userId, bean.userId) && this.calculateDuration == bean.calculateDuration && Intrinsics.areEqual(this.postId, bean.postId)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Computes (hash(userId) * 31 + hash(duration)) * 31 + hash(postId), with a null id
        // counted as 0. For example, a null user, duration 5 and a null post give (0 + 5) * 31 + 0
        // = 155.
        int postIdHash = 0;
        String user = this.userId;
        int userHash = (user != null ? user.hashCode() : 0) * 31;
        Long duration = Long.valueOf(this.calculateDuration);
        int result = (userHash + duration.hashCode()) * 31;
        Long post = this.postId;
        if (post != null) {
            postIdHash = post.hashCode();
        }

        return result + postIdHash;
    }

    @Override
    public String toString() {
        return "UpVideoTimeBean(userId=" + this.userId + ", calculateDuration=" + this.calculateDuration + ", postId=" + this.postId + ")";
    }
}
