package com.mivonex.gkd.bean.user

import androidx.annotation.Keep

/**
 * @company	string	公司名称
 * @mainPage	string	相关网址
 * @mailAddress	string	邮寄地址
 */
@Keep
data class AboutBean(
    val company : String ,
    val mailAddress : String ,
    val mainPage : String ,
)
