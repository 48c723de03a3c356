package com.mivonex.gkd.event;

import androidx.annotation.Keep;

/**
 * 拉黑/取关 行为事件
 **/
@Keep //注意此注解的使用，在混淆开关开启的时候任然生效有效
public final class CancelBlackOrFollowEvent {

}
