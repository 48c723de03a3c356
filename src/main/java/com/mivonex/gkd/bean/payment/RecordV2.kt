package com.mivonex.gkd.bean.payment

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 消费记录bean
 */
@Keep
data class RecordV2(
    val amount: Int,//价钱
    val avatar: String,//用户头像
    val cover: String,//封面
    val expireDate: String,//有效期
    val id: Long,//主键
    val name: String,//卖家名字 or 段子
    val orderDate: String,//下单时间
    val orderNo: String,//订单id
    val orderType: String,//订单动作
    val profit: Int,
    val serviceFee: Int,
    val userId: Long,//用户id
    val postId: Long,//动态id
    val fansGroupCardValid: Boolean? = false,
    val validDays: Int//消费有效期天数
) : Serializable
