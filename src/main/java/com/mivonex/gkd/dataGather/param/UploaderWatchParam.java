/*
 * Holds an uploader user id and a post id, fixed at construction and read through getters; zero or
 * negative ids pass through unchecked.
 */
package com.mivonex.gkd.dataGather.param;

import androidx.annotation.Keep;

@Keep
public final class UploaderWatchParam {

    private final long uploaderUserId;
    private final long postId;

    public UploaderWatchParam(long uploaderUserId, long postId) {
        this.uploaderUserId = uploaderUserId;
        this.postId = postId;
    }

    public final long getPostId() {
        return postId;
    }

    public final long getUploaderUserId() {
        return uploaderUserId;
    }

}
