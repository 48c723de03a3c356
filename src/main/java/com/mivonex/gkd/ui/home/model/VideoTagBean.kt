/*
 * A Serializable data holder for one tag, every field nullable with a null default; @Keep stops
 * code shrinkers renaming it.
 */
package com.mivonex.gkd.ui.home.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class VideoTagBean(
		val description: String? = null,
		var id: Long? = null,
		val interactCount: Int? = null,
		val isEnable: Boolean? = null,
		val logo: String? = null,
		var name: String? = null,
		val orderNumber: Int? = null,
		val postCount: Int? = null

) : Serializable
