/*
 * Wraps a single string of QR code data.
 */
package com.mivonex.gkd.bean.login

import androidx.annotation.Keep

@Keep
data class QRCodeBean(val qrCodeData: String)
