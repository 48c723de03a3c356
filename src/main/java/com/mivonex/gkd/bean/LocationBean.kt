package com.mivonex.gkd.bean

import androidx.annotation.Keep

/**
 * Last known position of the device, longitude first; its toString is sent as the location point.
 */
@Keep
data class LocationBean(
    val longitude: Double,
    val latitude: Double
)
