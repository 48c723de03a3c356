/*
 * Immutable pair describing a blacklist change: the id of the affected user and a relation status
 * code, both set once by the constructor and only read afterwards.
 */
package com.mivonex.gkd.ui.chat.bean;

import androidx.annotation.Keep;

/**
 * 黑名单操作信息
 */
@Keep
public final class BlackMessage {

    /**
     * 黑名单操作对象userId
     */
    private final long blacklistUserId;
    /**
     * 黑名单操作状态
     */
    private final int relation;

    public BlackMessage(long blacklistUserId, int relation) {
        this.blacklistUserId = blacklistUserId;
        this.relation = relation;
    }

    public final long getBlacklistUserId() {
        return blacklistUserId;
    }

    public final int getRelation() {
        return relation;
    }

}
