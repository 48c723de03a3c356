/*
 * One bank entry; isBankCard is the only mutable field, defaults to true, and sits beside a fixed
 * supported flag.
 */
package com.mivonex.gkd.bean.money

import androidx.annotation.Keep

@Keep
data class Banks(
    val id: String,
    val name: String,
    val no: String,
    val code: String,
    var isBankCard: Boolean = true,
    val supported: Boolean,
) {

    /**
     * Six bank codes kept as plain string constants.
     */
    companion object {
        const val ABC = "ABC"//中国农业银行
        const val CCB = "CCB"//中国建设银行
        const val COMM = "COMM"//交通银行
        const val CMB = "CMB"//招商银行
        const val ICBC = "ICBC"//中国工商银行
        const val PSBC = "PSBC"//邮政储蓄银行
    }
}
