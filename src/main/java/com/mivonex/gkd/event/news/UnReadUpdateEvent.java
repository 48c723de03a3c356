package com.mivonex.gkd.event.news;

import androidx.annotation.Keep;

/**
 * 未读消息更新事件
 **/
@Keep //注意此注解的使用，在混淆开关开启的时候任然生效有效
public final class UnReadUpdateEvent {

}
