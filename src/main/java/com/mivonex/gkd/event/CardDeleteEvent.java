/*
 * Holds no fields, so a receiver can only react to the fact that one arrived.
 */
package com.mivonex.gkd.event;

import androidx.annotation.Keep;

@Keep //注意此注解的使用，在混淆开关开启的时候任然生效有效
public final class CardDeleteEvent {

}
