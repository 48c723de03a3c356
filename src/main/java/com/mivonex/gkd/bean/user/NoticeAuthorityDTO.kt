package com.mivonex.gkd.bean.user

import androidx.annotation.Keep

/**
 * @功能: 通知权限的实体类
 */
@Keep
data class NoticeAuthorityDTO(
    var followUpdate: Boolean,
    var comment: Boolean,
    var dig: Boolean,
    var follow: Boolean,
    var at: Boolean,
    var mark: Boolean
)
