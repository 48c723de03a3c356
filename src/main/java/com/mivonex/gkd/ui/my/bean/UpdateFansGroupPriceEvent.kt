/*
 * Event that carries an UpperApplyPostV2Bean for a fans group price update.
 */
package com.mivonex.gkd.ui.my.bean

import androidx.annotation.Keep

import com.mivonex.gkd.bean.upper.UpperApplyPostV2Bean

@Keep
data class UpdateFansGroupPriceEvent(
    val upperApplyPostBean: UpperApplyPostV2Bean
)
