package com.mivonex.gkd.event;

import androidx.annotation.Keep;

/**
 * 用户信息更改事件
 **/
@Keep //注意此注解的使用，在混淆开关开启的时候任然生效有效
public final class UserInfoChange {

}
