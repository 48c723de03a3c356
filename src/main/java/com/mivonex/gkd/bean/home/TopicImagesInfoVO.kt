/*
 * Pairs the topic header image with its cover image, both as ImageInfoVO.
 */
package com.mivonex.gkd.bean.home

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class TopicImagesInfoVO(
    val addrImg: ImageInfoVO, // 话题头图
    val coverImg: ImageInfoVO // 话题封面图
): Serializable
