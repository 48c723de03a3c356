/*
 * Describes one entry by name, English and pinyin names, region and a string isHot flag.
 */
package com.mivonex.gkd.bean.login

import androidx.annotation.Keep

@Keep
data class Data(
    val enName: String,
    val isHot: String,
    val name: String,
    val pinyinName: String,
    val region: String
)
