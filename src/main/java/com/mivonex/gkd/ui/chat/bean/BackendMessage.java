/*
 * Immutable carrier for a backend notice: a string type code, to be compared with the constants
 * below, and a data string, both fixed by the constructor and only read afterwards.
 */
package com.mivonex.gkd.ui.chat.bean;

import androidx.annotation.Keep;

/**
 * 后台消息：1: IM会员已开通 2: IM会员非会员  3:黑名单操作时后台处理信息
 */
@Keep
public final class BackendMessage {

    /**
     * 开通IM成功 ： 1
     */
    public static final String IM_VIP = "1";
    /**
     * Type codes are strings, so callers must compare them with equals; no constant here is
     * defined for code 4.
     */
    public static final String IM_NOT_VIP = "2";
    public static final String IM_BLACK_CHANGE = "3";
    public static final String IM_BANNED = "5";
    public static final String IM_LIFT_BAN = "6";

    private final String type;
    private final String data;

    public BackendMessage(String type, String data) {
        this.type = type;
        this.data = data;
    }

    public final String getData() {
        return data;
    }

    public final String getType() {
        return type;
    }

    /**
     * The Companion instance has no members.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

    }
}
