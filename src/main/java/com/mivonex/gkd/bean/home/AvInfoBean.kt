package com.mivonex.gkd.bean.home

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 视频信息
 */
@Keep
data class AvInfoBean(
    val cover: String,  // 封面图片地址
    val duration: String,  // 视频时长
    var durationFormat: String?,  // 视频时长格式化字符串 -> 1:33
    val height: Int,  // 视频高度
    var key: String,  // 视频地址
    val width: Int,  // 视频宽度
    val fileSize: Long,
) : Serializable
