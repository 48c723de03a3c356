package com.mivonex.gkd.event;

import androidx.annotation.Keep;

/**
 * 关闭视频详情页面
 **/
@Keep //注意此注解的使用，在混淆开关开启的时候任然生效有效
public final class VideoCloseAnimEvent {

}
