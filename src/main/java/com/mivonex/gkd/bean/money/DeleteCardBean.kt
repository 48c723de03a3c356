/*
 * Immutable value holding a non-null id and password, both required.
 */
package com.mivonex.gkd.bean.money

import androidx.annotation.Keep

@Keep
data class DeleteCardBean(val id: String,val password: String)
