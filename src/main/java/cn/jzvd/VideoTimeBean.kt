package cn.jzvd

/**
 * Watch time counted for one video: the video's id and the milliseconds counted so far.
 */
data class VideoTimeBean(var uniqueId: String?, var calculateDuration: Long)
