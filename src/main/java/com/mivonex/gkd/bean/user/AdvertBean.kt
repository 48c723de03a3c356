package com.mivonex.gkd.bean.user

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 广告
 */
@Keep
data class AdvertBean(
    var content : String ,//内容
    var createdAt : String ,//创建时间
    var creatorId : Long ,//创建人
    var device : String ,//投放端
    var endTime : String ,//投放结束时间
    var id : Long ,//编号
    var isDeleted : Boolean ,//是否删除
    var isEnable : Boolean ,//是否启用
    var link : String ,//外链地址
    var startTime : String ,//投放开始时间
    /**
     * 类型 1图片 2gif 3视频
     */
    var type : Int ,//类型
    var updatedAt : String ,//更新时间
    var updatedId : Long ,//更新人
) : Serializable {
    /**
     * Values the type field can hold. Any other number matches none of these constants, so callers
     * comparing against them see no match.
     */
    companion object {
        const val ADVERT_TYPE_IMAGE = 1
        const val ADVERT_TYPE_GIF = 2
        const val ADVERT_TYPE_VIDEO = 3
    }
}
