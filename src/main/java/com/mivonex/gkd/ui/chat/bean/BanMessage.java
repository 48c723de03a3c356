/*
 * Immutable holder of a ban notice's lift time, kept boxed so it can be null.
 */
package com.mivonex.gkd.ui.chat.bean;

import androidx.annotation.Keep;

/**
 * 封禁消息
 */
@Keep
public final class BanMessage {

    private final Long imLiftTime;

    public BanMessage(Long imLiftTime) {
        this.imLiftTime = imLiftTime;
    }

    public final Long getImLiftTime() {
        return imLiftTime;
    }

}
