/*
 * Holds no fields; unlike most of its neighbours it is not final, so it can be subclassed.
 */
package com.mivonex.gkd.event;

import androidx.annotation.Keep;

@Keep //注意此注解的使用，在混淆开关开启的时候任然生效有效
public class ShareElementEvent {

}
